/*
 * Tests the homework page of the home screen against the server's prepared data: the teacher tab's
 * list grouped by child, the mine tab's empty state and set-homework entry points, reload after a
 * new homework, and pull-to-refresh on success and failure. page looks up the live fragment's
 * view, list waits for its loading layout to hide, and createHomework posts a homework straight
 * through the HTTP handler, so a reload has something new to show.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.elpmobile.parentshwhelper.checkhw.ShellDetailReport;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.hwlist.ShowHWListTabFragment;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSetHomework;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The current homework list, its tabs, refresh and the screens it opens. */
public class HomeworkListTest extends AppTestSupport {

	private ShellIndex index;

	private View page() {
		for (Fragment f : index.getSupportFragmentManager().getFragments()) {
			// Looked up on every call rather than cached, so callers get the view of the fragment
			// that is attached now.
			if (f instanceof ShowHWListTabFragment) return f.getView();
		}
		throw new AssertionError("no homework page");
	}

	/** The list of the shown tab, once its loading indicator is gone. */
	private PullToRefreshExpandableListView list() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page().findViewById(R.id.dialogShowLayout).getVisibility() == View.GONE;
			}
		});
		return (PullToRefreshExpandableListView) page().findViewById(R.id.pull_refresh_list);
	}

	private static int group(ExpandableListView lv, String name) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Groups are matched by the name in a freshly bound group view; -1 means no group has
			// that name.
			if (name.equals(text(a.getGroupView(g, false, null, lv), R.id.childTxt))) return g;
		}
		return -1;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void createHomework() throws Exception {
		final String[] reply = new String[1];
		Director.getInstance().getHttpHandler().createHomework("{\"type\":\"2\",\"userId\":\"u1001\",\"subjectId\":\"sub03\","
				+ "\"beginTime\":\"2020-1-1\",\"endTime\":\"2099-1-1\",\"classList\":[{\"classId\":\"stu2002\",\"classInfo\":\"王小红\"}],"
				+ "\"topicList\":[{\"typeId\":\"1\",\"typeName\":\"单词跟读\",\"courseId\":\"c5a11\",\"unitId\":\"u5a1\"}]}",
				new EbagHttpHandler.HttpCallBack() {
					public void success(String r) { reply[0] = r; }
					public void fail(String e) { reply[0] = "fail"; }
				});
		waitUntil(new Callable<Boolean>() { public Boolean call() { return reply[0] != null; } });
		// The test needs errorCode 0 in the reply, and the assertion message shows the whole reply
		// otherwise.
		assertTrue(reply[0], reply[0].contains("\"errorCode\":0"));
	}

	@Test
	public void teacherTabShowsEachChildsHomework() throws Exception {
		index = login();
		ExpandableListView lv = list().getRefreshableView();
		assertTrue("the tab row leaves no room for the list", lv.getHeight() > 0);
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		assertEquals(2, a.getGroupCount());
		int g = group(lv, "王小明");
		final ImageView avatar = (ImageView) a.getGroupView(g, false, null, lv).findViewById(R.id.head_photo);
		// The avatar starts as the launcher icon, so any other resource shows the loaded image has
		// been applied.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher; }
		});
		assertEquals(3, a.getChildrenCount(g));
		// newest first: hw-t-003 (not begun, 0 of 4), hw-t-002 (2 of 5), hw-t-001 (all 7 done)
		View row = a.getChildView(g, 1, false, null, lv);
		assertEquals("02", text(row, R.id.txtTitleNum));
		assertNotEquals("我", text(row, R.id.teacher_name_txt));
		assertEquals("5", text(row, R.id.work_num));
		// The remaining count is the total less the finished, 5 - 2 = 3, matching the ring's
		// fields checked below.
		assertEquals("剩3题", text(row, R.id.no_over_num));
		// Hours may read 19 or 20 and minutes any value, so the check holds however the clock has
		// moved between the reply and this check.
		assertTrue(text(row, R.id.last_time), text(row, R.id.last_time).matches("2天(19|20)小时\\d+分钟"));
		assertEquals("后结束", text(row, R.id.txtAlreadyStart));
		View ring = row.findViewById(R.id.hw_item_progressBar_blue);
		// The ring keeps its counts in private fields, which are read by reflection.
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(ring, "mDone"));
		assertEquals(3, (int) ReflectionHelpers.<Integer>getField(ring, "mRemaining"));
		assertEquals("后开始", text(a.getChildView(g, 0, false, null, lv), R.id.txtAlreadyStart));
		View done = a.getChildView(g, 2, true, null, lv);
		assertEquals(View.VISIBLE, done.findViewById(R.id.linear_already_complete).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.linear_no_complete).getVisibility());
		assertEquals(View.GONE, page().findViewById(R.id.hw_add_view_root).getVisibility());

		// only the finished row can be tapped; it opens its report
		lv.expandGroup(g);
		// Expanding the group gives its children flat positions; flat - 1 is the unfinished child
		// 1, which must not be tappable.
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 2));
		assertFalse(lv.getAdapter().isEnabled(flat - 1));
		assertTrue(lv.getAdapter().isEnabled(flat));
		// The report intent must carry the row's homework id, the child's id and type 1.
		lv.performItemClick(done, flat, 0);
		Intent report = nextStarted(ShellDetailReport.class);
		assertEquals("hw-t-001", report.getStringExtra("publishWorkId"));
		assertEquals("stu2001", report.getStringExtra("studentId"));
		assertEquals(1, report.getIntExtra("type", 0));
	}

	@Test
	public void mineTabOpensSetHomeworkAndReloadsWhenOneIsSet() throws Exception {
		index = login();
		list();
		View setHw = page().findViewById(R.id.btnSetHw);
		// The set-homework button belongs to the mine tab, so it is hidden on the teacher tab
		// shown first.
		assertEquals(View.GONE, setHw.getVisibility());
		TabWidget tabs = (TabWidget) page().findViewById(android.R.id.tabs);
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(View.VISIBLE, setHw.getVisibility());
		ExpandableListView lv = list().getRefreshableView();
		assertEquals(0, lv.getExpandableListAdapter().getGroupCount());
		assertEquals(View.VISIBLE, page().findViewById(R.id.hw_add_view_root).getVisibility());
		page().findViewById(R.id.btn_add_hw).performClick();
		// The add button's start is seen both as a start for a result and as a plain start of
		// ShellSetHomework.
		assertNotNull(shadowOf(index).getNextStartedActivityForResult());
		nextStarted(ShellSetHomework.class);
		setHw.performClick();
		// The request is kept so that the result below is delivered to it.
		Intent request = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(ShellSetHomework.class.getName(), request.getComponent().getClassName());

		createHomework();
		// Delivering a result to that request after a homework was created must reload the page;
		// the wait ends once the mine tab shows one group.
		shadowOf(index).receiveResult(request, 0x20, null);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return list().getRefreshableView().getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		lv = list().getRefreshableView();
		View row = lv.getExpandableListAdapter().getChildView(group(lv, "王小红"), 0, true, null, lv);
		// Mine-tab rows carry the self label that teacher-tab rows must not.
		assertEquals("我", text(row, R.id.teacher_name_txt));
		assertEquals(View.GONE, page().findViewById(R.id.hw_add_view_root).getVisibility());

		tabs.getChildTabViewAt(0).performClick();
		assertEquals(View.GONE, setHw.getVisibility());
		list();
		assertEquals(View.GONE, page().findViewById(R.id.btn_add_hw).getVisibility());
	}

	private static void pull(PullToRefreshExpandableListView ptr) {
		// as the library does on release: refreshing state, then the listener
		ptr.setRefreshing(false);
		// The listener field is private, so it is fetched by reflection; the false passed to
		// setRefreshing asks for no scroll.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ExpandableListView>>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
	}

	@Test
	public void pullToRefreshReloadsAndStopsAlsoOnFailure() throws Exception {
		index = login();
		list();
		((TabWidget) page().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		final PullToRefreshExpandableListView ptr = list();
		assertEquals(0, ptr.getRefreshableView().getExpandableListAdapter().getGroupCount());
		// The new homework can only appear through the refresh, since the list was loaded before
		// it was created.
		createHomework();
		pull(ptr);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !ptr.isRefreshing(); }
		});
		assertEquals(1, ptr.getRefreshableView().getExpandableListAdapter().getGroupCount());

		// With the server down the request fails, yet refreshing must still end with the old group
		// kept.
		stopServer();
		pull(ptr);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() { return !ptr.isRefreshing(); }
		});
		assertEquals(1, ptr.getRefreshableView().getExpandableListAdapter().getGroupCount());
	}
}
