/*
 * Activity that hosts the user-info editor: it sets the line_layout content first, then creates
 * ActorSetInfo against line_layout_view and registers it with the shell.
 */
package com.iflytek.elpmobile.parentshwhelper.setting;

import android.os.Bundle;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.HWBaseShell;

public class ShellSetInfo extends HWBaseShell {
	
	private ActorSetInfo actorSetInfo = null;

	@Override
	public void onCreateShell(Bundle savedInstanceState) {
		setContentView(R.layout.line_layout);
		super.onCreateShell(savedInstanceState);
		actorSetInfo = new ActorSetInfo(this, R.id.line_layout_view);
		registerViewGroup(actorSetInfo);
	}
	
	@Override
	public void onLoadShell() {
		super.onLoadShell();
	}

	@Override
	public void onCloseShell() {
		super.onCloseShell();
	}
}
