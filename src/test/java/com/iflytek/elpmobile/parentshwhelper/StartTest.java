package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.elpmobile.hwhelper.welcome.ShellEnterSoft;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.utils.IniUtils;

import org.junit.Test;

/** Job 1: the start screen picks what's new, the login screen or an immediate login. */
public class StartTest extends AppTestSupport {

	@Test
	public void firstRunShowsWhatsNew() throws Exception {
		open(ShellWelcome.class, new Intent());
		openNext(ShellEnterSoft.class);
	}

	@Test
	public void sameVersionWithSavedCredentialsLogsInAtOnce() throws Exception {
		open(ShellWelcome.class, new Intent());
		IniUtils.putString("versionCode", "1.0");
		IniUtils.putString("username", "parent1");
		IniUtils.putString("password", "123456");
		openNext(ShellIndex.class);
	}
}
