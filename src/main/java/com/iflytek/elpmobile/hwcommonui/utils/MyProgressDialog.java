/*
 * Wraps one Dialog created in the constructor. show and dismiss check isShowing first, so repeated
 * calls do nothing extra, and setMsg can change the text while the window is visible.
 */
package com.iflytek.elpmobile.hwcommonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;

/**
 * A window with a spinner and a message, "请稍候..." unless another one is set. It cannot be closed
 * with back or by touching outside, only by dismiss.
 */
public class MyProgressDialog {

	private Dialog mDialog;
	private TextView mTxtMsg;

	public MyProgressDialog(Context context) {
		mDialog = new Dialog(context);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.custom_progress_layout, null);
		mTxtMsg = (TextView) view.findViewById(R.id.txtProgress);
		mTxtMsg.setText("请稍候...");
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void setMsg(String msg) {
		mTxtMsg.setText(msg);
	}

	public void show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Sets the message, then shows the window.
	 */
	public void show(String msg) {
		// The text is set first, so it is already in place when the window appears.
		setMsg(msg);
		show();
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public boolean isShow() {
		return mDialog.isShowing();
	}
}
