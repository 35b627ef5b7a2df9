/*
 * Exercises ShellSetHomework end to end: openSetHomework logs in and waits for the two children,
 * checkChild ticks one and waits for its unit and packages, choose ticks types through
 * ShellSubjectSelect, and pickDate sets a date through the date dialog. These static helpers are
 * reused by SubjectSelectTest. Tests post homework and read it back with ownCurrentHomework
 * through the app's own http handler, then cover the prompts for missing choices, the book and
 * unit dialogs, pull to refresh and the fallback to assets when the server stops. Views are looked
 * up again after each wait because a refresh rebuilds them.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSetHomework;
import com.iflytek.elpmobile.parentshwhelper.model.ConstDef;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSubjectSelect;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set homework for the checked children from a unit's exercise packages. */
public class SetHomeworkTest extends AppTestSupport {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * The children are the check boxes directly inside studentListLayout, in display order; index
	 * 0 is 王小明 for parent1.
	 */
	static CheckBox child(Activity set, int i) {
		return (CheckBox) ((ViewGroup) set.findViewById(R.id.studentListLayout)).getChildAt(i);
	}

	/**
	 * Returns null until a child is checked and its packages load, which is why callers test it
	 * against null before counting.
	 */
	static ViewGroup packages(Activity set) {
		return (ViewGroup) set.findViewById(R.id.hwItemContainerLayout);
	}

	/** Logs in (once) and opens the set-homework screen with its two children shown. */
	static ShellSetHomework openSetHomework(boolean login) throws Exception {
		// Passing false reopens the screen in the same session, so the choices saved by the first
		// screen are what it restores.
		if (login) {
			login();
		}
		ShellSetHomework set = open(ShellSetHomework.class, new Intent());
		// parent1 has two children, so a count of 2 means the child list has loaded.
		waitUntil(() -> ((ViewGroup) set.findViewById(R.id.studentListLayout)).getChildCount() == 2);
		return set;
	}

	/** Taps a child's box and waits for the packages of the unit shown. */
	static void checkChild(Activity set, int i, String unit) throws Exception {
		child(set, i).performClick();
		// All three conditions are needed: the container exists, the unit label has switched to
		// the expected unit and at least one package row is present, so a list left over from
		// another unit cannot end the wait.
		waitUntil(() -> packages(set) != null && text(set, R.id.txtUnitSpiner).equals(unit)
				&& packages(set).getChildCount() > 0);
	}

	/** Ticks the first n types of the package at index p through the item choice, and submits. */
	static void choose(Activity set, int p, int n) throws Exception {
		packages(set).getChildAt(p).performClick();
		ShellSubjectSelect select = openNext(ShellSubjectSelect.class);
		waitUntil(() -> ((ViewGroup) select.findViewById(R.id.itemContainerLayout)).getChildCount() > 0);
		for (int i = 0; i < n; i++) {
			boxes(select)[i].performClick();
			// After box i is ticked the count line must read 共选(i+1)题, for example 共选3题 after the
			// third tap; waiting after each tap keeps the next tap from racing the update.
			String count = "共选" + (i + 1) + "题";
			waitUntil(() -> text(select, R.id.txtSelectNum).equals(count));
		}
		// Submitting returns to the set-homework screen, whose package row p must then show 已选n题.
		click(select, R.id.btnSubmit);
		waitUntil(() -> text(packages(set).getChildAt(p), R.id.txtSelectNum).equals("已选" + n + "题"));
	}

	/** The type check boxes of an item-choice screen, in order. */
	static CheckBox[] boxes(Activity select) {
		java.util.List<CheckBox> list = new java.util.ArrayList<CheckBox>();
		ViewGroup cats = (ViewGroup) select.findViewById(R.id.itemContainerLayout);
		// Each category row holds its boxes under itemGroupParent; collecting category by category
		// gives one flat array in screen order, with a later category's boxes after an earlier
		// one's.
		for (int c = 0; c < cats.getChildCount(); c++) {
			ViewGroup row = (ViewGroup) cats.getChildAt(c).findViewById(R.id.itemGroupParent);
			for (int i = 0; i < row.getChildCount(); i++) {
				list.add((CheckBox) row.getChildAt(i));
			}
		}
		return list.toArray(new CheckBox[0]);
	}

	/**
	 * Returns the picked day as yyyy-MM-dd so a test can match the start of the times the server
	 * stores.
	 */
	static String pickDate(Activity set, int layoutId, int daysFromToday) throws Exception {
		click(set, layoutId);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year, so two days after 31 December gives 2 January of
		// the next year.
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close makes sure the positive button's handling has run before
		// the next tap.
		waitUntil(() -> !dialog.isShowing());
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** A finger drags the list down from its top and lets go. */
	static void pull(Activity set) {
		View list = set.findViewById(R.id.scrollViewLayout);
		// Each pair is an action code and a y value at x 50: 0 is ACTION_DOWN at 10, 2 is
		// ACTION_MOVE to 40, 45 and then 1000, and 1 is ACTION_UP at 1000; a long drag from the
		// top is what starts the refresh.
		for (int[] e : new int[][] { { 0, 10 }, { 2, 40 }, { 2, 45 }, { 2, 1000 }, { 1, 1000 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}

	/** The stand-in's current homework that parent1 set himself. */
	static JSONArray ownCurrentHomework() throws Exception {
		// A one-element array lets the anonymous callback hand back its string; success and fail
		// both fill it so the wait always ends, but only a JSON reply with a result array gets
		// past the parse below.
		String[] reply = new String[1];
		Director.getInstance().getHttpHandler().getCurrentHwList("u1001", 2, new EbagHttpHandler.HttpCallBack() {
			public void success(String result) {
				reply[0] = result;
			}

			public void fail(String error) {
				reply[0] = error;
			}
		});
		waitUntil(() -> reply[0] != null);
		return new JSONObject(reply[0]).getJSONArray("result");
	}

	static String alertMessage() {
		// Reads the message of the latest AlertDialog; callers compare it straight after a tap
		// without waiting.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aLoneChildIsChecked() throws Exception {
		// parent3 has one child, which the screen checks by itself, so packages load without any
		// tap.
		login("parent3");
		ShellSetHomework set = open(ShellSetHomework.class, new Intent());
		waitUntil(() -> packages(set) != null && packages(set).getChildCount() > 0);
		assertEquals(1, ((ViewGroup) set.findViewById(R.id.studentListLayout)).getChildCount());
		assertTrue(child(set, 0).isChecked());
		assertEquals("英语五年级上册", text(set, R.id.txtBookSpiner));
	}

	@Test
	public void setsHomeworkForTheCheckedChild() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		// On first opening for parent1 neither child is checked, since nothing has been remembered
		// yet.
		assertFalse(child(set, 0).isChecked() || child(set, 1).isChecked());
		assertEquals("王小明", child(set, 0).getText().toString());
		checkChild(set, 0, "Unit 1 Hello!");
		assertEquals("英语三年级上册", text(set, R.id.txtBookSpiner));
		assertEquals(3, packages(set).getChildCount());
		choose(set, 1, 3);
		// the beginning after the end: the server refuses
		String begin = pickDate(set, R.id.beginDateTimeLayout, 2);
		// The failure toast must appear while the screen stays open, so the chosen child and types
		// survive for the second post.
		click(set, R.id.btnPostHomework);
		waitUntil(() -> "布置作业失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(set.isFinishing());
		String end = pickDate(set, R.id.endDateTimeLayout, 3);
		click(set, R.id.btnPostHomework);
		waitUntil(set::isFinishing);
		assertEquals("布置作业成功", ShadowToast.getTextOfLatestToast());
		// 0x20 is the result code the screen leaves for its caller after a successful post.
		assertEquals(0x20, shadowOf(set).getResultCode());

		JSONArray rows = ownCurrentHomework();
		JSONObject set1 = rows.getJSONObject(0);
		// One row means the homework went only to the checked first child, stu2001; homeworkcount
		// 3 matches the three types chosen in package 1.
		assertEquals(1, rows.length());
		assertEquals("stu2001", set1.getString("studentId"));
		assertEquals(3, set1.getInt("homeworkcount"));
		// startsWith is used because the stored times may carry a time of day after the date that
		// pickDate returned.
		assertTrue(set1.getString("beginTime").startsWith(begin));
		assertTrue(set1.getString("endTime").startsWith(end));
	}

	@Test
	public void promptsAndRemembersTheChild() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		// With no child checked, posting prompts for a student before anything else is checked.
		click(set, R.id.btnPostHomework);
		assertEquals("请选择学生", alertMessage());
		checkChild(set, 0, "Unit 1 Hello!");
		child(set, 0).performClick(); // unchecked: the packages hide, a tap on one still prompts
		assertEquals(View.GONE, set.findViewById(R.id.bookUnitSelectedView).getVisibility());
		packages(set).getChildAt(0).performClick();
		assertEquals("请选择孩子", alertMessage());
		// Checking the second child and posting with no types chosen reaches the third prompt;
		// this checked child is what the reopened screen must restore.
		child(set, 1).performClick();
		click(set, R.id.btnPostHomework);
		assertEquals("请选择题目", alertMessage());

		// A new screen opened without logging in again restores child 1 as checked, together with
		// its book and that book's two packages.
		ShellSetHomework again = openSetHomework(false);
		assertFalse(child(again, 0).isChecked());
		assertTrue(child(again, 1).isChecked());
		waitUntil(() -> packages(again) != null && packages(again).getChildCount() == 2);
		assertEquals("英语五年级上册", text(again, R.id.txtBookSpiner));
	}

	@Test
	public void bookAndUnitDialogsChangeTheListsAndRefreshKeepsThem() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 0, "Unit 1 Hello!");
		click(set, R.id.unitLayout);
		// Item 1 of the unit dialog is the second unit, whose single package holds five items.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> packages(set).getChildCount() == 1);
		assertEquals("Unit 2 Colours", text(set, R.id.txtUnitSpiner));
		assertEquals("共5题", text(packages(set).getChildAt(0), R.id.txtTip));

		click(set, R.id.bookLayout);
		ShadowAlertDialog books = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Two books are offered for this child; choosing the second switches the unit back to that
		// book's first unit.
		assertEquals(2, books.getItems().length);
		books.clickOnItem(1);
		waitUntil(() -> text(set, R.id.txtUnitSpiner).equals("Unit 1 Welcome back to school")
				&& packages(set).getChildCount() == 1);
		assertEquals("英语三年级下册", text(set, R.id.txtBookSpiner));

		// pull to refresh: the children come again, the remembered child and book with them
		CheckBox before = child(set, 0);
		pull(set);
		// child(set, 0) != before proves the list was rebuilt, so the checked state and the book
		// shown afterwards come from what was remembered and not from the old views.
		waitUntil(() -> child(set, 0) != before && packages(set) != null && packages(set).getChildCount() == 1);
		assertTrue(child(set, 0).isChecked());
		assertEquals("英语三年级下册", text(set, R.id.txtBookSpiner));
	}

	@Test
	public void aFailedRefreshDropsTheEarlierChoice() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 0, "Unit 1 Hello!");
		// CHILDLIST is a mutable static; pointing it at a path that does not exist makes the
		// refresh fail, and restoring it in finally keeps later tests unaffected.
		String url = ConstDef.CHILDLIST;
		ConstDef.CHILDLIST = url + "Gone";
		try {
			pull(set);
			waitUntil(() -> "获取学生列表出错".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ConstDef.CHILDLIST = url;
		}
		// After the failed refresh the first child is no longer checked.
		assertFalse(child(set, 0).isChecked());
		// only the child checked now counts: its class's book, and the homework is set for it alone
		checkChild(set, 1, "Unit 1 What's he like?");
		// One type from package 0 is chosen for the second child; the single returned row for
		// stu2002 shows that the first child's earlier choice was not carried into the post.
		choose(set, 0, 1);
		click(set, R.id.btnPostHomework);
		waitUntil(set::isFinishing);
		JSONArray rows = ownCurrentHomework();
		assertEquals(1, rows.length());
		assertEquals("stu2002", rows.getJSONObject(0).getString("studentId"));
	}

	@Test
	public void aBookWithoutUnitsClosesTheProgress() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 1, "Unit 1 What's he like?");
		click(set, R.id.bookLayout);
		// The second book for this child has no units, so the progress layout must still close
		// though no packages arrive.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> set.findViewById(R.id.dialogShowLayout).getVisibility() == View.GONE);
		assertEquals("英语五年级下册", text(set, R.id.txtBookSpiner));
		assertEquals(0, packages(set).getChildCount());
	}

	@Test
	public void booksAndUnitsComeFromAssetsWhenTheServerFails() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		// The server stops after the children have loaded, so checking a child makes the package
		// request fail; the labels then come from bundled assets, which spell them differently
		// from the server, with a space in the book name and no ! in the unit.
		stopServer();
		child(set, 0).performClick();
		waitUntil(() -> "获取题包出错".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("英语 三年级上册", text(set, R.id.txtBookSpiner));
		assertEquals("Unit 1 Hello", text(set, R.id.txtUnitSpiner));
	}
}
