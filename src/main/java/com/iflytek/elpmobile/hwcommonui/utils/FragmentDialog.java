/*
 * Inflates the loading layout once and moves that single view between host groups. show attaches
 * it and reveals the group, while dismiss detaches it and hides the group only when the group is
 * then empty.
 */
package com.iflytek.elpmobile.hwcommonui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.hwcommonui.R;

/**
 * A loading view (a spinner and "加载中...") shown inside a given ViewGroup instead of a window.
 */
public class FragmentDialog {

	private View mView;

	public FragmentDialog(Context context) {
		mView = View.inflate(context, R.layout.dialog_view, null);
	}

	/**
	 * Makes the group visible and adds the loading view to it.
	 */
	public void show(ViewGroup group) {
		// A view can have only one parent and addView fails on a view that already has one, so the
		// view is first detached from wherever it is.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		group.setVisibility(View.VISIBLE);
		group.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Removes the loading view from the group, and hides the group when nothing else is left in
	 * it.
	 */
	public void dismiss(ViewGroup group) {
		group.removeView(mView);
		if (group.getChildCount() == 0) {
			group.setVisibility(View.GONE);
		}
	}
}
