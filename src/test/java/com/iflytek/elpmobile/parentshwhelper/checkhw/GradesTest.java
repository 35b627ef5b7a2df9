/*
 * Drives the grades page of ShellIndex, reached with btn_checkhw: tabs finds the GradeTabFragment,
 * loaded waits for its list adapter, and openChild expands a child's group and waits for the row
 * holding its history list. strip turns the score bars into text such as 82分 per bar, with 无 added
 * where the no-work label shows. Tests cover both tabs, pull to refresh, report launches and their
 * extras, row reuse by the adapter, an empty child list and the failure toast, including one after
 * the activity is destroyed. ConstDef.GETHISTORYHWLIST is redirected in some tests and restored in
 * finally.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.elpmobile.hwcommonui.model.HWTimeInfo;
import com.iflytek.elpmobile.parentshwhelper.AppTestSupport;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.model.ConstDef;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.HistoryInfo;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The grades page (tabs, per-child history list and 7-slot score strip). */
public class GradesTest extends AppTestSupport {

	private static GradeTabFragment tabs(ShellIndex index) {
		// Fragments are picked out by type because the manager may hold others; finding none fails
		// the test instead of returning null.
		for (Fragment f : index.getSupportFragmentManager().getFragments()) {
			if (f instanceof GradeTabFragment) return (GradeTabFragment) f;
		}
		throw new AssertionError("no grades page");
	}

	private static View tabPage(ShellIndex index) {
		return tabs(index).getView();
	}

	/** Waits for the shown tab's list to load and returns it. */
	private static PullToRefreshExpandableListView loaded(final ShellIndex index) throws Exception {
		final PullToRefreshExpandableListView[] p = new PullToRefreshExpandableListView[1];
		// The list is looked up again on every poll since the tab page may be recreated; the array
		// carries the last one found out of the lambda.
		waitUntil(() -> {
			p[0] = (PullToRefreshExpandableListView) tabPage(index).findViewById(R.id.expandListView);
			return p[0] != null && p[0].getRefreshableView().getExpandableListAdapter() != null;
		});
		return p[0];
	}

	/** Waits for the shown tab's list to load, then expands the child's group and returns its history view. */
	private static View openChild(final ShellIndex index, final int group) throws Exception {
		final ExpandableListView el = loaded(index).getRefreshableView();
		// The flat position comes from the packed group position, because after earlier groups are
		// expanded a group's flat position no longer equals its index.
		el.performItemClick(el.getChildAt(0), el.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		final View[] child = new View[1];
		waitUntil(() -> {
			// The expanded child row is the one holding listView1; scanning every visible row
			// finds it wherever it sits.
			for (int i = 0; i < el.getChildCount(); i++) {
				if (el.getChildAt(i).findViewById(R.id.listView1) != null) child[0] = el.getChildAt(i);
			}
			return child[0] != null;
		});
		return child[0];
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String strip(View child) {
		ViewGroup bars = (ViewGroup) child.findViewById(R.id.grade_layout);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bars.getChildCount(); i++) {
			View bar = bars.getChildAt(i);
			// Each bar adds its code_txt text, then 无 if no_work_txt is visible, then a comma, so
			// seven bars always end in seven commas.
			s.append(text(bar, R.id.code_txt)).append(bar.findViewById(R.id.no_work_txt).getVisibility() == View.VISIBLE ? "无" : "").append(",");
		}
		return s.toString();
	}

	/** A pull gesture from the top of the list; letting go sends the request. */
	private static void pull(View p) {
		// y runs from 50 to 450 in 20 ms steps at x 100, a 400-pixel drag down from the top; the
		// ACTION_UP at the end is what sends the refresh.
		int[] ys = {50, 70, 150, 300, 450};
		for (int i = 0; i < ys.length; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	private static int background(View v) {
		// The resource the background was created from tells which label colour a row shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void historyListsRowsAndStripAndRowOpensReport() throws Exception {
		ShellIndex index = login();
		click(index, R.id.btn_checkhw);
		View child = openChild(index, 0);
		// Nine past homework, newest first; the strip keeps only the first seven.
		assertEquals("0分,82分,95分,73分,0分,58分,88分,", strip(child));
		View bar = ((ViewGroup) child.findViewById(R.id.grade_layout)).getChildAt(1);
		// A bar's progress equals its score, 82 for the second homework.
		assertEquals(82, ((ProgressBar) bar.findViewById(R.id.progress_horizontal)).getProgress());
		ListView list = (ListView) child.findViewById(R.id.listView1);
		assertEquals(9, list.getAdapter().getCount());
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// Row numbers have two digits, 01 for the first; the unfinished first row reads 未完成 on a
		// green label while the fifth row's label is gray.
		assertEquals("01", text(first, R.id.hw_num));
		assertEquals("未完成", text(first, R.id.over_time_text));
		assertEquals(R.drawable.label_green, background(first.findViewById(R.id.num)));
		assertEquals("82", text(second, R.id.code_text));
		assertTrue(text(second, R.id.over_time_text).matches("\\d+月\\d+日\\d\\d:\\d\\d"));
		assertTrue(text(second, R.id.time_text).matches("\\d+月\\d+日\\d\\d:\\d\\d - \\d+月\\d+日\\d\\d:\\d\\d"));
		// The fifth row is built straight from the adapter because it may lie outside the rows
		// laid out on screen.
		View fifth = list.getAdapter().getView(4, null, list);
		assertEquals("05", text(fifth, R.id.hw_num));
		assertEquals(R.drawable.label_gray, background(fifth.findViewById(R.id.num)));

		// Opening row 1 passes that homework's publishWorkId, the child's studentId and type 1 for
		// the teacher tab.
		list.performItemClick(second, 1, 1);
		Intent report = nextStarted(ShellDetailReport.class);
		assertEquals("hw-t-001", report.getStringExtra("publishWorkId"));
		assertEquals("stu2001", report.getStringExtra("studentId"));
		assertEquals(1, report.getIntExtra("type", 0));
	}

	@Test
	public void shortHistoryPadsStripAndParentTabListsOwnHomework() throws Exception {
		ShellIndex index = login();
		click(index, R.id.btn_checkhw);
		// 王小红 has three teacher homework: three bars, then four no-work slots.
		assertEquals("93分,67分,0分,无,无,无,无,", strip(openChild(index, 1)));

		TabWidget tabs = (TabWidget) tabPage(index).findViewById(android.R.id.tabs);
		// The second tab takes the indicator and lists the parent's own homework, whose reports
		// open with type 2.
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(View.VISIBLE, tabs.getChildTabViewAt(1).findViewById(R.id.hw_tab_indicator).getVisibility());
		assertEquals(View.INVISIBLE, tabs.getChildTabViewAt(0).findViewById(R.id.hw_tab_indicator).getVisibility());
		View child = openChild(index, 0);
		// Two homework give two bars and then five 无 slots.
		assertEquals("91分,0分,无,无,无,无,无,", strip(child));
		ListView list = (ListView) child.findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent report = nextStarted(ShellDetailReport.class);
		assertEquals("hw-p-001", report.getStringExtra("publishWorkId"));
		assertEquals(2, report.getIntExtra("type", 0));
	}

	@Test
	public void pullToRefreshReloadsTheList() throws Exception {
		ShellIndex index = login();
		click(index, R.id.btn_checkhw);
		openChild(index, 0);
		final PullToRefreshExpandableListView p = (PullToRefreshExpandableListView) tabPage(index).findViewById(R.id.expandListView);
		final Object before = p.getRefreshableView().getExpandableListAdapter();
		pull(p);
		// isRefreshing straight after the gesture shows the pull was recognised; the wait then
		// needs both a new adapter and the refresh finished.
		assertTrue(p.isRefreshing());
		waitUntil(() -> p.getRefreshableView().getExpandableListAdapter() != before && !p.isRefreshing());
		assertEquals(2, p.getRefreshableView().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void eachTabKeepsItsTypeWhileTheOtherOpens() throws Exception {
		ShellIndex index = login();
		click(index, R.id.btn_checkhw);
		final PullToRefreshExpandableListView teacher = loaded(index);
		final Object before = teacher.getRefreshableView().getExpandableListAdapter();
		pull(teacher); // the teacher's list reloads; the parent tab opens before the reply is read
		TabWidget tabWidget = (TabWidget) tabPage(index).findViewById(android.R.id.tabs);
		tabWidget.getChildTabViewAt(1).performClick();
		// Runs the tab switch at once so the parent tab exists before the teacher reply is read.
		tabs(index).getChildFragmentManager().executePendingTransactions();
		waitUntil(() -> teacher.getRefreshableView().getExpandableListAdapter() != before);
		tabWidget.getChildTabViewAt(0).performClick();
		ListView list = (ListView) openChild(index, 0).findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Type 1 after switching back shows the teacher tab's late reply did not take the parent
		// tab's type.
		assertEquals(1, nextStarted(ShellDetailReport.class).getIntExtra("type", 0));
	}

	@Test
	public void aRecycledRowOfAChildWithoutHistoryShowsNoRows() throws Exception {
		ShellIndex index = login();
		List<StudentInfo> children = GlobalVariables.getCurrentUser().getChildList();
		HistoryInfo done = new HistoryInfo();
		done.setFinishTimeFormat(new HWTimeInfo());
		Map<String, List<HistoryInfo>> history = new HashMap<String, List<HistoryInfo>>();
		history.put(children.get(0).getUniqueId(), Collections.singletonList(done)); // none for the second child
		ExpandAdapter adapter = new ExpandAdapter(index, children, history, 1);
		ViewGroup parent = new FrameLayout(index);
		// The row built for child 0 is passed back as convertView for child 1; child 1 has no
		// history, so the reused row must drop child 0's list adapter.
		View row = adapter.getChildView(1, 0, true, adapter.getChildView(0, 0, true, null, parent), parent);
		assertNull(((ListView) row.findViewById(R.id.listView1)).getAdapter());
	}

	@Test
	public void aParentWithoutChildrenGetsAnEmptyList() throws Exception {
		login();
		// The child list is shared state, so clearing it before opening a fresh ShellIndex leaves
		// the page with no groups.
		GlobalVariables.getCurrentUser().getChildList().clear();
		ShellIndex index = open(ShellIndex.class, new Intent());
		click(index, R.id.btn_checkhw);
		assertEquals(0, loaded(index).getRefreshableView().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void leavingBeforeTheFirstLoadFailsStillToasts() throws Exception {
		login();
		CountDownLatch reply = new CountDownLatch(1);
		// Port 0 takes any free port; the handler blocks on the latch so the reply is held until
		// the activity is gone, then answers 500 with no body.
		HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		held.createContext("/", ex -> {
			try {
				reply.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		held.start();
		String url = ConstDef.GETHISTORYHWLIST;
		ConstDef.GETHISTORYHWLIST = "http://127.0.0.1:" + held.getAddress().getPort() + "/";
		try {
			// A separate ShellIndex runs its whole life cycle while its history request is held
			// open.
			Robolectric.buildActivity(ShellIndex.class).setup().pause().stop().destroy();
			// Releasing the latch only now makes the failure arrive after destroy, and the toast
			// must still appear.
			reply.countDown();
			waitUntil(() -> "数据加载失败!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ConstDef.GETHISTORYHWLIST = url;
			held.stop(0);
		}
	}

	@Test
	public void loadFailureToasts() throws Exception {
		String url = ConstDef.GETHISTORYHWLIST;
		// Appending Gone makes the history request fail; once the failure toast shows, the
		// progress layout must be hidden.
		ConstDef.GETHISTORYHWLIST = url + "Gone";
		try {
			final ShellIndex index = login();
			click(index, R.id.btn_checkhw);
			waitUntil(() -> "数据加载失败!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, tabPage(index).findViewById(R.id.progress_layout).getVisibility());
		} finally {
			ConstDef.GETHISTORYHWLIST = url;
		}
	}
}
