/*
 * One static slot shared by the whole process. getCurrentUser returns the stored object itself, so
 * changes made to it are seen everywhere.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

/**
 * Process-wide state. The current user is null until a login succeeds.
 */
public class GlobalVariables {

	private static UserInfo sCurrentUser = null;

	public static UserInfo getCurrentUser() {
		return sCurrentUser;
	}

	public static void setCurrentUser(UserInfo user) {
		sCurrentUser = user;
	}
}
