/*
 * Opens ShellWelcome and checks which screen it starts: ShellEnterSoft when no version has been
 * saved, ShellIndex when versionCode is 1.0 and credentials are saved, and ShellLogin when
 * credentials are missing or the server cannot be reached.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.elpmobile.hwhelper.welcome.ShellEnterSoft;
import com.iflytek.elpmobile.hwhelper.welcome.ShellWelcome;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.utils.IniUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start screen picks what's new, the login screen or an immediate login. */
public class StartTest extends AppTestSupport {

	@Test
	public void firstRunShowsWhatsNewAfterOneSecond() throws Exception {
		open(ShellWelcome.class, new Intent());
		// At 900 ms nothing has started yet, so the what's-new screen comes only after the
		// one-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		openNext(ShellEnterSoft.class);
	}

	@Test
	public void sameVersionWithSavedCredentialsLogsInAtOnce() throws Exception {
		open(ShellWelcome.class, new Intent());
		// The values are written after ShellWelcome has opened, so they count only because the
		// screen reads them when its delay runs out.
		IniUtils.putString("versionCode", "1.0");
		IniUtils.putString("username", "parent1");
		IniUtils.putString("password", "123456");
		openNext(ShellIndex.class);
	}

	@Test
	public void sameVersionWithoutCredentialsOrServerOpensLogin() throws Exception {
		open(ShellWelcome.class, new Intent());
		IniUtils.putString("versionCode", "1.0");
		openNext(ShellLogin.class);
		IniUtils.putString("username", "parent1");
		IniUtils.putString("password", "123456");
		// With credentials saved but the server stopped, the automatic login fails, lands on
		// ShellLogin and shows the network toast.
		stopServer();
		open(ShellWelcome.class, new Intent());
		openNext(ShellLogin.class);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
