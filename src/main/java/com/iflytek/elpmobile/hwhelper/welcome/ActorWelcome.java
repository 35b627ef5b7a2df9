/*
 * Acts as a splash view that waits one second after loading, then decides where the app goes next.
 * If the stored versionCode equals the running app's version name, it logs in with stored
 * credentials or opens ShellLogin. If the two differ, it opens the ShellEnterSoft intro, and the
 * hosting activity is finished whenever another screen is started here.
 */
package com.iflytek.elpmobile.hwhelper.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.utils.LoginUtil;
import com.iflytek.elpmobile.utils.AppInfoUtils;
import com.iflytek.elpmobile.utils.IniUtils;
import com.iflytek.elpmobile.utils.StringUtils;

public class ActorWelcome extends BaseViewWrapper {
	private LoginUtil mLogin = null;

	public ActorWelcome(Context context, int parentId) {
		super(context, parentId);
	}

	@Override
	public int getLayoutId() {

		return R.layout.appstart;
	}

	@Override
	public void onLoadView() {
		mLogin = new LoginUtil(getContext());
		LoginUtil.EnterLogin enter = new LoginUtil.EnterLogin(){
			@Override
			public void enterLogin() {
				startbutton();
			}
		};
		// The callback is registered before the delayed task, so it is in place when doLogin is
		// called.
		mLogin.setEnterLogin(enter);
		// The Handler is bound to the looper of the thread running onLoadView, and the task runs
		// on that thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String version = IniUtils.getString("versionCode", "");
				// The stored value is compared with the version name even though its key is
				// versionCode.
				if (version.equals(AppInfoUtils.getAppVersionName())) {
					// 判断用户名，密码是否存储

					String username = IniUtils.getString("username", "");
					String password = IniUtils.getString("password", "");
					if (StringUtils.isEmpty(username)
							|| StringUtils.isEmpty(password)) {
						startbutton();
					} else {
						 mLogin.doLogin(username,password);
					}
				} else {
					Intent intentwelcome = new Intent(getContext(),
							ShellEnterSoft.class);
					startActivity(intentwelcome);
					((Activity) getContext()).finish();
				}
			}
		}, 1000);
	}

	@Override
	public void onCloseView() {
	}

	@Override
	public void onReleaseView() {
	}

	/**
	 * The cast assumes the context is the hosting activity, which ShellWelcome supplies.
	 */
	public void startbutton() {
		Intent intentwelcome = new Intent();
		intentwelcome.setClass(getContext(), ShellLogin.class);
		startActivity(intentwelcome);
		((Activity) getContext()).finish();
	}
}
