/*
 * Hosts ActorWelcome as an activity. It first starts an analytics session and creates the IniUtils
 * file named after the package. Only then does it set the layout and register the actor, whose
 * delayed check reads stored values. The back key ends the analytics session and exits the
 * process.
 */
package com.iflytek.elpmobile.hwhelper.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.elpmobile.framework.ui.impl.BaseShell;
import com.iflytek.elpmobile.hwcommonui.R;
import com.iflytek.elpmobile.hwcommonui.analytics.AnalyticsHelper;
import com.iflytek.elpmobile.utils.IniUtils;
import com.iflytek.elpmobile.utils.NetworkUtils;

public class ShellWelcome extends BaseShell {
	private ActorWelcome mActorWelcome = null;

	public void onCreateShell(Bundle bundle) {
		// 统计计数
		AnalyticsHelper.getInstance().onStart(this);
		// 初始化配置文件
		IniUtils.createFile(NetworkUtils.getApplicationContext()
				.getPackageName());

		setContentView(R.layout.line_layout);
		mActorWelcome = new ActorWelcome(this,
				R.id.line_layout_view);
		registerViewGroup(mActorWelcome);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 统计计数
			AnalyticsHelper.getInstance().onEnd(this);
			// System.exit does not return, so super.onKeyDown is reached only for keys other than
			// back.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadShell() {
	}

	@Override
	public void onCloseShell() {
	}

	@Override
	public void onReleaseShell() {
	}

	@Override
	public boolean handleMessage(Context context, int viewId, Object msg) {
		return super.handleMessage(context, viewId, msg);
	}

	protected void onResume() {
		super.onResume();
	}
}
