package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.UserInfo;
import com.iflytek.elpmobile.utils.IniUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen, its refusals and the data a login leaves. */
public class LoginTest extends AppTestSupport {

	/**
	 * Each call opens a new ShellLogin with an empty Intent, so earlier screens in the same test
	 * are never reused; the shell is returned so a caller can check isFinishing.
	 */
	private static ShellLogin tryLogin(String user, String password) {
		ShellLogin shell = open(ShellLogin.class, new Intent());
		((EditText) shell.findViewById(R.id.username_edit)).setText(user);
		((EditText) shell.findViewById(R.id.password_edit)).setText(password);
		click(shell, R.id.login_btn);
		return shell;
	}

	/**
	 * Used only for refusals. After the wanted toast appears, the progress dialog must be
	 * dismissed and no activity may have been started, so a refused login that still moved on
	 * fails here.
	 */
	private static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loginKeepsUserAndPrefillsTheNextLogin() throws Exception {
		// The latest dialog right after the tap is the progress shown while the request runs.
		ShellLogin shell = tryLogin("parent1", "123456");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		openNext(ShellIndex.class);
		assertTrue(shell.isFinishing());
		UserInfo user = GlobalVariables.getCurrentUser();
		assertEquals("par1001", user.getUniqueId());
		assertEquals("sub03", user.getSubjectId());
		assertEquals(2, user.getChildList().size());
		assertEquals("王小明", user.getChildList().get(0).getStudentName());
		assertEquals("cls301", user.getChildList().get(0).getClassId());
		// A second ShellLogin reads back what the successful login saved through IniUtils;
		// versionName and the stored versionCode must both read 1.0.
		ShellLogin again = open(ShellLogin.class, new Intent());
		assertEquals("parent1", ((EditText) again.findViewById(R.id.username_edit)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
		assertEquals("1.0", ((TextView) again.findViewById(R.id.versionName)).getText().toString());
		assertEquals("1.0", IniUtils.getString("versionCode", ""));
	}

	@Test
	public void passwordWithQuoteAndBackslashLogsIn() throws Exception {
		// The Java literal is the password 12"34\56 with a real quote and backslash, so the
		// request must carry both characters intact for the login to succeed.
		tryLogin("parent4", "12\"34\\56");
		openNext(ShellIndex.class);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		tryLogin("parent1", "654321");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitToast("用户名密码错误");
		// A refused login must not store the user name; the default "" comes back because nothing
		// was saved.
		assertEquals("", IniUtils.getString("username", ""));
	}

	@Test
	public void accountWithoutEnglishIsRefused() throws Exception {
		tryLogin("parent2", "123456");
		waitToast("该产品暂时不支持非英语老师登录");
	}

	@Test
	public void unreadableReplyAndNetworkFailureAreRefused() throws Exception {
		// Port 18080 is taken over after stopServer so the app's requests reach this server
		// instead; it answers 200 with an HTML body that cannot be read as a login reply.
		stopServer();
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		other.createContext("/api", ex -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		other.start();
		try {
			tryLogin("parent1", "123456");
			waitToast("登录失败");
		} finally {
			// Stopping in finally frees the port, so the second attempt finds nothing listening
			// and takes the network-failure path.
			other.stop(0);
		}
		tryLogin("parent1", "123456");
		waitToast("请检查网络");
	}
}
