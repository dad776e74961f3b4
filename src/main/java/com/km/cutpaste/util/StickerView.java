/*
 * Keeps a list of BitmapStickers over an optional tiled texture and a fitted photo, and draws them
 * in list order, so later stickers lie on top. Touch events go first to a GestureDetector for
 * double taps, then select or drag a sticker, and then go to RotateDetector and ScaleDetector. The
 * callbacks of those two detectors change only the selected sticker, which is set on a first
 * finger down or by addSticker and cleared when it is removed.
 */
package com.km.cutpaste.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.km.cutpaste.util.sticker.model.BitmapSticker;
import com.km.cutpaste.util.sticker.model.StickerInfo;
import com.km.cutpaste.util.sticker.model.StickerListener;

import java.util.ArrayList;

/**
 * The paste canvas: a background photo or texture with cut-outs and clip-art as stickers. One finger moves a
 * sticker, two fingers scale and turn it, a double tap asks the listener what to do with it.
 */
public class StickerView extends View implements StickerListener, RotateListener, ScaleListener {

	/**
	 * List order is draw order, and stickerAt walks the list backwards to find the topmost
	 * sticker.
	 */
	private final ArrayList<BitmapSticker> stickers = new ArrayList<>();
	private Bitmap imageBitmap;
	private Paint texturePaint;
	private EditResultListener actionListener;
	private BitmapSticker selected;
	/**
	 * lastX and lastY hold the previous one-finger position. startAngle is the selected sticker's
	 * angle when the second finger went down.
	 */
	private float lastX, lastY, startAngle;
	private boolean cutMode;
	private final RotateDetector rotateDetector = new RotateDetector(this);
	private final ScaleDetector scaleDetector = new ScaleDetector(this);
	private final GestureDetector gestureDetector;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				BitmapSticker sticker = stickerAt(e.getX(), e.getY());
				if (sticker != null && actionListener != null)
					actionListener.onConfirm(sticker, StickerView.this);
				return sticker != null;
			}
		});
	}

	public void setOnActionListener(EditResultListener listener) {
		actionListener = listener;
	}

	public void setMode(boolean isCut) {
		cutMode = isCut;
	}

	/** the background photo, drawn to fit the view */
	public void setImageBitmap(Bitmap bitmap) {
		imageBitmap = bitmap;
		invalidate();
	}

	/** where the background photo is drawn (the whole view without one) */
	public RectF getImageRect() {
		RectF view = new RectF(0, 0, getWidth(), getHeight());
		if (imageBitmap == null)
			return view;
		RectF image = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
		Matrix m = new Matrix();
		// Example: a 400×400 photo in a 1000×500 view is scaled by 1.25 to 500×500 and centred,
		// giving left 250, top 0, right 750, bottom 500.
		m.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
		m.mapRect(image);
		return image;
	}

	public void setBackgroundTexture(int id) {
		Bitmap tile = BitmapFactory.decodeResource(getResources(), id);
		texturePaint = new Paint();
		texturePaint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		invalidate();
	}

	public void addSticker(BitmapSticker sticker) {
		stickers.add(sticker);
		selected = sticker;
	}

	public void removeSticker(BitmapSticker sticker) {
		stickers.remove(sticker);
		if (selected == sticker)
			selected = null;
		invalidate();
	}

	public boolean hasStickers() {
		return !stickers.isEmpty();
	}

	private BitmapSticker last() {
		// This needs at least one sticker, because on an empty list get(-1) throws
		// IndexOutOfBoundsException.
		return stickers.get(stickers.size() - 1);
	}

	/** fits the newest sticker into the rect (to half its size unless fill), centred */
	public void positionInRect(Context context, boolean fill, RectF rect) {
		BitmapSticker sticker = last();
		Bitmap b = sticker.getBitmap();
		float fit = Math.min(rect.width() / b.getWidth(), rect.height() / b.getHeight());
		// Example: a 400×200 bitmap in an 800×600 rect gives min(2, 3) = 2, so the scale is 2 with
		// fill and 1 without.
		sticker.scale = fill ? fit : fit / 2;
		sticker.centerX = rect.centerX();
		sticker.centerY = rect.centerY();
	}

	/** puts the newest sticker, at its own size, with its top-left corner at the location */
	public void positionAt(Context context, boolean keepSize, int[] location) {
		BitmapSticker sticker = last();
		sticker.scale = 1.0f;
		// At scale 1 the centre is the location plus half the bitmap size, which puts the
		// unrotated top-left corner at the location.
		sticker.centerX = location[0] + sticker.getBitmap().getWidth() / 2f;
		sticker.centerY = location[1] + sticker.getBitmap().getHeight() / 2f;
	}

	public void applyStickerInfo(BitmapSticker sticker, StickerInfo info) {
		sticker.centerX = info.centerX;
		sticker.centerY = info.centerY;
		sticker.scale = info.scale;
		sticker.angle = info.angle;
	}

	BitmapSticker stickerAt(float x, float y) {
		for (int i = stickers.size() - 1; i >= 0; i--)
			if (stickers.get(i).contains(x, y))
				return stickers.get(i);
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texturePaint != null)
			canvas.drawRect(0, 0, getWidth(), getHeight(), texturePaint);
		if (imageBitmap != null && !imageBitmap.isRecycled())
			canvas.drawBitmap(imageBitmap, null, getImageRect(), new Paint(Paint.FILTER_BITMAP_FLAG));
		for (BitmapSticker sticker : stickers)
			sticker.draw(canvas);
	}

	/** the canvas as a picture (the collage: texture and stickers) */
	public Bitmap getTextureBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// draw() also paints the view's own background. The view must be laid out first, since a
		// zero width or height makes createBitmap throw.
		draw(new Canvas(bitmap));
		return bitmap;
	}

	/** the canvas as a picture, for text art to show its text over */
	public Bitmap getBitmap() {
		return getTextureBitmap();
	}

	@Override
	public void onRotate(RotateDetector detector) {
		if (selected != null) {
			// startAngle is captured at the second finger's down, so the detector's angle is
			// applied on top of where the sticker stood then.
			selected.angle = startAngle + detector.getAngle();
			invalidate();
		}
	}

	@Override
	public void onScale(ScaleDetector detector) {
		if (selected != null) {
			selected.scale = detector.getScale();
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An event the gesture detector handles, such as a double tap on a sticker, skips
		// selection and both detectors.
		if (gestureDetector.onTouchEvent(event))
			return true;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Picks the topmost sticker under the finger, or null on empty canvas, which stops
			// dragging until the next down.
			selected = stickerAt(event.getX(), event.getY());
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (selected != null) {
				// This seeds ScaleDetector with the sticker's current scale before the event
				// reaches the detector below, so the pinch starts from that size and does not
				// jump.
				scaleDetector.setScale(selected.scale);
				startAngle = selected.angle;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null && event.getPointerCount() == 1) {
				selected.centerX += event.getX() - lastX;
				selected.centerY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When the lifted finger is index 0, the remaining finger is index 1. Resetting lastX
			// and lastY to it stops a jump on the next one-finger move.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		// Both detectors get every event that reaches this point; ScaleDetector ignores events
		// with fewer than two pointers.
		rotateDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		return true;
	}
}
