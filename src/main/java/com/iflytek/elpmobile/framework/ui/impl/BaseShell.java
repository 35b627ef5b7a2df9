/*
 * Activity base that links a screen to AppModule messaging and to the life of the view groups
 * registered with it. Activity callbacks forward to the onXxxShell hooks that subclasses override.
 * They also forward to a ViewGroupList, which holds the view groups and tracks whether the screen
 * is showing.
 */
package com.iflytek.elpmobile.framework.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.entity.AppModule;
import com.iflytek.elpmobile.framework.ui.interfaces.IBaseViewGroup;
import com.iflytek.elpmobile.utils.NetworkUtils;

/**
 * Base screen. onCreate makes the application context available through NetworkUtils, registers
 * the screen with AppModule and calls onCreateShell. Life mapping: onResume calls onLoadShell
 * and then onLoadView of every registered view group (so each gets onLoadView every time the
 * screen shows, the first time included); onPause calls onCloseView of each and then
 * onCloseShell; onDestroy unregisters from AppModule, calls onReleaseView of each and then
 * onReleaseShell.
 */
public abstract class BaseShell extends Activity implements AppModule.IMessageReceiver {

	/**
	 * Marked loaded in onResume and unloaded in onPause and onDestroy, so a view group registered
	 * while the screen shows gets onLoadView at once.
	 */
	private final ViewGroupList mViewGroups = new ViewGroupList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the context is set before anything the superclass call or
		// onCreateShell does.
		NetworkUtils.setApplicationContext(this);
		super.onCreate(savedInstanceState);
		// register also removes receivers whose application context is a different object from
		// this screen's.
		AppModule.instance().register(this);
		onCreateShell(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onLoadShell();
		mViewGroups.load();
	}

	@Override
	protected void onPause() {
		// View groups close before onCloseShell and before super.onPause, the reverse of the order
		// in onResume.
		mViewGroups.close();
		onCloseShell();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first means that a broadcast still queued on the main thread skips this
		// screen.
		AppModule.instance().unregister(this);
		// release empties the list, so each view group is released once and is no longer held
		// after the screen goes away.
		mViewGroups.release();
		onReleaseShell();
		super.onDestroy();
	}

	/**
	 * Builds the screen; called from onCreate.
	 */
	public abstract void onCreateShell(Bundle savedInstanceState);

	public void onLoadShell() {
	}

	public void onCloseShell() {
	}

	public void onReleaseShell() {
	}

	/**
	 * Receives AppModule broadcasts on the main thread. Returns whether the message was handled.
	 */
	@Override
	public boolean handleMessage(Context context, int what, Object obj) {
		return false;
	}

	/**
	 * Calls the view group's onCreateView now; its onLoadView, onCloseView and onReleaseView then
	 * follow this screen's life.
	 */
	public void registerViewGroup(IBaseViewGroup viewGroup) {
		mViewGroups.register(viewGroup);
	}

	public Context getContext() {
		// Returns the activity itself, not the application context.
		return this;
	}
}
