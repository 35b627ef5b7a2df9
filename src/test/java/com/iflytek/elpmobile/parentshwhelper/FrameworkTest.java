/*
 * Tests the BaseShell screen framework and EbagHttpHandler with no app screen: Probe is a bare
 * shell that logs each call its one view wrapper receives and each broadcast it handles. The tests
 * drive Probe through Robolectric controllers and compare the logs, and check that replies, errors
 * and refused connections all reach their callback on the main looper.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.elpmobile.framework.ui.entity.AppModule;
import com.iflytek.elpmobile.framework.ui.impl.BaseShell;
import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The screen framework and the HTTP layer that the jobs rest on. */
public class FrameworkTest extends AppTestSupport {

	/** A shell with one view wrapper, logging what the framework calls. */
	public static class Probe extends BaseShell {
		final List<String> log = new ArrayList<String>();

		@Override
		public void onCreateShell(Bundle savedInstanceState) {
			setContentView(R.layout.line_layout);
			// The wrapper inflates setting_info into line_layout_view; the commitbt check below
			// relies on that layout.
			registerViewGroup(new BaseViewWrapper(this, R.id.line_layout_view) {
				public int getLayoutId() { return R.layout.setting_info; }
				public void onCreateView() { log.add("create"); }
				public void onLoadView() { log.add("load"); }
				public void onCloseView() { log.add("close"); }
				public void onReleaseView() { log.add("release"); }
			});
			log.add("registered");
		}

		@Override
		public boolean handleMessage(Context context, int what, Object obj) {
			log.add("msg " + what + " " + obj);
			return true;
		}
	}

	@Test
	public void viewWrapperFollowsTheShell() {
		ActivityController<Probe> c = Robolectric.buildActivity(Probe.class).create();
		// After create alone the wrapper is created but not loaded, and its create is logged
		// inside registerViewGroup, before registered.
		assertEquals(Arrays.asList("create", "registered"), c.get().log);
		assertNotNull(c.get().findViewById(R.id.commitbt));
		c.start().resume().pause().stop().restart().start().resume().pause().stop().destroy();
		// Each start-to-stop pass adds one load and one close, and destroy adds release once,
		// which gives the list shown.
		assertEquals(Arrays.asList("create", "registered", "load", "close", "load", "close", "release"), c.get().log);
	}

	@Test
	public void broadcastReachesLiveShellsOnly() throws Exception {
		final Probe below = Robolectric.buildActivity(Probe.class).setup().pause().stop().get();
		Probe gone = Robolectric.buildActivity(Probe.class).setup().pause().stop().destroy().get();
		final Probe top = Robolectric.buildActivity(Probe.class).setup().get();
		// below is stopped but alive, gone is destroyed and top is resumed; the broadcast is sent
		// from a background thread.
		new Thread(() -> AppModule.instance().broadcast(top, 7, "hi")).start();
		waitUntil(() -> below.log.contains("msg 7 hi") && top.log.contains("msg 7 hi"));
		assertEquals(-1, gone.log.indexOf("msg 7 hi"));
	}

	@Test
	public void replyOrFailureReachesTheCallBackOnTheMainThread() throws Exception {
		Probe p = Robolectric.buildActivity(Probe.class).setup().get();
		String server = p.getString(R.string.server_url);
		EbagHttpHandler http = Director.getInstance().getHttpHandler();
		// The known method answers true, while an unknown method and a closed port both end in
		// fail.
		assertEquals("main success true",
				call(http, server + "updateUserName", "{\"userCode\":\"u1001\",\"realName\":\"王大国\",\"role\":\"parent\"}"));
		assertEquals("main fail", call(http, server + "noSuchMethod", "{}"));
		assertEquals("main fail", call(http, "http://127.0.0.1:1/api?m=login", "{}"));
	}

	private static String call(EbagHttpHandler http, String url, String content) throws Exception {
		final String[] got = new String[1];
		// HttpHandler is an inner class, so it is created from the EbagHttpHandler instance.
		EbagHttpHandler.HttpHandler handler = http.new HttpHandler();
		handler.setHttpCallBackListener(new EbagHttpHandler.HttpCallBack() {
			public void success(String result) { got[0] = thread() + "success " + result; }
			// A null error would add null, so the expected main fail strings also prove that an
			// error text was given.
			public void fail(String error) { got[0] = thread() + "fail" + (error == null ? " null" : ""); }
		});
		handler.request(content, url);
		waitUntil(() -> got[0] != null);
		return got[0];
	}

	private static String thread() {
		return Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ";
	}
}
