/*
 * Base for a piece of a screen that inflates its own layout into a parent view and exposes the
 * view tree it builds. Each constructor stores a Context and finds a parent; inflate then creates
 * the content view and attaches it. Lookups, resources and activity starts go through the stored
 * context and content view. The life hooks and onClick are empty, for subclasses to override.
 */
package com.iflytek.elpmobile.framework.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.interfaces.IBaseViewGroup;

/**
 * Inflates getLayoutId() into a parent view when constructed, so findViewById works from
 * onCreateView on. Register it with BaseShell.registerViewGroup (or FragmentBaseShell's) to get
 * the onCreateView/onLoadView/onCloseView/onReleaseView calls.
 */
public abstract class BaseViewWrapper implements View.OnClickListener, IBaseViewGroup {

	private Context mContext;
	private View mContentView;

	/**
	 * The parent is the view with parentId in the activity's content view.
	 */
	public BaseViewWrapper(Context context, int parentId) {
		mContext = context;
		// The context must be an Activity whose content already contains parentId; otherwise the
		// cast, or addView in inflate, fails.
		inflate((ViewGroup) ((Activity) context).findViewById(parentId));
	}

	/**
	 * The parent is the view with parentId inside viewGroup, or viewGroup itself when it has none.
	 */
	public BaseViewWrapper(ViewGroup viewGroup, int parentId) {
		// Uses the group's own context, so getContext matches the view tree the layout is added
		// to.
		mContext = viewGroup.getContext();
		View parent = viewGroup.findViewById(parentId);
		// A view with parentId that is not a ViewGroup also falls back to viewGroup.
		inflate(parent instanceof ViewGroup ? (ViewGroup) parent : viewGroup);
	}

	/**
	 * The parent is the content view of the given wrapper.
	 */
	public BaseViewWrapper(IBaseViewGroup viewGroup) {
		mContext = viewGroup.getContext();
		// The other wrapper must already be built, and its content view must be a ViewGroup.
		inflate((ViewGroup) viewGroup.getContentView());
	}

	private void inflate(ViewGroup parent) {
		// getLayoutId is called from the constructor, so a subclass's version runs before that
		// subclass's own fields are initialized. Passing the parent with attachToRoot false gives
		// the view the parent's layout params; addView then attaches it.
		mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
		parent.addView(mContentView);
	}

	@Override
	public abstract int getLayoutId();

	@Override
	public View getContentView() {
		return mContentView;
	}

	@Override
	public View findViewById(int id) {
		// Searches only this wrapper's layout, not the whole activity.
		return mContentView.findViewById(id);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	public Resources getResources() {
		return mContext.getResources();
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	@Override
	public void onCreateView() {
	}

	@Override
	public void onLoadView() {
	}

	@Override
	public void onCloseView() {
	}

	@Override
	public void onReleaseView() {
	}

	@Override
	public void onClick(View v) {
	}
}
