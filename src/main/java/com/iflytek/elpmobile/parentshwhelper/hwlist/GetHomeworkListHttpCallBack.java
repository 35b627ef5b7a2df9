/*
 * Turns a homework-list HTTP response into a message for the handler given at construction. A
 * parsed map is sent as COMPLETE_GET_HW_LIST with the map as obj, while a failed request or an
 * unparseable body is sent as an empty FAIL_GET_HW_LIST.
 */
package com.iflytek.elpmobile.parentshwhelper.hwlist;

import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.model.HomeworkInfo;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;

import java.util.List;
import java.util.Map;

/**
 * 获取当前所有作业作业列表回调
 *
 */
public class GetHomeworkListHttpCallBack implements EbagHttpHandler.HttpCallBack{
    private Handler mHandler;

    public GetHomeworkListHttpCallBack(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void success(String result) {
        Map<String, List<HomeworkInfo>> map = JSONUtil.parseHwList(result);
        // A null parse result goes through fail, so the fragment treats bad data the same as a
        // network error.
        if (map == null) {
            fail(result);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = HWListFragment.COMPLETE_GET_HW_LIST;
            msg.obj = map;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void fail(String result) {
        mHandler.sendEmptyMessage(HWListFragment.FAIL_GET_HW_LIST);
    }
}
