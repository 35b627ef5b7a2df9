/*
 * Checks ShellSubjectSelect using the set-homework helpers of SetHomeworkTest: openChoice taps a
 * package and waits for its categories, boxes lists the type check boxes in order, and tapAndCount
 * taps and waits for the 共选N题 line. Tests cover single, select-all and clearing taps together with
 * the count colour, a category's detail popup, handing the choice back to the package row on
 * submit, reopening with earlier choices ticked while back discards changes, and the asset
 * fallback when the server stops.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.boxes;
import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.checkChild;
import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.choose;
import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.openSetHomework;
import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.packages;
import static com.iflytek.elpmobile.parentshwhelper.SetHomeworkTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.main.ShellSetHomework;
import com.iflytek.elpmobile.parentshwhelper.main.ShellSubjectSelect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The item choice of an exercise package, opened from the set-homework screen. */
public class SubjectSelectTest extends AppTestSupport {

	/** Taps the package at index p and opens the item choice once its categories show. */
	static ShellSubjectSelect openChoice(Activity set, int p) throws Exception {
		packages(set).getChildAt(p).performClick();
		ShellSubjectSelect select = openNext(ShellSubjectSelect.class);
		// Categories load after the screen opens, so an empty container means the screen is not
		// ready yet.
		waitUntil(() -> categories(select).getChildCount() > 0);
		return select;
	}

	static ViewGroup categories(Activity select) {
		return (ViewGroup) select.findViewById(R.id.itemContainerLayout);
	}

	/** Taps a view, then waits for the count line to read "共选N题". */
	static void tapAndCount(View view, Activity select, int n) throws Exception {
		view.performClick();
		waitUntil(() -> count(select).getText().toString().equals("共选" + n + "题"));
	}

	static TextView count(Activity select) {
		return (TextView) select.findViewById(R.id.txtSelectNum);
	}

	static String detail(ViewGroup category) {
		// The popup is taken from the application shadow right after the tap; the result joins its
		// title and content with a colon.
		category.findViewById(R.id.btnDetail).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return text(popup.getContentView(), R.id.txtTitle) + ":" + text(popup.getContentView(), R.id.txtContent);
	}

	@Test
	public void choosesTypesAndHandsThemBackToThePackage() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 0, "Unit 1 Hello!");
		ShellSubjectSelect select = openChoice(set, 1);
		assertEquals(2, categories(select).getChildCount());
		assertEquals("单词", text(categories(select).getChildAt(0), R.id.txtCategory));
		assertEquals("词组", text(categories(select).getChildAt(1), R.id.txtCategory));
		CheckBox[] boxes = boxes(select);
		assertEquals(4, boxes.length);
		assertEquals("词组听写", boxes[3].getText().toString());
		assertEquals("共选0题", count(select).getText().toString());

		CheckBox all = (CheckBox) select.findViewById(R.id.selectAll);
		tapAndCount(boxes[0], select, 1);
		// One chosen item turns the count #e55d5d; with none it goes back to #4a576c, as checked
		// after clearing.
		assertEquals(Color.parseColor("#e55d5d"), count(select).getCurrentTextColor());
		assertFalse(all.isChecked());
		// Tapping the txtSelectedAll label acts like the select-all box: all four boxes get ticked
		// and the box itself shows checked.
		tapAndCount(select.findViewById(R.id.txtSelectedAll), select, 4);
		assertTrue(all.isChecked() && boxes[1].isChecked() && boxes[3].isChecked());
		tapAndCount(all, select, 0);
		assertEquals(Color.parseColor("#4a576c"), count(select).getCurrentTextColor());
		assertFalse(boxes[0].isChecked() || boxes[2].isChecked());
		// Ticking the boxes one by one turns select-all back on only when the last tap makes four
		// of four.
		tapAndCount(boxes[1], select, 1);
		tapAndCount(boxes[2], select, 2);
		tapAndCount(boxes[3], select, 3);
		assertFalse(all.isChecked());
		tapAndCount(boxes[0], select, 4);
		assertTrue(all.isChecked());

		// Category 1's detail is its title, then its items, each ended by a newline.
		assertEquals("词组:a red crayon\nmy pencil\n", detail((ViewGroup) categories(select).getChildAt(1)));

		// Unticking box 3 before submit leaves three, which package 1 must show as 已选3题 in red
		// while package 0 stays at 已选0题.
		tapAndCount(boxes[3], select, 3);
		click(select, R.id.btnSubmit);
		assertTrue(select.isFinishing());
		TextView chosen = (TextView) packages(set).getChildAt(1).findViewById(R.id.txtSelectNum);
		waitUntil(() -> chosen.getText().toString().equals("已选3题"));
		assertEquals(Color.parseColor("#e55d5d"), chosen.getCurrentTextColor());
		assertEquals("已选0题", text(packages(set).getChildAt(0), R.id.txtSelectNum));
	}

	@Test
	public void earlierChoicesComeCheckedAndBackDiscards() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 0, "Unit 1 Hello!");
		// choose submits two types for package 0, so the reopened choice starts with boxes 0 and 1
		// ticked.
		choose(set, 0, 2);
		ShellSubjectSelect select = openChoice(set, 0);
		waitUntil(() -> count(select).getText().toString().equals("共选2题"));
		CheckBox[] boxes = boxes(select);
		assertTrue(boxes[0].isChecked() && boxes[1].isChecked());
		assertFalse(boxes[2].isChecked());
		tapAndCount(boxes[0], select, 1);
		// Leaving by back instead of submit drops the untick, so reopening shows two again and the
		// package row still reads 已选2题.
		click(select, R.id.imgBtnBack);
		assertTrue(select.isFinishing());

		ShellSubjectSelect again = openChoice(set, 0);
		waitUntil(() -> count(again).getText().toString().equals("共选2题"));
		assertTrue(boxes(again)[0].isChecked());
		assertEquals("已选2题", text(packages(set).getChildAt(0), R.id.txtSelectNum));
	}

	@Test
	public void typesComeFromAssetsWhenTheServerFails() throws Exception {
		ShellSetHomework set = openSetHomework(true);
		checkChild(set, 0, "Unit 1 Hello!");
		// Stopping the server after the packages load makes the type request fail; the asset
		// version has three categories and five boxes, and its text keeps a leading space on each
		// line after the first.
		stopServer();
		ShellSubjectSelect select = openChoice(set, 0);
		assertEquals(3, categories(select).getChildCount());
		assertEquals("课文", text(categories(select).getChildAt(1), R.id.txtCategory));
		assertEquals(5, boxes(select).length);
		assertEquals("课文:Hello!\n I'm Sarah.\n Hi, I'm Mike.\n Goodbye!\n",
				detail((ViewGroup) categories(select).getChildAt(1)));
	}
}
