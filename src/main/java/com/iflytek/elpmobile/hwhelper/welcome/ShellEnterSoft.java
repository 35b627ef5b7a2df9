/*
 * Hosts ActorEnterSoft as an activity. onCreateShell sets a single-container layout, builds the
 * actor on line_layout_view and registers it with BaseShell. The back key ends the analytics
 * session and finishes this activity. Most other overrides only delegate to the base class.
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

public class ShellEnterSoft extends BaseShell{
	private ActorEnterSoft mActorEnter = null;

	public void onCreateShell(Bundle bundle) {
		setContentView(R.layout.line_layout);
		// Passing this activity as the context matters because ActorEnterSoft casts its context to
		// Activity in order to finish it.
		mActorEnter = new ActorEnterSoft(this, R.id.line_layout_view);
		registerViewGroup(mActorEnter);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * After finish, the key event is still passed to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnalyticsHelper.getInstance().onEnd(this);
			finish();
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
