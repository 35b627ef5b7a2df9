/*
 * Shows the current user's name, phone, QQ and email on a settings screen, but only the name can
 * be submitted. initView, called from onLoadView, reads the user from GlobalVariables again, binds
 * the fields and makes this wrapper the click listener. On commit the name is checked, sent
 * through updateUserName with role "parent", and on a "true" reply written back to the global
 * current user.
 */
package com.iflytek.elpmobile.parentshwhelper.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.UserInfo;

public class ActorSetInfo extends BaseViewWrapper {


	public ActorSetInfo(Context context, int layoutId) {
		super(context, layoutId);
		mContext = context;
		userInfo = GlobalVariables.getCurrentUser();

	}

	private Context mContext;
	private EditText nameEdit;
	private EditText telEdit;
	private EditText qqEdit;
	private EditText emailTxt;
	private Button commitBt;
	private LinearLayout backLayout;
	private UserInfo userInfo;

	/**
	 * Kept in a field so the asynchronous success callback can store the submitted name.
	 */
	private String mName ;

	@Override
	public void onCreateView() {

	}


	public void initView() {
		userInfo = GlobalVariables.getCurrentUser() ;
		nameEdit = (EditText)findViewById(R.id.setting_name_txt);
		telEdit = (EditText)findViewById(R.id.setting_tel_txt);
		qqEdit = (EditText)findViewById(R.id.setting_qq_txt);
		emailTxt = (EditText)findViewById(R.id.setting_email_txt);
		commitBt = (Button)findViewById(R.id.commitbt);
        backLayout = (LinearLayout)findViewById(R.id.setting_info_back);
		// Both clicks are routed to onClick below and told apart by view id.
		commitBt.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		String name = "";
		String tel = "";
		String qq = "";
		String email = "";

		// A field whose value is the literal text "null" is shown as an empty box.
		if (!"null".equals(userInfo.getRealname())) {
			name = userInfo.getRealname();
		}
		if (!"null".equals(userInfo.getPhoneNum())) {
			tel = userInfo.getPhoneNum();
		}
		if (!"null".equals(userInfo.getQq())) {
			qq = userInfo.getQq();
		}
		if (!"null".equals(userInfo.getEmail())) {
			email = userInfo.getEmail();
		}
		nameEdit.setText(name);
		telEdit.setText(tel);
		qqEdit.setText(qq);
		emailTxt.setText(email);

	}

	@Override
	public int getLayoutId() {
		return R.layout.setting_info;
	}

	@Override
	public void onLoadView() {
		initView();
	}

	@Override
	public void onCloseView() {

	}

	@Override
	public void onReleaseView() {

	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.setting_info_back:
				((Activity)getContext()).finish();
				break;
		case R.id.commitbt:
			EbagHttpHandler mHttpHandler = Director.getInstance().getHttpHandler();
			String userId = userInfo.getUserId();
			String userName = userInfo.getRealname();
			mName = nameEdit.getText().toString();
			// An empty name and a name equal to the current real name (exact, case-sensitive) each
			// only show a toast, and no request is sent.
			if(mName.equals("")) {
				Toast.makeText(getContext(), "用户名不能为空！", 2000).show();
			}else if(mName.equals(userName)) {
				Toast.makeText(getContext(), "您没有修改用户名！", 2000).show();
			} else
			mHttpHandler.updateUserName(userId, mName, "parent", new EbagHttpHandler.HttpCallBack() {
				@Override
				public void success(String result) {
					System.out.println(result);
					// A reply other than "true" or "false" shows nothing and leaves the user
					// unchanged.
					if(result.equals("false")) {
						Toast.makeText(getContext(), "用户名修改失败！", 2000).show();
					}else if(result.equals("true")) {
						Toast.makeText(getContext(), "用户名修改成功！", 2000).show();
						// Updates the shared user object and stores it globally, so screens that
						// read GlobalVariables see the new name.
						userInfo.setRealname(mName);
						GlobalVariables.setCurrentUser(userInfo);
					}
				}

				@Override
				public void fail(String result) {
					Toast.makeText(getContext(), "用户名修改失败！", 2000).show();
				}
			});
			break;
		}
	}
}
