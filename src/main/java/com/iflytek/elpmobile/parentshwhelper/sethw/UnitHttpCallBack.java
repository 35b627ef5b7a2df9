package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.hwcommonui.model.UnitInfo;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;
import com.iflytek.elpmobile.utils.NetworkUtils;

import java.io.InputStream;
import java.util.List;

/**
 * Both paths deliver a List<UnitInfo> in msg.obj with what = COMPLETE_UNIT_SELECT, so the handler
 * cannot tell network data from the asset copy.
 */
public class UnitHttpCallBack implements EbagHttpHandler.HttpCallBack {

	private Handler mHandler;

	public UnitHttpCallBack(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void success(String result) {
		Message msg = mHandler.obtainMessage();
		msg.what = BookUnitSelectView.COMPLETE_UNIT_SELECT;
		List<UnitInfo> unitlist = JSONUtil.parseUnitInfo(result);
		msg.obj = unitlist;
		mHandler.sendMessage(msg);
	}

	@Override
	public void fail(String result) {
		// Fall back to the unit list bundled in the assets
		AssetManager assets = NetworkUtils.getApplicationContext().getAssets();
		try {
			// If the asset cannot be opened, read or parsed, the exception is only printed and no
			// message is sent.
			InputStream in = assets.open("units.txt");
			String unitListStr = JSONUtil.readAssetsFileString(in);
			List<UnitInfo> unitlist = JSONUtil.parseUnitInfo(unitListStr);
			Message msg = mHandler.obtainMessage();
			msg.what = BookUnitSelectView.COMPLETE_UNIT_SELECT;
			msg.obj = unitlist;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
