/*
 * Screen hosting ActorSetHomework; it passes selection broadcasts and activity results to that
 * view so the chosen question types refresh.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.parentshwhelper.R;

public class ShellSetHomework extends HWBaseShell {

	private ActorSetHomework mActorSetHomework;

	@Override
	public void onCreateShell(Bundle savedInstanceState) {
		setContentView(R.layout.line_layout);
		// super.onCreateShell runs after setContentView and may end the process when there is no
		// current user, before the view is built.
		super.onCreateShell(savedInstanceState);
		mActorSetHomework = new ActorSetHomework(this, R.id.line_layout_view);
		registerViewGroup(mActorSetHomework);
	}

	@Override
	public void onCloseShell() {
		super.onCloseShell();
	}

	@Override
	public boolean handleMessage(Context context, int whatArg, Object objArg) {
		switch (whatArg) {
		case ActorSetHomework.SELECT_SUBJECT_RESULT_CODE:// 刷新题目标题
			// objArg is the list ActorSubjectSelect broadcasts when its selection is submitted.
			mActorSetHomework.updateSelectedItem(objArg);
			break;
		}
		return super.handleMessage(context, whatArg, objArg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the actor; super is not called.
		mActorSetHomework.onActivityResult(requestCode, resultCode, data);
	}
}
