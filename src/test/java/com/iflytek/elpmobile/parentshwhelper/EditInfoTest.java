/*
 * Checks the edit-info screen: the user's details shown, refusal of an empty or unchanged name, a
 * rename, and the old name kept when the server refuses or cannot be reached. Each commit clears
 * recorded toasts before waiting for the exact expected toast, so a stale one cannot end the wait.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.model.ConstDef;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.setting.ShellSetInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The edit-info screen. */
public class EditInfoTest extends AppTestSupport {

	private static String text(ShellSetInfo s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private static void commit(ShellSetInfo s, String name, final String toast) throws Exception {
		ShadowToast.reset();
		((EditText) s.findViewById(R.id.setting_name_txt)).setText(name);
		click(s, R.id.commitbt);
		// The latest toast text is null until one shows, so the expected text goes first in
		// equals.
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showsInfoRefusesEmptyOrSameNameAndRenames() throws Exception {
		login();
		// The qq value is set to the text null, so the screen must show it as empty.
		GlobalVariables.getCurrentUser().setQq("null");
		// A new home screen is built rather than using the one login returned, so the test holds
		// its controller and can stop and later restart it.
		ActivityController<ShellIndex> home = Robolectric.buildActivity(ShellIndex.class).setup();
		click(home.get(), R.id.btn_seting);
		waitUntil(() -> home.get().findViewById(R.id.setting_info_txt) != null);
		click(home.get(), R.id.setting_info_txt);
		// Home is stopped before the info screen opens, as the system would, so the restart at the
		// end shows whether home picks up the new name.
		home.pause().stop();
		ShellSetInfo info = openNext(ShellSetInfo.class);
		assertEquals("王建国", text(info, R.id.setting_name_txt));
		assertEquals("13800001001", text(info, R.id.setting_tel_txt));
		assertEquals("", text(info, R.id.setting_qq_txt));
		assertEquals("wangjg@example.com", text(info, R.id.setting_email_txt));

		commit(info, "", "用户名不能为空！");
		commit(info, "王建国", "您没有修改用户名！");
		commit(info, "王大国", "用户名修改成功！");
		click(info, R.id.setting_info_back);
		assertTrue(info.isFinishing());

		home.restart().start().resume();
		assertEquals("王大国", ((TextView) home.get().findViewById(R.id.teacher_name_txt)).getText().toString());
		// the stand-in keeps the name: the next login brings it back
		login();
		assertEquals("王大国", GlobalVariables.getCurrentUser().getRealname());
	}

	@Test
	public void refusalOrFailureToastsAndKeepsName() throws Exception {
		login();
		GlobalVariables.getCurrentUser().setUserId("nobody"); // the stand-in answers "false"
		ShellSetInfo info = open(ShellSetInfo.class, new android.content.Intent());
		commit(info, "王大国", "用户名修改失败！");
		assertEquals("王建国", GlobalVariables.getCurrentUser().getRealname());

		String url = ConstDef.UPDATE_USERNAME;
		ConstDef.UPDATE_USERNAME = "http://127.0.0.1:1/api?m=updateUserName"; // nobody listens
		// finally restores the shared URL field, so later tests reach the server even if this
		// commit times out.
		try {
			commit(info, "王小国", "用户名修改失败！");
		} finally {
			ConstDef.UPDATE_USERNAME = url;
		}
		assertEquals("王建国", GlobalVariables.getCurrentUser().getRealname());
	}
}
