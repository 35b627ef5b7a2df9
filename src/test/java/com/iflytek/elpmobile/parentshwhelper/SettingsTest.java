/*
 * Logs in, opens the settings page with btn_seting and waits for its name view, then checks the
 * shown name, the avatar that loads afterwards, and the two entries that start ShellSetInfo or
 * only show a toast. Logout must clear the saved user name and password in IniUtils, start
 * ShellLogin and finish the home screen.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.setting.ShellSetInfo;
import com.iflytek.elpmobile.utils.IniUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings page (page 2 of the home screen). */
public class SettingsTest extends AppTestSupport {

	/**
	 * The page's views exist only once the switch to it completes, so a non-null teacher_name_txt
	 * marks it ready.
	 */
	private static ShellIndex settingsPage() throws Exception {
		final ShellIndex index = login();
		click(index, R.id.btn_seting);
		waitUntil(() -> index.findViewById(R.id.teacher_name_txt) != null);
		return index;
	}

	@Test
	public void showsNameAndAvatarOpensEditInfoAndFeedback() throws Exception {
		ShellIndex index = settingsPage();
		assertEquals("王建国", ((TextView) index.findViewById(R.id.teacher_name_txt)).getText().toString());
		final ImageView head = (ImageView) index.findViewById(R.id.teacher_head_image);
		// the avatar arrives from the server stand-in and is shown cut round at 150 px
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 150);

		click(index, R.id.setting_info_txt);
		nextStarted(ShellSetInfo.class);

		// The feedback entry starts nothing; it only shows a toast.
		click(index, R.id.setting_umeng_txt);
		assertEquals("反馈服务在此不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsCredentialsAndOpensLogin() throws Exception {
		ShellIndex index = settingsPage();
		// The login stored the user name, so the null read after logout proves it was removed, not
		// just never written.
		assertEquals("parent1", IniUtils.getString("username", null));
		click(index, R.id.btnExit);
		nextStarted(ShellLogin.class);
		assertNull(IniUtils.getString("username", null));
		assertNull(IniUtils.getString("password", null));
		assertTrue(index.isFinishing());
	}
}
