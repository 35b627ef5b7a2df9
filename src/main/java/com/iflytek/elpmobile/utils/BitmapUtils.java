/*
 * Cuts the centre square of a bitmap into an anti-aliased circle of a chosen pixel size.
 */
package com.iflytek.elpmobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

	/**
	 * Returns a new size x size bitmap (pixels) holding the centre square of the source scaled to
	 * fit and cut to a circle; outside the circle is transparent. The source is not changed.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The square's side is the shorter edge, centred on the longer one: a 200x120 source gives
		// side 120, left 40 and top 0, so src spans (40,0)-(160,120).
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		Rect src = new Rect(left, top, left + side, top + side);
		RectF dst = new RectF(0, 0, size, size);

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(dst, paint);
		// SRC_IN keeps source pixels only where the oval drawn just before has alpha, so the oval
		// must be drawn first; the corners stay clear from the transparent fill.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
