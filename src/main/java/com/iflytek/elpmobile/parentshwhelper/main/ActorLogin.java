/*
 * Login screen that fills the user name and password fields from values saved through IniUtils and
 * shows the app version. When the login button is pressed, the typed text is handed to LoginUtil.
 * LoginUtil shows and dismisses a progress dialog through listener callbacks. Setup happens in
 * onLoadView rather than the constructor, and it also fetches the shared HTTP handler from
 * Director.
 */
package com.iflytek.elpmobile.parentshwhelper.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.hwcommonui.utils.MyProgressDialog;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.utils.LoginUtil;
import com.iflytek.elpmobile.utils.AppInfoUtils;
import com.iflytek.elpmobile.utils.IniUtils;

/**
 * 登录页
 * 
 */

public class ActorLogin extends BaseViewWrapper {

	/** 版本号 */
	private TextView mVersion;
	/** 用户名编辑框 */
	private EditText mUserName_edit;
	/** 密码编辑框 */
	private EditText mPassWord_edit;
	/** 登录按钮 */
	private Button mLogin_btn;
	/** 用户名 */
	private String mUsername;
	/** 密码 */
	private String mPassword;
	/** 上下文 */
	private Context mContext;
	/** http回调函数 */
	private EbagHttpHandler.HttpCallBack mHttpCallBack = null;
	/** httphandler对象 */
	private EbagHttpHandler mHttpHandler = null;
	/** 获取科目类型 */
	private final int GETSUBJECT = 0;
	/** 获取该账号下的孩子列表 */
	private final int GETCHILDLIST = 1;
	/**登录工具类*/
	private LoginUtil mLogin;

	private MyProgressDialog mDialog = null;

	public ActorLogin(Context context, int viewId) {
		super(context, viewId);
		mContext =  context;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.login_layout;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Saved credentials default to empty strings, which leaves the fields blank on first use.
		mUsername = IniUtils.getString("username", "");
		mPassword = IniUtils.getString("password", "");
		//登录工具类，封装了登录
		mLogin =  new LoginUtil(getContext());
		mDialog = new MyProgressDialog(getContext());
		mDialog.setMsg("正在登录...");
		// LoginUtil controls the dialog only through these callbacks, so mDialog must be created
		// first, as it is just above.
		mLogin.setShowDialogListener(new LoginUtil.ShowDialogListener() {
			
			@Override
			public void showDialog() {
				mDialog.show();
			}
			
			@Override
			public void dismissDialog() {
				mDialog.dismiss();
			}
		});
		
		
		mVersion = (TextView) findViewById(R.id.versionName);
		mUserName_edit = (EditText) findViewById(R.id.username_edit);
		mPassWord_edit = (EditText) findViewById(R.id.password_edit);
		mLogin_btn = (Button) findViewById(R.id.login_btn);
		// Clicks on this button are handled by this class's onClick, which looks for login_btn.
		mLogin_btn.setOnClickListener(this);
		mVersion.setText(AppInfoUtils.getAppVersionName());

		mUserName_edit.setText(mUsername);
		mPassWord_edit.setText(mPassword);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String username = mUserName_edit.getText().toString();
			String password = mPassWord_edit.getText().toString();
			// The raw field text is passed on, with no trimming or empty check made here.
			mLogin.doLogin(username, password);
			break;
		}
	}

	@Override
	public void onCloseView() {
		
	}

	@Override
	public void onLoadView() {
		// View lookups run on load rather than in the constructor, so the fields are wired only
		// once this callback has run.
		initView();
		mHttpHandler = Director.getInstance().getHttpHandler();
	}

	@Override
	public void onReleaseView() {
		
	}
}
