/*
 * Records a single touch stroke as a smoothed Path and paints it with a stroke-style Paint whose
 * INNER blur mask softens the stroke only inside its outline and draws nothing beyond it. Touch
 * events feed three helpers that share lastX/lastY: startPath begins a stroke, smoothCurveTo
 * extends it with midpoint-ended quadratic curves, and lineToLast finishes it. Color, width, alpha
 * and cap go straight into the one Paint that draw uses. createPreview runs the same helpers over
 * fixed points and renders the result into a bitmap.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

/**
 * One instance holds a single path, so a new ACTION_DOWN or a createPreview call discards whatever
 * stroke was there before.
 */
public class InnerBlurBrush implements Brush {
    /**
     * Stroke width of this brush
     */
    private int strokeWidth;

    /**
     * Smooth width of this brush
     */
    private int baseWidth;

    /**
     * Color on which this brush will draw the stroke
     */
    private int color;

    /**
     * Initialized path on which the user has drawn
     */
    private Path path = new Path();

    /**
     * Paint to be used to draw path with given attribute
     */
    private Paint paint = new Paint();

    /**
     * Layer
     */
    private int brushType;

    private float lastX;
    private float lastY;
    /**
     * Value from setDensity truncated toward zero, returned as a float by getDensity.
     */
    private int blurRadius;
    private int alpha;
    private Paint.Cap cap;

    /**
     * Only antialiasing, dithering, style and the mask filter are set here; color, width, alpha
     * and cap keep Paint defaults until their setters run.
     */
    public InnerBlurBrush() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        // We don't want to fill shape but
        // We want to create a thick border around shape
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(null);
        // INNER with radius 20 blurs inward from the stroke's outline, so the stroke stays inside
        // its width instead of spreading a halo like a NORMAL blur.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.INNER));
    }

    /**
     * Each call ends on the midpoint between the previous and current samples and bends toward the
     * previous one. E.g. after (41,51) comes (65,79): control (41,51), end (53,65).
     */
    private void smoothCurveTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    /**
     * Resets the path so each stroke starts empty; lastX/lastY must be set here, otherwise the
     * first curve would bend toward the previous stroke's end.
     */
    private void startPath(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Joins the last midpoint to the last sample; without it the drawn stroke would stop half a
     * step short of the final MOVE point.
     */
    private void lineToLast(float x, float y) {
        path.lineTo(lastX, lastY);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only unmasked DOWN, MOVE and UP values reach a branch; any other action leaves the path
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPath(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                smoothCurveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                lineToLast(x, y);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Use the supplied canvas to draw the stroke
        canvas.drawPath(path, paint);
    }


    @Override
    public float getDensity() {
        return blurRadius;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setDensity(float density) {
        this.blurRadius = (int) density;
    }


    @Override
    public void setStrokeWidth(float strokeWidth) {
        // Truncates to int, then widens the Paint by 3; getStrokeWidth returns the truncated
        // value, e.g. 4.9 stores 4 and paints at 7.
        this.baseWidth = (int) strokeWidth;
        this.strokeWidth = baseWidth + 3;
        paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setColor(int color) {
        // We wil also need to change its paint
        paint.setColor(color);
        this.color = color;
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
        // The Paint is updated first, so the next draw uses the new alpha; the field keeps the
        // value for getAlpha.
        paint.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        this.cap = cap;
    }

    /**
     * Writes into the same path the user draws in, so after this call draw renders the sample
     * curve until the next ACTION_DOWN; startPath must come first to set lastX/lastY.
     */
    @Override
    public Bitmap createPreview() {
        ControlPoint s = new ControlPoint(35, 48, 12, 8);
        startPath(s.getX(), s.getY());

        s = new ControlPoint(41, 51, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(65, 79, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(75, 84, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(85, 96, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(110, 96, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(140, 85, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(170, 75, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(200, 65, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(230, 55, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(260, 45, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(290, 35, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(320, 35, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(350, 45, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(370, 58, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(390, 76, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(410, 90, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(430, 90, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(460, 76, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(490, 64, 12, 8);
        smoothCurveTo(s.getX(), s.getY());

        s = new ControlPoint(510, 54, 12, 8);
        smoothCurveTo(s.getX(), s.getY());
        // The 620 by 140 bitmap starts transparent; draw paints the inner-blurred sample curve
        // onto it through a Canvas.
        Bitmap previewBitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(previewBitmap);
        draw(canvas);
        return previewBitmap;
    }

}
