/*
 * Relays the package-list request to BookUnitSelectView's handler: success parses the JSON into
 * HWPackageInfo items and posts them as COMPLETE_ITEM_SELECT, and failure posts FAIL_ITEM_SELECT
 * with no payload.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.hwcommonui.model.HWPackageInfo;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;

import java.util.List;

public class ExerciseItemHttpCallBack implements EbagHttpHandler.HttpCallBack {

	private Handler mHandler;

	public ExerciseItemHttpCallBack(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void success(String result) {
		Message msg = mHandler.obtainMessage();
		msg.what = BookUnitSelectView.COMPLETE_ITEM_SELECT;
		List<HWPackageInfo> packagelist = JSONUtil.parsePackageInfo(result);
		msg.obj = packagelist;

		mHandler.sendMessage(msg);
	}

	@Override
	public void fail(String result) {
		mHandler.sendEmptyMessage(BookUnitSelectView.FAIL_ITEM_SELECT);

	}

}
