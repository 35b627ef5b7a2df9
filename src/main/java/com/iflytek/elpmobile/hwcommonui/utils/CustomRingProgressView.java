/*
 * Stores three non-negative counts and invalidates on every change. onDraw turns the counts into
 * sweep angles proportional to their share of the sum. It paints them as three arcs with one
 * reused Paint whose colour changes between calls. The ring is fitted into the smaller of the
 * padded width and height and centred, and the text is centred on the same point.
 */
package com.iflytek.elpmobile.hwcommonui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring split into three arcs drawn clockwise from the top: done (green), middle (orange) and
 * remaining (light grey). With displayText(true) the done share shows as a percentage in the
 * middle. An empty total draws a whole grey ring.
 */
public class CustomRingProgressView extends View {

	private static final int COLOR_DONE = Color.parseColor("#3bb36b");
	private static final int COLOR_MIDDLE = Color.parseColor("#f08c2e");
	private static final int COLOR_REMAINING = Color.parseColor("#dcdfe3");

	private int mDone = 0;
	private int mMiddle = 0;
	private int mRemaining = 0;
	private boolean mIsDisplayText = true;
	private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public CustomRingProgressView(Context context) {
		this(context, null);
	}

	public CustomRingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(Color.parseColor("#4a576c"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The default is 14sp converted to pixels with scaledDensity; setTextViewSize overrides it
		// with raw pixels.
		mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Sets the three parts, for example 7, 0, 3 for seven of ten done. Negative parts count as 0.
	 */
	public void setProgress(int done, int middle, int remaining) {
		mDone = Math.max(0, done);
		mMiddle = Math.max(0, middle);
		mRemaining = Math.max(0, remaining);
		invalidate();
	}

	public void displayText(boolean isDisplay) {
		mIsDisplayText = isDisplay;
		invalidate();
	}

	/**
	 * Sets the size of the percentage text in pixels.
	 */
	public void setTextViewSize(float size) {
		mTextPaint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(width, height);
		// Nothing is drawn until the area inside the padding has a positive size.
		if (size <= 0) {
			return;
		}
		// The stroke is one eighth of the side, and the radius runs to the middle of the stroke,
		// so the outer edge reaches exactly half the side. For size 160 the stroke is 20, the
		// radius 70 and the outer edge 80.
		float stroke = size / 8f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = (size - stroke) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mRingPaint.setStrokeWidth(stroke);

		int total = mDone + mMiddle + mRemaining;
		if (total == 0) {
			mRingPaint.setColor(COLOR_REMAINING);
			canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		} else {
			// Canvas angles start at 3 o'clock and grow clockwise, so -90 begins at the top.
			float start = -90;
			float doneSweep = 360f * mDone / total;
			float middleSweep = 360f * mMiddle / total;
			// The last sweep is the remainder, so the arcs always close the circle even if float
			// rounding leaves the first two slightly off. For 7, 0, 3 the sweeps are 252, 0 and
			// 108.
			float remainingSweep = 360f - doneSweep - middleSweep;
			mRingPaint.setColor(COLOR_DONE);
			canvas.drawArc(mOval, start, doneSweep, false, mRingPaint);
			mRingPaint.setColor(COLOR_MIDDLE);
			canvas.drawArc(mOval, start + doneSweep, middleSweep, false, mRingPaint);
			mRingPaint.setColor(COLOR_REMAINING);
			canvas.drawArc(mOval, start + doneSweep + middleSweep, remainingSweep, false, mRingPaint);
		}

		if (mIsDisplayText) {
			// Math.round gives 67 when 2 of 3 are done.
			int percent = total == 0 ? 0 : Math.round(100f * mDone / total);
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
			// until the glyphs are centred on cy.
			canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
		}
	}
}
