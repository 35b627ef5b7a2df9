/*
 * Keeps one instance, created eagerly, whose onStart and onEnd take a context and have empty
 * bodies, so calling them has no effect.
 */
package com.iflytek.elpmobile.hwcommonui.analytics;

import android.content.Context;

/**
 * Stand-in for the usage-analytics service. It records nothing and sends nothing; its methods
 * only exist so that the screens can report when they start and end.
 */
public class AnalyticsHelper {

	/**
	 * Created when the class loads, so getInstance needs no lock.
	 */
	private static AnalyticsHelper sInstance = new AnalyticsHelper();

	private AnalyticsHelper() {
	}

	public static AnalyticsHelper getInstance() {
		return sInstance;
	}

	public void onStart(Context context) {
	}

	public void onEnd(Context context) {
	}
}
