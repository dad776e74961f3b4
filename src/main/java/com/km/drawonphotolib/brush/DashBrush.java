/*
 * Draws a freehand stroke as a row of triangles stamped along one smoothed Path. A touch down
 * resets the path and starts it. Each move appends a quadratic curve that ends at the midpoint
 * toward the new point, and touch up closes the gap with a straight line to the last stored point.
 * Every draw builds a new PathDashPathEffect from the current dashSize, so width changes show on
 * the next draw. createPreview runs a fixed point list through the same stroke methods, which
 * replaces any stroke in progress, and renders it into a 620x140 bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;

public class DashBrush implements Brush {

	private int brushType;
	private boolean drawing;

	/**
	 * dashSize is the set width truncated plus 3, and it is both the triangle size and the spacing
	 * between stamps; baseWidth keeps the truncated width as set and is what getStrokeWidth
	 * reports.
	 */
	private int dashSize, baseWidth;
	private Paint.Cap cap;
	private float size;
	private int color, alpha;

	/**
	 * Last touch point, stored as ints; extendStroke uses it as the curve control point and
	 * endStroke draws to it.
	 */
	private int lastX, lastY;
	private Path path = new Path();
	private Paint paint = new Paint();

	// triangle stamped along the stroke by the dash effect
	private Path createDashShape(float relativeSize) {
		// Triangle centred on the origin with its flat edge at y = -s/2 and its apex at y = +s/2;
		// for s = 8 the corners are (-4,-4), (4,-4) and (0,4).
		Path p = new Path();
		p.moveTo(-relativeSize / 2, -relativeSize / 2);
		p.lineTo(relativeSize / 2, -relativeSize / 2);
		p.lineTo(0, relativeSize / 2);
		p.close();
		return p;
	}

	/**
	 * Both arguments are ignored: extendStroke's curves stop at midpoints, so this line runs from
	 * that midpoint to the last recorded point to finish the stroke.
	 */
	private void endStroke(float x2, float y2) {
		path.lineTo(lastX, lastY);
	}

	private void extendStroke(float x2, float y2) {
		// The previous point is the control point and the segment ends halfway to the new point;
		// for last (10,10) and new (20,30) the curve ends at (15,20), where the next segment
		// starts, which keeps the joins smooth.
		path.quadTo(lastX, lastY, (lastX + x2) / 2, (lastY + y2) / 2);
		lastX = (int) x2;
		lastY = (int) y2;
	}

	private void startStroke(float x2, float y2) {
		path.reset();
		path.moveTo(x2, y2);
		lastX = (int) x2;
		lastY = (int) y2;
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Coordinates are truncated to ints before use, so the path moves in whole pixels.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			endStroke(x, y);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The advance equals dashSize, so the triangles sit edge to edge; phase 0 starts stamping
		// at the path start, and ROTATE turns each stamp to follow the path direction.
		PathDashPathEffect pathEffect = new PathDashPathEffect(
				createDashShape(dashSize), dashSize, 0,
				PathDashPathEffect.Style.ROTATE);
		paint.setPathEffect(pathEffect);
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
		this.baseWidth = (int) strokeWidth;
		// For a stroke width of 5, dashSize and the paint width become 8.
		dashSize = ((int) strokeWidth) + 3;
		paint.setStrokeWidth(dashSize);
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
		return baseWidth;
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

	@Override
	public void setStrokeCap(Paint.Cap cap) {
		this.cap = cap;
		paint.setStrokeCap(cap);
	}

	@Override
	public Bitmap createPreview() {
		setDrawing(true);

		// Each point is passed through the same start and extend steps as touch input; only its x
		// and y are read here.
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

		// The points span x 35 to 510 and y 35 to 96, so they fit inside this 620x140 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}

	@Override
	public void setDensity(float size) {
		// The value is truncated before it is stored in the float field, so 2.7 is returned as
		// 2.0.
		this.size = (int) size;
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

}
