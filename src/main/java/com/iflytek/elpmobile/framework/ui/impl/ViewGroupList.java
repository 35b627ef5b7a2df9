/*
 * Holds view groups in registration order and passes the shell's load, close and release calls to
 * each one. mLoaded records whether the shell is showing, so a view group registered late catches
 * up.
 */
package com.iflytek.elpmobile.framework.ui.impl;

import com.iflytek.elpmobile.framework.ui.interfaces.IBaseViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The view groups registered with one shell, driven with the shell's life.
 */
class ViewGroupList {

	private final List<IBaseViewGroup> mViewGroups = new ArrayList<IBaseViewGroup>();
	/**
	 * True between load and the next close or release.
	 */
	private boolean mLoaded = false;

	/**
	 * onCreateView runs at once; onLoadView too if the shell is already showing, otherwise when it
	 * shows.
	 */
	void register(IBaseViewGroup viewGroup) {
		mViewGroups.add(viewGroup);
		viewGroup.onCreateView();
		if (mLoaded) {
			viewGroup.onLoadView();
		}
	}

	void load() {
		mLoaded = true;
		// Iterates over a copy, so a view group may register another one from its onLoadView. The
		// new one gets onLoadView exactly once, from register, because mLoaded is already true.
		for (IBaseViewGroup viewGroup : new ArrayList<IBaseViewGroup>(mViewGroups)) {
			viewGroup.onLoadView();
		}
	}

	void close() {
		mLoaded = false;
		for (IBaseViewGroup viewGroup : new ArrayList<IBaseViewGroup>(mViewGroups)) {
			viewGroup.onCloseView();
		}
	}

	void release() {
		mLoaded = false;
		List<IBaseViewGroup> viewGroups = new ArrayList<IBaseViewGroup>(mViewGroups);
		// Cleared before the callbacks run, so a second release calls nothing.
		mViewGroups.clear();
		for (IBaseViewGroup viewGroup : viewGroups) {
			viewGroup.onReleaseView();
		}
	}
}
