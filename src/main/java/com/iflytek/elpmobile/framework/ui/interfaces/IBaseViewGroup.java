/*
 * Contract between a shell and one of its view groups. The getters give the shell and other
 * wrappers access to the inflated view and its context. The four on* hooks are the calls that
 * ViewGroupList makes.
 */
package com.iflytek.elpmobile.framework.ui.interfaces;

import android.content.Context;
import android.view.View;

/**
 * A part of a screen built from one layout. The shell it is registered with calls onCreateView
 * once at registration, then onLoadView, onCloseView and onReleaseView with its own life.
 */
public interface IBaseViewGroup {

	public int getLayoutId();

	/**
	 * The view inflated from getLayoutId().
	 */
	public View getContentView();

	public View findViewById(int id);

	public Context getContext();

	public void onCreateView();

	public void onLoadView();

	public void onCloseView();

	public void onReleaseView();
}
