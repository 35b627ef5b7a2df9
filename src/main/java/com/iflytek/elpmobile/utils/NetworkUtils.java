/*
 * Keeps one process-wide application context for the static helpers in this package to read.
 */
package com.iflytek.elpmobile.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (static fields, model
 * and utility classes). BaseShell and FragmentBaseShell set it first thing in onCreate.
 */
public class NetworkUtils {

	private static Context sAppContext = null;

	/**
	 * Stores the application context of the given context.
	 */
	public static void setApplicationContext(Context context) {
		// A null argument leaves the stored context unchanged.
		if (context != null) {
			Context app = context.getApplicationContext();
			// Holding the application context rather than a screen keeps no activity alive; the
			// given context is kept only when it reports none.
			sAppContext = app != null ? app : context;
		}
	}

	/**
	 * Null until the first screen has been created.
	 */
	public static Context getApplicationContext() {
		return sAppContext;
	}
}
