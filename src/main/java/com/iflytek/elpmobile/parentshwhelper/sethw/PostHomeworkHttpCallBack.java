/*
 * Turns the homework-submission response into one of two ActorSetHomework messages. A response
 * succeeds only if it parses as JSON with errorCode 0. Any other code, or a parse error, goes to
 * fail, which posts SUBMIT_HOMEWORK_FAIL.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.os.Handler;

import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.main.ActorSetHomework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布置作业回调
 */
public class PostHomeworkHttpCallBack implements EbagHttpHandler.HttpCallBack {

	private Handler mHandler;

	public PostHomeworkHttpCallBack(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void success(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// optInt returns 0 when errorCode is absent or not numeric, so such a response counts
			// as success.
			int errCode = json.optInt("errorCode");
			if (errCode == 0) {
				mHandler.sendEmptyMessage(ActorSetHomework.SUBMIT_HOMEWORK_SUCCESS);
			} else {
				fail(result);
			}
		} catch (JSONException e) {
			fail(result);
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String result) {
		mHandler.sendEmptyMessage(ActorSetHomework.SUBMIT_HOMEWORK_FAIL);

	}

}
