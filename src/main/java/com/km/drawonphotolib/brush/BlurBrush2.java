/*
 * Records one finger stroke as a smoothed Path and paints it with a single stroke Paint that also
 * casts a white shadow. Touch events build the path: ACTION_DOWN resets it at the touch point,
 * each ACTION_MOVE adds a quadratic curve, and ACTION_UP adds a closing straight segment. Width,
 * color, alpha and cap setters write straight into the shared paint, so they take effect on the
 * next draw. createPreview feeds a fixed wave of points through the same stroke methods and
 * renders them into a 620 by 140 bitmap, replacing any stroke already in the path.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class BlurBrush2 implements Brush {
    /**
     * Holds only the current stroke, because startStroke resets it.
     */
    private Path path;
    private Paint paint;
    private int alpha;
    /**
     * The previous touch point, truncated to whole pixels; it becomes the control point of the
     * next curve.
     */
    private int lastX, lastY;
    private Paint thicknessPaint,outerPaint,solidPaint;
    /**
     * width and spacing keep the float values passed to their setters, truncated to int.
     */
    private int width, brushType, spacing, lastWidth;

    private int color;
    private Paint.Cap cap;
    private boolean preview;

    public BlurBrush2() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each curve ends only at a midpoint, so this straight segment carries the stroke on to the
     * last recorded touch point.
     */
    private void endStroke(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    private void continueStroke(float x, float y) {
        int touchX = (int) x;
        int touchY = (int) y;
        // The last point is the control point and the midpoint is the end, which keeps joins
        // smooth; with last (41,51) and new (65,79), the curve ends at (53,65). Dividing by 2.0f
        // keeps the half pixel that integer division would drop.
        path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
        // The stored point is truncated, so a touch at 65.7 is kept as 65.
        lastX = touchX;
        lastY = touchY;
    }

    private void startStroke(float x, float y) {
        // Resetting discards the previous stroke, so the path only ever holds the newest one.
        path.reset();
        path.moveTo(x, y);
        lastX = (int) x;
        lastY = (int) y;
    }

    @Override
    public void onTouch(MotionEvent event) {
        setPreview(false);
        // Coordinates are truncated to whole pixels before they reach the stroke methods.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Any other action, such as ACTION_CANCEL, leaves the path as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                break;

            case MotionEvent.ACTION_UP:
                endStroke(x, y);
                break;
        }
    }

    @Override
    public void setDensity(float value) {
        // The value is truncated, so 2.9 is stored as 2 and getDensity then returns 2.0.
        this.spacing = (int) value;
    }

    @Override
    public void draw(Canvas canvas) {
        thicknessPaint = new Paint();
        thicknessPaint.setStrokeWidth(width);
        thicknessPaint.setAlpha(alpha);
        thicknessPaint.setColor(Color.WHITE);
        thicknessPaint.setAntiAlias(true);
        thicknessPaint.setDither(true);
        thicknessPaint.setStyle(Paint.Style.STROKE);
        thicknessPaint.setStrokeJoin(Paint.Join.ROUND);

        outerPaint = new Paint();
        outerPaint.setStrokeWidth(width);
        outerPaint.setAlpha(alpha);
        outerPaint.setColor(Color.WHITE);
        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeJoin(Paint.Join.ROUND);

        solidPaint = new Paint();
        solidPaint.setStrokeWidth(width);
        solidPaint.setAlpha(alpha);
        solidPaint.setColor(Color.WHITE);
        solidPaint.setAntiAlias(true);
        solidPaint.setDither(true);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);

        thicknessPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER));
        outerPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER));
        solidPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));

        paint.setAntiAlias(true);
        // The shadow has radius 30, is offset 10 right and 5 down, and is opaque white; it is set
        // on the same paint the path is drawn with.
        paint.setShadowLayer(30f, 10f, 5f, 0xFFFFFFFF);
        // Color, width, alpha and cap come from whatever the setters last wrote into this paint.
        canvas.drawPath(path, paint);
    }

    @Override
    public float getDensity() {
        return spacing;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Truncated, so 7.8 gives a 7 pixel stroke.
        this.width = (int) width;
        lastWidth = (int) width;
        paint.setStrokeWidth(this.width);
    }

    @Override
    public void setColor(int color) {
        // On Android, setColor also replaces the paint's alpha with the color's own alpha, so
        // setAlpha must be called after setColor to take effect.
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getStrokeWidth() {
        return width;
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
        // This changes only the paint's alpha, and a later setColor overwrites it.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        setStrokeCap2(cap);
    }

    @Override
    public Bitmap createPreview() {
        setPreview(true);
        // Only the x and y of each ControlPoint feed the path, which runs as a wave from (35,48)
        // to (510,54).
        ControlPoint point = new ControlPoint(35, 48, 12, 8);
        startStroke(point.getX(), point.getY());

        point = new ControlPoint(41, 51, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(65, 79, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(75, 84, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(85, 96, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(110, 96, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(140, 85, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(170, 75, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(200, 65, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(230, 55, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(260, 45, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(290, 35, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(320, 35, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(350, 45, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(370, 58, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(390, 76, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(410, 90, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(430, 90, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(460, 76, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(490, 64, 12, 8);
        continueStroke(point.getX(), point.getY());

        point = new ControlPoint(510, 54, 12, 8);
        continueStroke(point.getX(), point.getY());

        // The points reach x 510 and y from 35 to 96, which leaves room inside 620 by 140 for the
        // stroke width and the shadow offset.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /**
     * Keeps the cap in a field as well as on the paint, and setStrokeCap delegates here.
     */
    public void setStrokeCap2(Paint.Cap cap) {
        this.cap = cap;
        paint.setStrokeCap(cap);
    }


}
