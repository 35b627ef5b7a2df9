/*
 * Declares the refresh method that every fragment page provides, and the callback type through
 * which pages send messages to the screen that hosts them.
 */
package com.iflytek.elpmobile.hwcommonui.impl;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pages shown as fragments.
 */
public abstract class HwBaseFragment extends Fragment {

	/**
	 * Reloads the page's data. Each page decides what the parameters mean.
	 */
	public abstract void refresh(Object... params);

	/**
	 * Implemented by the screen that hosts the fragments, to receive their messages.
	 */
	public interface MessageListener {
		/**
		 * what selects the message; objects carries any number of values, possibly none.
		 */
		void onMessage(int what, Object... objects);
	}
}
