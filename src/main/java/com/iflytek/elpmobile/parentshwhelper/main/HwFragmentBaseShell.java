/*
 * Fragment-based shell base that sends users with no current user to the welcome screen and ends
 * the process; its handleMessage reports every message as unhandled by returning false.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.impl.FragmentBaseShell;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;

/**
 * Fragment架构的Shell基类，提供通用业务处理。
 */
public class HwFragmentBaseShell extends FragmentBaseShell
{

	@Override
	public void onCreateShell(Bundle savedInstanceState)
	{
		if (GlobalVariables.getCurrentUser() == null)
		{
			if (GlobalVariables.getCurrentUser() == null)
			{
				Intent intent = new Intent();
				intent.setClass(this, ShellWelcome.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// System.exit ends the whole process right after the welcome screen is requested,
				// so no later setup of this shell runs.
				System.exit(0);
			}
		}
	}

	@Override
	public boolean handleMessage(Context context, int what, Object obj)
	{

		return false;

	}
}
