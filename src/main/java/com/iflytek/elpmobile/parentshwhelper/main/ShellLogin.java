/*
 * Login screen hosting ActorLogin in line_layout_view; it records the app version name on creation
 * and ends the analytics session when released or when back is pressed.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.elpmobile.framework.ui.impl.BaseShell;
import com.iflytek.elpmobile.hwcommonui.analytics.AnalyticsHelper;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.utils.AppInfoUtils;
import com.iflytek.elpmobile.utils.IniUtils;

/**
 * 大厅登陆界面
 * 
 */
public class ShellLogin extends BaseShell {

	private ActorLogin mActorLogin = null;

	@Override
	public void onCreateShell(Bundle savedInstanceState) {
		IniUtils.putString("versionCode", AppInfoUtils.getAppVersionName());
		setContentView(R.layout.line_layout);
		mActorLogin = new ActorLogin(this, R.id.line_layout_view);
		// Registering hands the view to the shell so it receives the shell's lifecycle and
		// messages.
		registerViewGroup(mActorLogin);
	}

	@Override
	public void onLoadShell() {

	}

	@Override
	public void onCloseShell() {

	}

	@Override
	public void onReleaseShell() {
		AnalyticsHelper.getInstance().onEnd(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the analytics session and finishes the Activity before the default key
			// handling runs.
			AnalyticsHelper.getInstance().onEnd(this);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Context context, int what, Object obj) {
		return super.handleMessage(context, what, obj);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
