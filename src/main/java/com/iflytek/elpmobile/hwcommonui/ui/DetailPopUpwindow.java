/*
 * Builds the content once and sizes it to the screen: 85% of the width, and the natural height
 * unless that exceeds 70% of the screen height. A second, full-screen popup serves as the dimmed
 * backdrop. It is created here, shown only by showBack and closed from this popup's dismiss
 * listener. Call showBack before showDetail so the backdrop window is added first and lies beneath
 * the detail.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;

/**
 * A popup showing a title and a scrolling text. showBack dims the screen behind it and showDetail
 * shows it in the middle of the screen; both use the window of the given view. Tapping outside or
 * on "关闭" closes the popup and the dimmed background.
 */
public class DetailPopUpwindow extends PopupWindow {

	private PopupWindow mBackWindow;

	public DetailPopUpwindow(Context context, String content, String title) {
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = (int) (metrics.widthPixels * 0.85f);
		int maxHeight = (int) (metrics.heightPixels * 0.7f);

		View view = View.inflate(context, R.layout.detail_pop_layout, null);
		((TextView) view.findViewById(R.id.txtTitle)).setText(title);
		((TextView) view.findViewById(R.id.txtContent)).setText(content);
		view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Measuring at the exact width with unlimited height gives the content's full height. On a
		// 1080×1920 screen the cap is 1344 px, so content 1500 px tall is given 1344.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		setContentView(view);
		setWidth(width);
		setHeight(view.getMeasuredHeight() > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside dismiss the popup, which then runs
		// the listener below.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mBackWindow != null && mBackWindow.isShowing()) {
					mBackWindow.dismiss();
				}
			}
		});

		View back = new View(context);
		// Created here but not shown until showBack.
		mBackWindow = new PopupWindow(back, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mBackWindow.setBackgroundDrawable(new ColorDrawable(0x7DC0C0C0));
	}

	/**
	 * Dims the whole window of the view.
	 */
	public void showBack(View view) {
		mBackWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the popup in the middle of the window of the view.
	 */
	public void showDetail(View view) {
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
