/*
 * Signs a user in through a three-step chain. doLogin sends the credentials, and once the reply
 * parses to a user it stores that user in GlobalVariables and posts GETSUBJECT to mHandler. That
 * message fetches the subject list, which in turn posts GETCHILDLIST to fetch the children. Each
 * step reads what the step before it wrote to the current user, so the steps must run in this
 * order. The optional ShowDialogListener is shown at the start and dismissed when the login reply
 * arrives and on later failures. The last step opens ShellIndex and finishes the caller, so the
 * Context must be an Activity.
 */
package com.iflytek.elpmobile.parentshwhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.elpmobile.hwcommonui.model.SubjectInfo;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.parentshwhelper.model.UserInfo;
import com.iflytek.elpmobile.utils.IniUtils;

import java.util.List;

/**
 * @ClassName: LoginUtil.java 
 * @Description: 共通登录工具 
 */
public class LoginUtil {
	
	private Context mCxt;
	
	private EnterLogin mEnter = null;//网络错误的回调
	
	private ShowDialogListener mShowListener=null;
	
	/**
	 * Message codes for mHandler: GETSUBJECT runs getSubject and GETCHILDLIST runs getChildList.
	 */
	private final int GETSUBJECT=0;
	
	private final int GETCHILDLIST=1;
	
	
	public LoginUtil(Context cxt){
		mCxt=cxt;
	}
	
	/**
	 * @Title: setEnterLogin 
	 * @Description: 设置网络错误监听器
	 * @return void    返回类型 
	 */
	public void setEnterLogin(EnterLogin enter){
		this.mEnter = enter;
	}
	
	/**
	 * @Title: setShowDialogListener 
	 * @Description: 设置对话框显示监听器
	 * @return void    返回类型 
	 */
	public void setShowDialogListener(ShowDialogListener listener){
		this.mShowListener=listener;
	}
	
	/**
	 * @Title: doLogin 
	 * @Description: 登录 
	 * @return void    返回类型 
	 */
	public void doLogin(final String username,final String password){
		if(this.mShowListener!=null){
			this.mShowListener.showDialog();
		}
		EbagHttpHandler.HttpCallBack http = new EbagHttpHandler.HttpCallBack() {
			@Override
			public void success(String result) {
				if(mShowListener!=null){
					mShowListener.dismissDialog();
				}
				// A reply of exactly "false" means the credentials were rejected; any other reply
				// is parsed as a user, and a null parse is reported as a failed login.
				if("false".equals(result)){
					Toast.makeText(mCxt, "用户名密码错误", Toast.LENGTH_SHORT).show();
				} else {
					UserInfo userinfo = JSONUtil.parseUserInfo(result);
					if(userinfo==null){
						Toast.makeText(mCxt, "登录失败", Toast.LENGTH_SHORT).show();
					}else{
						// The user must be stored before GETSUBJECT is posted, because getSubject
						// reads the unique id from GlobalVariables.
						GlobalVariables.setCurrentUser(userinfo);						
						mHandler.sendEmptyMessage(GETSUBJECT);
						IniUtils.putString("username", username);
						IniUtils.putString("password", password);
					}
				}
			}

			@Override
			public void fail(String result) {
				if(mShowListener!=null){
					mShowListener.dismissDialog();
				}
				// Both branches show the same network toast; the only difference is that a
				// registered EnterLogin is also told to return to login.
				if(mEnter!=null){
					Toast.makeText(mCxt, "请检查网络", Toast.LENGTH_SHORT).show();
					mEnter.enterLogin();
				}else{
					Toast.makeText(mCxt, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
		Director.getInstance().getHttpHandler().login(username, password,http);
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this LoginUtil, and that thread must have one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSUBJECT:
				getSubject();
				break;
			case GETCHILDLIST:
				getChildList();
				break;
			}
		}
	};

	
	private void getChildList() {
		EbagHttpHandler.HttpCallBack http = new EbagHttpHandler.HttpCallBack() {
			@Override
			public void success(String result) {
				List<StudentInfo> childlist = JSONUtil.parseChildren(result);
				// The child list is stored on the current user before ShellIndex starts, so the
				// new screen can read it.
				GlobalVariables.getCurrentUser().setChildList(childlist);
				Intent intent=new Intent();
				intent.setClass(mCxt, ShellIndex.class);
				mCxt.startActivity(intent);
				((Activity)mCxt).finish();
			}

			@Override
			public void fail(String result) {
				if(mShowListener!=null){
					mShowListener.dismissDialog();
				}
				Toast.makeText(mCxt, result, Toast.LENGTH_SHORT).show();
			}
		};
		// Uses both the unique id from login and the subject id set by getSubject, so this only
		// works after that step succeeds.
		Director.getInstance().getHttpHandler().getChildrenAndClassList(GlobalVariables.getCurrentUser().getUniqueId(), GlobalVariables.getCurrentUser().getSubjectId(), http);
	}
	
	private void getSubject() {
		EbagHttpHandler.HttpCallBack http = new EbagHttpHandler.HttpCallBack() {
			@Override
			public void success(String result) {
				SubjectInfo info=JSONUtil.parseSubjectInfo(result);
				if(info==null){
					fail(null);
				}else{
					GlobalVariables.getCurrentUser().setSubjectId(info.getSubjectId());
					mHandler.sendEmptyMessage(GETCHILDLIST);
				}
			}

			@Override
			public void fail(String result) {
				if(mShowListener!=null){
					mShowListener.dismissDialog();
				}
				// null: the reply named no English subject; else the request itself failed.
				Toast.makeText(mCxt, result == null ? "该产品暂时不支持非英语老师登录" : "请检查网络", Toast.LENGTH_SHORT).show();
			}
		};
		Director.getInstance().getHttpHandler().getSubjectList(GlobalVariables.getCurrentUser().getUniqueId(), http);
	}
	
	public interface EnterLogin{
		public void enterLogin();
	}
	
	public interface ShowDialogListener{
		public void showDialog();
		public void dismissDialog();
	}
}
