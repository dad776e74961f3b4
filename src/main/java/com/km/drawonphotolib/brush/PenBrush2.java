/*
 * Draws a pen-like stroke as pairs of straight lines: each move adds a segment from the previous
 * point, plus a parallel copy shifted up and left by half the stroke width. A touch down resets
 * the path and sets started; moves before that are ignored, and touch up is not handled, so the
 * stroke stays until the next down. The constructor fixes the paint to STROKE style with butt
 * caps, and setStrokeWidth sets the paint to the truncated width plus 3. createPreview goes
 * through the same start and extend methods, so it replaces the current path, and draws the result
 * into a 620x140 bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;

public class PenBrush2 implements Brush {

	private int brushType;
	private boolean drawing;

	private int size;
	private int color;
	private int alpha;
	private float strokeWidth, paintWidth;
	/**
	 * Guards extendStroke until startStroke has set lastPoint, so a move before any down never
	 * reads a null point.
	 */
	private boolean started;
	private PointF lastPoint;
	private Path path = new Path();
	private Paint paint = new Paint();

	public PenBrush2() {
		// STROKE style keeps the open line segments from being filled.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
	}

	@Override
	public void onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// With no ACTION_UP case, the finished stroke stays in the path until the next ACTION_DOWN
		// resets it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public float getDensity() {
		return size;
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		// For a width of 4.6, paintWidth becomes 7 while getStrokeWidth reports 4.
		this.paintWidth = ((int)strokeWidth)+3;
		paint.setStrokeWidth(paintWidth);
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getStrokeWidth() {
		return (int) strokeWidth;
	}

	@Override
	public int getBrushType() {
		return brushType;
	}

	@Override
	public void setBrushType(int brushType) {
		this.brushType = brushType;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	/**
	 * This does nothing, so the cap stays BUTT from the constructor.
	 */
	@Override
	public void setStrokeCap(Paint.Cap cap) {
	}

	@Override
	public Bitmap createPreview() {
		setDrawing(true);

		// Only the point's x and y are read; the sequence is the same curve the other brushes use
		// for their previews.
		ControlPoint p1 = new ControlPoint(35, 48, 12, 8);
		startStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(41, 51, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(65, 79, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(75, 84, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(85, 96, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(110, 96, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(140, 85, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(170, 75, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(200, 65, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(230, 55, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(260, 45, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(290, 35, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(320, 35, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(350, 45, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(370, 58, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(390, 76, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(410, 90, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(430, 90, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(460, 76, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(490, 64, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		p1 = new ControlPoint(510, 54, 12, 8);
		extendStroke(p1.getX(), p1.getY());

		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}

	@Override
	public void setDensity(float size) {
		// Truncated to int, so a density of 2.7 reads back as 2.0.
		this.size = (int) size;
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

	public void extendStroke(float x, float y) {
		if (!started)
			return;
		// a line from the previous point to the current point, plus a copy
		// shifted up and left by half the stroke width
		path.moveTo(lastPoint.x, lastPoint.y);
		path.lineTo(x, y);

		// The shift uses the raw strokeWidth, not paintWidth; with width 10, a segment from
		// (100,50) to (120,60) gets a copy from (95,45) to (115,55).
		path.moveTo(lastPoint.x - strokeWidth / 2, lastPoint.y - strokeWidth
				/ 2);
		path.lineTo(x - strokeWidth / 2, y - strokeWidth / 2);
		lastPoint = new PointF(x, y);
	}

	public void startStroke(float x, float y) {
		// Resetting discards the previous stroke, so only one stroke is held at a time.
		path.reset();
		started = true;
		lastPoint = new PointF(x, y);
	}

}
