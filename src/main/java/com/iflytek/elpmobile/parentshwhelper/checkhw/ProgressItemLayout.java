/*
 * A row view that inflates week_grade_layout into itself and exposes setters for the date label,
 * score label, horizontal progress bar value and drawable, and the visibility of a "no work"
 * label. Callers fill each part directly after construction.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;

public class ProgressItemLayout extends LinearLayout {
	private Context mContext;
	private TextView dateTxt;
	private TextView codeTxt;
	private ProgressBar progressBar;
	private TextView noWorkTxt;

	public ProgressItemLayout(Context context) {
		super(context);
		mContext = context;
		inflate(mContext, R.layout.week_grade_layout, this);
		initialize();
	}

	private void initialize() {
		dateTxt = (TextView) findViewById(R.id.time_txt);
		codeTxt = (TextView) findViewById(R.id.code_txt);
		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		noWorkTxt = (TextView)findViewById(R.id.no_work_txt);
	}
	
	/**
	 * The int goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setNoWorkVisible(int type){
		noWorkTxt.setVisibility(type);
	}
	
	/**
	 * Type 0 selects progress_no and type 1 selects progress_a. Any other value keeps the current
	 * drawable.
	 */
	public void setColor(int type){
		switch (type) {
		case 0:
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_no));
			break;
		case 1:
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_a));
			break;
		default:
			break;
		}
	}

	public void setDateTxt(String text) {
		dateTxt.setText(text);
	}

	public void setCodeTxt(String text) {
		codeTxt.setText(text);
	}
	
	/**
	 * The value is used as raw progress against the maximum the layout gives the bar.
	 */
	public void setCodeBar(int grade){
		progressBar.setProgress(grade);
	}

}
