/*
 * Styles itself completely in the constructor and keeps the standard check mark, so nothing needs
 * to be called afterwards. Both the background and the text colour switch on the checked state
 * through state lists.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box for one question type: its mark plus a light blue label with blue text when checked,
 * a white label with grey text when not.
 * <p>
 * Callers register the box as its own click listener. CheckBox already flips its state in
 * performClick before the listener runs, so onClick does not flip it again: one click changes the
 * state once and the checked-change listener fires once.
 */
public class SubjectItemCheckboxTextView extends CheckBox implements View.OnClickListener {

	public SubjectItemCheckboxTextView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int h = (int) (8 * density);
		int v = (int) (6 * density);
		// The current left padding is kept, leaving the space beside the check mark alone. Right,
		// top and bottom become 8dp and 6dp, which is 16 and 12 px at density 2.
		setPadding(getPaddingLeft(), v, h, v);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		GradientDrawable checked = new GradientDrawable();
		checked.setColor(Color.parseColor("#e1f1fb"));
		checked.setCornerRadius(4 * density);
		// The stroke is the density truncated but at least 1 pixel, so 1.5 gives 1 and 3 gives 3.
		checked.setStroke((int) Math.max(1, density), Color.parseColor("#2fa3e6"));

		GradientDrawable unchecked = new GradientDrawable();
		unchecked.setColor(Color.WHITE);
		unchecked.setCornerRadius(4 * density);
		unchecked.setStroke((int) Math.max(1, density), Color.parseColor("#c8ccd2"));

		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_checked }, checked);
		// The catch-all empty state must come after the checked state, since the first matching
		// entry wins.
		background.addState(new int[] {}, unchecked);
		setBackgroundDrawable(background);

		setTextColor(new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
				new int[] { Color.parseColor("#1a7fc0"), Color.parseColor("#4a576c") }));
	}

	@Override
	public void onClick(View v) {
		// performClick has already flipped the state; flipping here would undo the click.
	}
}
