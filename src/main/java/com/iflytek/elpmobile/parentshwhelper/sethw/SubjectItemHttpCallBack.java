/*
 * Delivers homework type info to listeners through an AppModule broadcast under
 * ShellSubjectSelect.COMPLETE_SUBJECT_HTTP instead of a Handler. A response that parses to a
 * non-null list is broadcast directly. An unparsable response or a failed request falls back to
 * the bundled packagetype.txt asset, which is broadcast under the same key, so listeners get the
 * same message from either source.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.Context;
import android.content.res.AssetManager;

import com.iflytek.elpmobile.framework.ui.entity.AppModule;
import com.iflytek.elpmobile.hwcommonui.model.HWTypeInfo;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSubjectSelect;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;
import com.iflytek.elpmobile.utils.NetworkUtils;

import java.io.InputStream;
import java.util.List;

public class SubjectItemHttpCallBack implements EbagHttpHandler.HttpCallBack {

	private Context mContext;
	
	public SubjectItemHttpCallBack(Context context){
		mContext = context;
	}
	
	@Override
	public void success(String result) {
		List<HWTypeInfo> createHWInfos = JSONUtil.parseHWTypeInfo(result);
		if(createHWInfos == null) {
			fail(result);
		} else {
			AppModule.instance().broadcast(mContext, ShellSubjectSelect.COMPLETE_SUBJECT_HTTP,
					createHWInfos);
		}
	}

	@Override
	public void fail(String result) {
		readTypesFromAssets();
	}
	
	/**
	 * The asset's parse result is broadcast without a null check. If opening or reading the asset
	 * throws, the trace is printed and nothing is broadcast.
	 */
	private void readTypesFromAssets() {
		AssetManager assets = NetworkUtils.getApplicationContext().getAssets();
        InputStream in;
			try {
				in = assets.open("packagetype.txt");
				String bookListStr = JSONUtil.readAssetsFileString(in);
				List<HWTypeInfo> createHWInfos = JSONUtil.parseHWTypeInfo(bookListStr);
				AppModule.instance().broadcast(mContext, ShellSubjectSelect.COMPLETE_SUBJECT_HTTP,
						createHWInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
	}

}
