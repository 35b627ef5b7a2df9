/*
 * Reads the app's version name through the package manager, using the application context kept by
 * NetworkUtils, so a screen must have set that context first.
 */
package com.iflytek.elpmobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

	/**
	 * The manifest's versionName, or "" when it cannot be read.
	 */
	public static String getAppVersionName() {
		Context context = NetworkUtils.getApplicationContext();
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
