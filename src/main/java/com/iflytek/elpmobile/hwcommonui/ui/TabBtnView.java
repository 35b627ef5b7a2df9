/*
 * Inflates one of two layouts; the last-tab layout leaves out the right divider. The root, text
 * and bar are looked up by the same ids in both layouts, so both must define them. setTabState
 * repaints all three and runs once in the constructor.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;

/**
 * Indicator of one tab: its text with a bar under it, and a divider on its right unless it is the
 * last tab. Starts unselected. The position is the tab's index; the look does not depend on it.
 */
public class TabBtnView extends LinearLayout {

	private View mRoot;
	private TextView mTxtTab;
	private View mIndicator;

	public TabBtnView(Context context, int position, String text, boolean isLast) {
		super(context);
		View.inflate(context, isLast ? R.layout.hw_tab_last_btn : R.layout.hw_tab_btn, this);
		mRoot = findViewById(R.id.hw_tab_root);
		mTxtTab = (TextView) findViewById(R.id.tab_text);
		mIndicator = findViewById(R.id.hw_tab_indicator);
		mTxtTab.setText(text);
		setTabState(false);
	}

	/**
	 * Selected: blue bold text on white with the bar shown. Not selected: grey text on light grey
	 * without the bar.
	 */
	public void setTabState(boolean selected) {
		if (selected) {
			mRoot.setBackgroundColor(Color.WHITE);
			mTxtTab.setTextColor(Color.parseColor("#2fa3e6"));
			mTxtTab.setTypeface(Typeface.DEFAULT_BOLD);
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			mRoot.setBackgroundColor(Color.parseColor("#f2f2f2"));
			mTxtTab.setTextColor(Color.parseColor("#4a576c"));
			mTxtTab.setTypeface(Typeface.DEFAULT);
			// INVISIBLE keeps the bar's space, so the tab's height is the same whether it is
			// selected or not.
			mIndicator.setVisibility(View.INVISIBLE);
		}
	}
}
