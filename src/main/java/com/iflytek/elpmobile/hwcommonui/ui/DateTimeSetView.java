/*
 * Keeps one Calendar that starts at the current moment and mirrors it into a single TextView. The
 * constructor inflates the layout and shows the date. The picker's callback writes the chosen day
 * back into the Calendar and refreshes the text. getValue and getDisplayValue read the Calendar on
 * every call, so they always reflect the last pick.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;

import java.util.Calendar;

/**
 * Shows one date, starting at today. getValue gives it as "yyyy年M月d日", for example
 * "2024年3月5日"; getDisplayValue gives the text shown, that value followed by the week day.
 */
public class DateTimeSetView extends LinearLayout {

	/**
	 * Indexed by DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1 through Saturday as 7.
	 */
	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private TextView mTxtTime;
	/**
	 * The time of day stays as it was at creation; a pick changes only year, month and day.
	 */
	private Calendar mDate = Calendar.getInstance();

	public DateTimeSetView(Context context) {
		this(context, null);
	}

	public DateTimeSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.data_time_layout, this);
		mTxtTime = (TextView) findViewById(R.id.txtTime);
		mTxtTime.setText(getDisplayValue());
	}

	public String getValue() {
		// Calendar.MONTH counts from 0, so 1 is added: March is stored as 2 and shown as 3.
		return mDate.get(Calendar.YEAR) + "年" + (mDate.get(Calendar.MONTH) + 1) + "月" + mDate.get(Calendar.DAY_OF_MONTH)
				+ "日";
	}

	public String getDisplayValue() {
		return getValue() + " " + WEEKS[mDate.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Opens a date picker at this view's date; a picked date replaces it. The picker starts at
	 * today, so no earlier date can be picked. beginValue and endDisplayValue are the current begin
	 * and end dates of the pair; the picked date is not compared with them.
	 */
	public void showSelectDialog(String beginValue, String endDisplayValue) {
		DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is 0-based like Calendar.MONTH, so it is stored unchanged.
				mDate.set(year, monthOfYear, dayOfMonth);
				mTxtTime.setText(getDisplayValue());
			}
		}, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
		Calendar today = Calendar.getInstance();
		// Zeroing the time fields gives the start of today in local time, used as the picker's
		// lower bound.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		dialog.getDatePicker().setMinDate(today.getTimeInMillis());
		dialog.show();
	}
}
