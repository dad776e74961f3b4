/*
 * Draws a freehand stroke as an outer glow: the constructor gives the paint a 20-pixel outer blur
 * mask, which paints only the blurred halo outside the stroke shape and nothing inside it. A touch
 * down resets the path, each move appends a midpoint-smoothed quadratic curve, and an up event
 * ends at the last point, keeping full float precision throughout. setStrokeWidth widens the paint
 * 3 pixels beyond the requested width, and the halo forms around that wider outline. createPreview
 * reuses the same path to draw a fixed wave into a 620x140 bitmap, replacing any stroke in
 * progress.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class OuterBlurBrush implements Brush {

    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Last touch point kept as floats; addCurve uses it as the control point of the next segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Requested width plus 3; this, not strokeWidth, is the width the paint draws with.
     */
    private int adjustedWidth;
    private int strokeWidth;
    private Paint.Cap strokeCap;
    private int color;
    private int alpha;
    private int brushType;
    private int density;

    public OuterBlurBrush() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // OUTER blur keeps the interior of the stroke transparent, so the result is a 20-pixel
        // glow around the path.
        paint.setMaskFilter(new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.OUTER));
    }

    private void addCurve(float x, float y) {
        // The previous point is the control and the midpoint to the new point is the end, so
        // segments join smoothly; e.g. last (260,45) and new (290,35) give a curve ending at
        // (275,40).
        this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0F, (y + this.lastY) / 2.0F);
        this.lastX = x;
        this.lastY = y;
    }

    private void startStroke(float x, float y) {
        // Resetting keeps only one stroke at a time.
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void finishStroke(float x, float y) {
        // Extends the path from the last curve's midpoint to the last recorded point, where each
        // quadTo stops short.
        this.path.lineTo(this.lastX, this.lastY);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float f1 = event.getX();
        float f2 = event.getY();
        // Other actions, such as ACTION_CANCEL, leave the path unchanged.
        switch (event.getAction()) {
            default:
                return;
            case MotionEvent.ACTION_DOWN:
                startStroke(f1, f2);
                return;
            case MotionEvent.ACTION_MOVE:
                addCurve(f1, f2);
                return;
            case MotionEvent.ACTION_UP:
                finishStroke(f1, f2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }


    // Draws a sample wave stroke into a preview bitmap.
    @Override
    public Bitmap createPreview() {
        // startStroke resets the shared path, so building a preview replaces any stroke drawn by
        // touch.
        ControlPoint controlPoint = new ControlPoint(35, 48, 12, 8);
        startStroke(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(41, 51, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(65, 79, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(75, 84, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(85, 96, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(110, 96, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(140, 85, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(170, 75, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(200, 65, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(230, 55, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(260, 45, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(290, 35, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(320, 35, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(350, 45, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(370, 58, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(390, 76, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(410, 90, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(430, 90, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(460, 76, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(490, 64, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        controlPoint = new ControlPoint(510, 54, 12, 8);
        addCurve(controlPoint.getX(), controlPoint.getY());
        // The preview uses the current color, alpha, width, cap and the outer blur mask.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Fractional widths are truncated and then padded, e.g. 10.6 becomes 10 and the paint
        // draws at 13; getStrokeWidth reports 10.
        this.strokeWidth = (int) width;
        this.adjustedWidth = (3 + this.strokeWidth);
        this.paint.setStrokeWidth(this.adjustedWidth);
    }

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setColor(int color) {
        // Paint.setColor also takes alpha from the color's top byte, so setAlpha must come
        // afterwards to keep a separate alpha.
        this.paint.setColor(color);
        this.color = color;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    @Override
    public int getBrushType() {
        return this.brushType;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.paint.setStrokeCap(cap);
        this.strokeCap = cap;
    }


    @Override
    public void setDensity(float density) {
        // Truncates, so 2.75 is stored and later returned as 2.0.
        this.density = (int) density;
    }

    @Override
    public float getDensity() {
        return this.density;
    }
}
