/*
 * Sprays randomly styled triangles: each touch down or move, and each preview point, adds a
 * particle at that position with a random stroke width, alpha, scale, colour and size. draw
 * repaints every particle gathered so far, and nothing in this class removes them, so preview
 * particles and drawn ones accumulate in one list. Down events also record the point and add a
 * PathSegment built on a static Path that is shared by all instances; draw does not read these.
 * drawParticle sets colour, style, width, cap and alpha on strokePaint for each particle, so the
 * colour, width and cap setters only change strokePaint until the next particle is drawn.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;
import com.km.drawonphotolib.shape.PathSegment;

import java.util.ArrayList;

public class SprayBrush2 implements Brush {

	private boolean drawing;
	private int brushType;

	/**
	 * Grows by one particle per down, move or preview point.
	 */
	ArrayList<SprayParticle> particles;
	private ArrayList<PointF> points = new ArrayList<PointF>();
	private ArrayList<PathSegment> layers = new ArrayList<PathSegment>();
	/**
	 * Static, so every instance's moveTo calls build up in this one Path.
	 */
	private static Path sharedPath = new Path();
	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();

	private class SprayParticle {
		private int rotation;
		private float scale;
		private int width;
		private int height;
		private PointF position = new PointF();
		private int strokeWidth;
		private int alpha;
		private int color;
	}

	public SprayBrush2() {
		particles = new ArrayList<SprayParticle>();
		fillPaint.setColor(Color.RED);
	}

	/**
	 * Values come from randomInRange, which includes both ends: stroke width 10 to 50, alpha 30 to
	 * 255, scale 0.1 to 2.0 in steps of 0.1, and equal width and height of 50 to 100.
	 */
	private void addParticle(float x, float y) {
		SprayParticle particle = new SprayParticle();
		particle.position.x = x;
		particle.position.y = y;
		particle.rotation = (int) randomInRange(0, 180);
		particle.strokeWidth = (int) randomInRange(10, 50);
		particle.alpha = (int) randomInRange(30, 255);
		// A draw of 7 gives a scale of 0.7.
		particle.scale = (float) (randomInRange(1, 20) / 10.0);
		particle.color = Color.rgb((int) randomInRange(0, 255),
				(int) randomInRange(0, 255), (int) randomInRange(0, 255));
		particle.width = particle.height = (int) randomInRange(50, 100);
		particles.add(particle);
	}

	private void drawParticle(Canvas canvas, SprayParticle particle) {
		if (particle == null)
			return;

		// save and restore bracket the translate and scale so they do not carry over to the next
		// particle.
		canvas.save();
		canvas.translate(particle.position.x, particle.position.y);

		// strokePaint is shared, so it is set again for each particle before drawing.
		strokePaint.setColor(particle.color);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(particle.strokeWidth);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setAlpha(particle.alpha);

		// Scaling after the translate scales the triangle about the particle position, which is
		// the top-left corner of its bounding box rather than its centre.
		canvas.scale(particle.scale, particle.scale);
		canvas.rotate(particle.rotation * 0);

		for (int i = 5; i > 0; i--) {
			Path path = createTriangle(particle);
			canvas.drawPath(path, strokePaint);
		}

		canvas.restore();
	}

	/**
	 * Apex at the top centre and base at y = min(width, height); for width = height = 60 the
	 * corners are (30,0), (60,60) and (0,60).
	 */
	private Path createTriangle(SprayParticle particle) {
		int width = particle.width;
		int height = particle.height;

		Path path = new Path();
		double minDim = Math.min(width, height);

		Rect bounds = new Rect(0, 0, width, height);
		int halfWidth = width / 2;
		int centerX = bounds.left + halfWidth;
		int top = bounds.top;

		path.moveTo(centerX, top);
		float bottomY = (int) (top + minDim);
		path.lineTo(centerX + halfWidth, bottomY);
		path.lineTo(centerX - halfWidth, bottomY);
		path.lineTo(centerX, top);
		path.close();

		return path;
	}

	/**
	 * Returns a whole number from min to max inclusive; for (10, 50) the range is 41, so floor
	 * gives 0 to 40 and the result is 10 to 50.
	 */
	public double randomInRange(int min, int max) {
		double range = max - min + 1;
		return min + Math.floor(Math.random() * range);
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

	/**
	 * Records the point, moves the shared path to it, adds a black PathSegment with width 2, then
	 * sprays a first particle there.
	 */
	private void startLayer(int x, int y) {
		PointF point = new PointF();
		point.x = x;
		point.y = y;
		points.add(point);
		sharedPath.moveTo(point.x, point.y);
		layers.add(new PathSegment(sharedPath, 2, Color.BLACK));
		addParticle(x, y);
	}

	public void sprayAt(float x, float y) {
		addParticle(x, y);
	}

	public void sprayMove(MotionEvent event) {
		addParticle(event.getX(), event.getY());
	}

	@Override
	public void onTouch(MotionEvent event) {
		setDrawing(false);
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startSpray(event, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			sprayMove(event);
			break;
		// endSpray has no body, so the particles stay after the finger lifts.
		case MotionEvent.ACTION_UP:
			endSpray();
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < particles.size(); i++) {
			drawParticle(canvas, particles.get(i));
		}
	}

	@Override
	public float getDensity() {
		return 0;
	}

	@Override
	public int getAlpha() {
		return 0;
	}

	@Override
	public int getStrokeWidth() {
		return 0;
	}

	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setStrokeWidth(float strokeWidth) {
		// This width holds only until drawParticle sets each particle's own width.
		strokePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void setColor(int color) {
		strokePaint.setColor(color);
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
	public void setDensity(float density) {
	}

	@Override
	public void setStrokeCap(Paint.Cap cap) {
		strokePaint.setStrokeCap(cap);

	}

	/**
	 * Adds 21 particles, 1 from startLayer and 20 from sprayAt, to the same list that touch input
	 * uses, so the bitmap also shows any particles sprayed earlier.
	 */
	@Override
	public Bitmap createPreview() {
		ControlPoint p1 = new ControlPoint(35, 48, 12, 8);
		startLayer(p1.getX(), p1.getY());

		p1 = new ControlPoint(41, 51, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(65, 79, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(75, 84, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(85, 96, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(110, 96, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(140, 85, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(170, 75, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(200, 65, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(230, 55, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(260, 45, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(290, 35, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(320, 35, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(350, 45, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(370, 58, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(390, 76, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(410, 90, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(430, 90, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(460, 76, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(490, 64, 12, 8);
		sprayAt(p1.getX(), p1.getY());

		p1 = new ControlPoint(510, 54, 12, 8);
		sprayAt(p1.getX(), p1.getY());
		// The points span x 35 to 510 and y 35 to 96, inside this 620x140 bitmap; particles up to
		// 200 pixels across can extend past its edges and are clipped.
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return bitmap;
	}

	/**
	 * Does the same as startLayer, but takes float coordinates from a touch event.
	 */
	public void startSpray(MotionEvent event, float x, float y) {
		PointF point = new PointF();
		point.x = x;
		point.y = y;
		points.add(point);
		sharedPath.moveTo(point.x, point.y);
		layers.add(new PathSegment(sharedPath, 2, Color.BLACK));
		addParticle(x, y);
	}

	public void endSpray() {
	}

}
