/*
 * Holds a bitmap and its placement. draw and contains both use one matrix, so hit-testing matches
 * what is drawn, rotation included.
 */
package com.km.cutpaste.util.sticker.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** A picture on the paste canvas that can be moved, scaled and turned. */
public class BitmapSticker {

	private Bitmap bitmap;
	public float centerX;
	public float centerY;
	public float scale = 1.0f;
	public float angle;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	public BitmapSticker(Bitmap bitmap, Resources resources) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public StickerInfo getInfo() {
		return new StickerInfo(centerX, centerY, scale, angle);
	}

	private Matrix matrix() {
		Matrix m = new Matrix();
		// The order matters: the bitmap's centre is moved to the origin, scaled and turned about
		// it, and then moved to centerX and centerY.
		m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		m.postScale(scale, scale);
		m.postRotate(angle);
		m.postTranslate(centerX, centerY);
		return m;
	}

	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		matrix().invert(inverse);
		float[] p = { x, y };
		// Maps the touch back into bitmap pixels. Example: a 100×50 bitmap at scale 2, angle 0 and
		// centre (300, 200) maps the point (390, 240) to (95, 45), which is inside.
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix(), paint);
	}
}
