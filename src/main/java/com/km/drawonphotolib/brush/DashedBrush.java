/*
 * Builds a dashed freehand stroke from touch events: a down event resets the path, each move
 * appends a quadratic curve smoothed through midpoints, and an up event ends the stroke at the
 * last point. draw rebuilds the dash pattern from the stroke width on every call, so width changes
 * show on the next draw. createPreview reuses the same path to render a fixed wave into a bitmap,
 * which replaces whatever stroke was in progress. Paint settings from the setters carry over
 * between strokes.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class DashedBrush implements Brush {
    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * Last touch point, truncated to whole pixels; addCurve uses it as the control point of the
     * next segment.
     */
    private int lastX;
    private int lastY;
    /**
     * Stroke width plus 3, used only to size the dash pattern; the paint itself gets the
     * unadjusted width.
     */
    private int adjustedWidth;
    private int strokeWidth;
    private Paint.Cap strokeCap;
    private int color;
    private int alpha;
    private int brushType;
    private int density;
    /**
     * Holds the truncated value passed to setDensity, which getDensity returns.
     */
    private int baseDensity;

    public DashedBrush() {
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Extends the path from the last curve's midpoint to the last recorded point, where each
     * quadTo stops short.
     */
    private void finishStroke(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    /**
     * The previous point is the control and the midpoint to the new point is the end, so segments
     * join smoothly; e.g. last (35,48) and new (41,51) give a curve ending at (38,49.5).
     */
    private void addCurve(float x, float y) {
        this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F, (this.lastY + y) / 2.0F);
        this.lastX = ((int) x);
        this.lastY = ((int) y);
    }

    private void startStroke(float x, float y) {
        // Resetting keeps only one stroke at a time.
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = ((int) x);
        this.lastY = ((int) y);
    }

    @Override
    public void onTouch(MotionEvent event) {
        int i = (int) event.getX();
        int j = (int) event.getY();
        // Other actions, such as ACTION_CANCEL, leave the path unchanged.
        switch (event.getAction()) {
            default:
                return;
            case MotionEvent.ACTION_DOWN:
                startStroke(i, j);
                return;
            case MotionEvent.ACTION_MOVE:
                addCurve(i, j);
                return;
            case MotionEvent.ACTION_UP:
                finishStroke(i, j);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Dash three times as long as the gap, both scaled by the adjusted width.
        float[] dashIntervals = new float[2];
        // Example: width 5 gives adjustedWidth 8, so 24-pixel dashes with 8-pixel gaps; before
        // setStrokeWidth is called both intervals are 0.
        dashIntervals[0] = (3 * this.adjustedWidth);
        dashIntervals[1] = adjustedWidth;
        DashPathEffect dashPathEffect = new DashPathEffect(dashIntervals, 0.0F);
        this.paint.setPathEffect(dashPathEffect);
        canvas.drawPath(this.path, this.paint);
    }


    // Draws a sample wave stroke into a preview bitmap.
    @Override
    public Bitmap createPreview() {
        // startStroke resets the shared path, so building a preview replaces any stroke drawn by
        // touch.
        ControlPoint point = new ControlPoint(35, 48, 12, 8);
        startStroke(point.getX(), point.getY());
        point = new ControlPoint(41, 51, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(65, 79, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(75, 84, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(85, 96, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(110, 96, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(140, 85, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(170, 75, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(200, 65, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(230, 55, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(260, 45, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(290, 35, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(320, 35, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(350, 45, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(370, 58, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(390, 76, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(410, 90, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(430, 90, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(460, 76, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(490, 64, 12, 8);
        addCurve(point.getX(), point.getY());
        point = new ControlPoint(510, 54, 12, 8);
        addCurve(point.getX(), point.getY());
        // The current color, alpha, width and cap all apply to the preview.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Fractional widths are truncated, e.g. 4.7 becomes 4, giving adjustedWidth 7.
        this.strokeWidth = ((int) width);
        this.adjustedWidth = (3 + this.strokeWidth);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // Paint.setColor also takes alpha from the color's top byte, so setAlpha must come
        // afterwards to keep a separate alpha.
        this.paint.setColor(color);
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
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.strokeCap = cap;
        this.paint.setStrokeCap(cap);
    }


    @Override
    public void setDensity(float density) {
        // Truncates, so 2.75 is stored and later returned as 2.0.
        this.baseDensity = ((int) density);
    }

    @Override
    public float getDensity() {
        return this.baseDensity;
    }
}
