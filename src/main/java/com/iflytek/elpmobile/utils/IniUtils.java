/*
 * Stores string settings in a SharedPreferences file, resolving which file afresh on every read or
 * write.
 */
package com.iflytek.elpmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings that survive an app restart, kept in SharedPreferences of the application
 * context. createFile chooses the file; until it is called, the file is named after the package
 * (the same name ShellWelcome passes), so a screen opened directly reads the same settings.
 */
public class IniUtils {

	private static String sFileName = null;

	public static void createFile(String name) {
		sFileName = name;
	}

	private static SharedPreferences getPreferences() {
		Context context = NetworkUtils.getApplicationContext();
		String name = sFileName;
		// A null or empty sFileName falls back to the package name; because this runs on each
		// call, a createFile after earlier reads moves all later calls to the new file.
		if (StringUtils.isEmpty(name)) {
			name = context.getPackageName();
		}
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return getPreferences().getString(key, def);
	}

	/**
	 * Written synchronously, so the value is kept even if the process exits right after.
	 */
	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static void clear(String key) {
		// Removes just this key, written synchronously like putString, so a later getString
		// returns its def; other keys in the file stay.
		getPreferences().edit().remove(key).commit();
	}
}
