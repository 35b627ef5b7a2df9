/*
 * Converts the children-list response into ActorSetHomework messages on the given handler. A
 * parsed list is posted as COMPLETE_GET_STUDENT with the list in msg.obj. A null parse result is
 * treated like a request failure, and both post FAIL_GET_STUDENT with no payload.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.main.ActorSetHomework;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;
import com.iflytek.elpmobile.utils.NetworkUtils;

import java.io.InputStream;
import java.util.List;

/**
 * 获取学生信息
 *
 */
public class StudentHttpCallBack implements EbagHttpHandler.HttpCallBack {

	private Handler mHandler;
	
	public StudentHttpCallBack(Handler handler){
		this.mHandler = handler;
	}
	
	@Override
	public void success(String result) {
		List<StudentInfo> studentList = JSONUtil.parseChildren(result);
		// A null result from parseChildren means the response could not be parsed, so it takes the
		// same path as a network failure.
		if(studentList == null) {
			fail(result);
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = ActorSetHomework.COMPLETE_GET_STUDENT;
			msg.obj = studentList;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void fail(String result) {
		Message msg = mHandler.obtainMessage();
		msg.what = ActorSetHomework.FAIL_GET_STUDENT;
		mHandler.sendMessage(msg);
		
	}
	
	/**
	 * Reads children.txt from the application assets, parses it like a response, and posts the
	 * result as COMPLETE_GET_STUDENT. If opening or reading the file throws, the stack trace is
	 * printed and no message is sent.
	 */
	private void readChildrenFromAssets() {
		AssetManager assets = NetworkUtils.getApplicationContext().getAssets();
		InputStream is;
		try {
			is = assets.open("children.txt");
			String result = JSONUtil.readAssetsFileString(is);
			List<StudentInfo> students = JSONUtil.parseChildren(result);
			Message msg = mHandler.obtainMessage();
			msg.obj = students;
			msg.what = ActorSetHomework.COMPLETE_GET_STUDENT;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
