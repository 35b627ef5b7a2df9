/*
 * Opens ShellEnterSoft and checks its three pages: dots renders the page indicators as a string
 * that must follow the current page. The start button then leads to ShellLogin, or straight to
 * ShellIndex when a user name and password are already saved.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.iflytek.elpmobile.hwhelper.welcome.ShellEnterSoft;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.utils.IniUtils;

import org.junit.Test;

/** The what's-new pages, their indicator dots and the start button. */
public class WhatsNewTest extends AppTestSupport {

	/**
	 * An indicator maps to * when its drawable was created from y02, o for y01 and ? for anything
	 * else, so the first page gives *oo and the last gives oo*.
	 */
	private static String dots(ShellEnterSoft shell) {
		String s = "";
		for (int id : new int[] { R.id.page0, R.id.page1, R.id.page2 }) {
			int res = shadowOf(((ImageView) shell.findViewById(id)).getDrawable()).getCreatedFromResId();
			s += res == R.drawable.y02 ? "*" : res == R.drawable.y01 ? "o" : "?";
		}
		return s;
	}

	@Test
	public void dotsFollowThePageAndStartOpensLogin() throws Exception {
		ShellEnterSoft shell = open(ShellEnterSoft.class, new Intent());
		ViewPager pager = (ViewPager) shell.findViewById(R.id.whatsnew_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("*oo", dots(shell));
		pager.setCurrentItem(1);
		assertEquals("o*o", dots(shell));
		pager.setCurrentItem(2);
		assertEquals("oo*", dots(shell));
		pager.setCurrentItem(0);
		assertEquals("*oo", dots(shell));
		// The start button is used from the last page; ShellEnterSoft must finish once ShellLogin
		// starts.
		pager.setCurrentItem(2);
		click(shell, R.id.startBtn);
		openNext(ShellLogin.class);
		assertTrue(shell.isFinishing());
	}

	@Test
	public void startWithSavedCredentialsLogsIn() throws Exception {
		ShellEnterSoft shell = open(ShellEnterSoft.class, new Intent());
		// The credentials are saved after the screen has opened, so they count only because the
		// tap on start reads them.
		IniUtils.putString("username", "parent1");
		IniUtils.putString("password", "123456");
		((ViewPager) shell.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2);
		click(shell, R.id.startBtn);
		openNext(ShellIndex.class);
	}
}
