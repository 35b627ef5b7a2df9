/*
 * Base for shells that need a logged-in user: with no current user, onCreateShell starts the
 * welcome screen with FLAG_ACTIVITY_CLEAR_TOP and ends the process with System.exit(0).
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.impl.BaseShell;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;

public class HWBaseShell extends BaseShell {

	@Override
	public void onCreateShell(Bundle savedInstanceState) {
		if (GlobalVariables.getCurrentUser() == null) {
			if (GlobalVariables.getCurrentUser() == null) {
				Intent intent = new Intent();
				intent.setClass(this, ShellWelcome.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				System.exit(0);
			}
		}
	}
}
