/*
 * Styles a plain CheckBox entirely in code. The constructor hides the check mark and applies
 * palette entry 0. initView sets size, spacing and wrapping. setBackground swaps in a background
 * and a text colour that both switch on the checked state. Each call replaces only what it sets,
 * so initView and setBackground may run in any order and be repeated.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

/**
 * A check box drawn as a name label: filled with its colour and white text when checked, white
 * with a coloured border and grey text when not.
 * <p>
 * Callers register the box as its own click listener. CheckBox already flips its state in
 * performClick before the listener runs, so onClick does not flip it again: one click changes the
 * state once and the checked-change listener fires once.
 */
public class CustomCheckboxTextView extends CheckBox implements View.OnClickListener {

	/**
	 * Palette that setBackground cycles through; adding an entry changes which colour each index
	 * maps to.
	 */
	private static final int[] COLORS = { Color.parseColor("#2fa3e6"), Color.parseColor("#3bb36b"),
			Color.parseColor("#f08c2e") };

	public CustomCheckboxTextView(Context context) {
		super(context);
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The int argument picks this class's setBackground(int), not
		// View.setBackground(Drawable), so palette entry 0 is applied.
		setBackground(0);
	}

	/**
	 * Sets text size, padding and gravity. Type 1 keeps the text on one line; any other type lets
	 * it wrap.
	 */
	public void initView(int type) {
		float density = getResources().getDisplayMetrics().density;
		int h = (int) (16 * density);
		int v = (int) (8 * density);
		setPadding(h, v, h, v);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		setSingleLine(type == 1);
	}

	/**
	 * Picks the label colour by index: blue, green and orange in turn.
	 */
	public void setBackground(int index) {
		// Math.abs and the modulo map any index onto the palette: 4 gives entry 1 and -5 gives
		// entry 2.
		int color = COLORS[Math.abs(index) % COLORS.length];
		float density = getResources().getDisplayMetrics().density;

		GradientDrawable checked = new GradientDrawable();
		checked.setColor(color);
		checked.setCornerRadius(4 * density);
		// The stroke is the density truncated but never under one pixel: 1 at density 0.75, 1 at
		// 1.5, 3 at 3.
		checked.setStroke((int) Math.max(1, density), color);

		GradientDrawable unchecked = new GradientDrawable();
		unchecked.setColor(Color.WHITE);
		unchecked.setCornerRadius(4 * density);
		unchecked.setStroke((int) Math.max(1, density), color);

		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_checked }, checked);
		// StateListDrawable uses the first matching entry, and the empty set matches every state,
		// so it must be added last.
		background.addState(new int[] {}, unchecked);
		setBackgroundDrawable(background);

		setTextColor(new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
				new int[] { Color.WHITE, Color.parseColor("#4a576c") }));
	}

	@Override
	public void onClick(View v) {
		// performClick has already flipped the state; flipping here would undo the click.
	}
}
