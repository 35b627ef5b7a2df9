/*
 * Inflates one row and fills in the name and "共N题" once. Each row keeps its own list of chosen
 * items, and the size of that list drives the "已选N题" text. The click handler passes the row's
 * fixed index and the live list. Because that same list object is shared, changes made by the
 * listener or through getSubjectItemInfoList do not appear on screen until updateView runs.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;
import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise package: its name, its number of questions and how many items are chosen in it.
 * The view owns its list of chosen items; a tap hands that same list (an ArrayList, so it can go
 * into an Intent) to the listener, and whoever refills it calls updateView afterwards.
 */
public class HomeworkPackageItemView extends LinearLayout {

	/**
	 * Given at construction and passed back on every click so the listener can tell rows apart; it
	 * never changes.
	 */
	private int mIndex;
	private TextView mTxtSelectNum;
	private View mDivider;
	private List<SubjectItemInfo> mSubjectItemInfoList = new ArrayList<SubjectItemInfo>();
	private OnPackageItemClickListener mOnPackageItemClickListener;

	public interface OnPackageItemClickListener {
		void onPackageItemClick(int position, List<SubjectItemInfo> subjectItemInfoList);
	}

	public HomeworkPackageItemView(Context context, int index, String name, int cnt) {
		super(context);
		mIndex = index;
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.package_item_layout, this);
		((TextView) findViewById(R.id.txtTitle)).setText(name);
		((TextView) findViewById(R.id.txtTip)).setText("共" + cnt + "题");
		mTxtSelectNum = (TextView) findViewById(R.id.txtSelectNum);
		mDivider = findViewById(R.id.dividor_package);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click with no listener set does nothing.
				if (mOnPackageItemClickListener != null) {
					mOnPackageItemClickListener.onPackageItemClick(mIndex, mSubjectItemInfoList);
				}
			}
		});
		// Shows "已选0题" in grey at first, because the list starts empty.
		updateView();
	}

	public void setPackageItemOnClickListener(OnPackageItemClickListener listener) {
		mOnPackageItemClickListener = listener;
	}

	/**
	 * Shows "已选N题" for the chosen items, red when N is above 0, grey otherwise.
	 */
	public void updateView() {
		int size = mSubjectItemInfoList.size();
		mTxtSelectNum.setText("已选" + size + "题");
		mTxtSelectNum.setTextColor(Color.parseColor(size > 0 ? "#e55d5d" : "#777d85"));
	}

	/**
	 * Empties the chosen items and shows the count again.
	 */
	public void clearSelect() {
		mSubjectItemInfoList.clear();
		updateView();
	}

	public List<SubjectItemInfo> getSubjectItemInfoList() {
		return mSubjectItemInfoList;
	}

	public void setDottedLineDividerVisibility(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden divider takes no space.
		mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
