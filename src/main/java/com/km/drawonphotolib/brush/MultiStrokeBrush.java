/*
 * Draws a freehand stroke as five parallel copies of the finger's path. Each copy is shifted
 * diagonally by a fixed offset and painted at its own opacity. Touch-down calls startStroke, which
 * clears the five paths and records the start point. Each move calls continueStroke, which appends
 * one shifted segment to every path and advances lastPoint. draw paints the five paths with five
 * paints that share color and width but differ in alpha, and createPreview replays a fixed wave of
 * points through the same two methods.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;

public class MultiStrokeBrush implements Brush {
    /**
     * Opacity for each of the five paths. All stay 0 until the first continueStroke, so a stroke
     * made of only a touch-down draws nothing visible.
     */
    private int strokeAlpha1;
    private int strokeAlpha2;
    private int strokeAlpha3;
    private int strokeAlpha4;
    private int strokeAlpha5;


    /**
     * Set by startStroke. Until then continueStroke ignores moves, which also keeps it from
     * reading lastPoint while that is still null.
     */
    private boolean drawing;
    /**
     * End point of the previous segment, unshifted; each new segment on every path starts from
     * here plus that path's offset.
     */
    private PointF lastPoint;

    private int type;
    private int spacing;
    private int brushType;


    private Path strokePath1 = new Path();
    private Path strokePath2 = new Path();
    private Path strokePath3 = new Path();
    private Path strokePath4 = new Path();
    private Path strokePath5 = new Path();

    private int color = Color.BLACK;
    private float strokeWidth = 10;
    private float strokeWidthCopy = 10;
    /**
     * Paints 1 to 5 pair with paths 1 to 5. The constructor makes all of them round-capped
     * outlines, so the separate short segments of each path meet without visible gaps.
     */
    private Paint strokePaint1 = new Paint();
    private Paint strokePaint2;
    private Paint strokePaint3;
    private Paint strokePaint4;
    private Paint strokePaint5;

    public MultiStrokeBrush() {
        strokePaint1.setStyle(Paint.Style.STROKE);
        strokePaint1.setStrokeCap(Paint.Cap.ROUND);
        strokePaint2 = new Paint();
        strokePaint2.setStyle(Paint.Style.STROKE);
        strokePaint2.setStrokeCap(Paint.Cap.ROUND);
        strokePaint3 = new Paint();
        strokePaint3.setStyle(Paint.Style.STROKE);
        strokePaint3.setStrokeCap(Paint.Cap.ROUND);
        strokePaint4 = new Paint();
        strokePaint4.setStyle(Paint.Style.STROKE);
        strokePaint4.setStrokeCap(Paint.Cap.ROUND);
        strokePaint5 = new Paint();
        strokePaint5.setStyle(Paint.Style.STROKE);
        strokePaint5.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    public void onTouch(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Only down and move are handled. Up and any other action leave the paths as they are, so
        // the last stroke stays drawn until the next touch-down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(eventX, eventY);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Alphas are applied again on every draw because Paint.setColor also replaces the paint's
        // alpha with the color's own, which would otherwise override the per-path opacity.
        strokePaint1.setAlpha(strokeAlpha1);
        strokePaint2.setAlpha(strokeAlpha2);
        strokePaint3.setAlpha(strokeAlpha3);
        strokePaint4.setAlpha(strokeAlpha4);
        strokePaint5.setAlpha(strokeAlpha5);
        canvas.drawPath(strokePath1, strokePaint1);
        canvas.drawPath(strokePath2, strokePaint2);
        canvas.drawPath(strokePath3, strokePaint3);
        canvas.drawPath(strokePath4, strokePaint4);
        canvas.drawPath(strokePath5, strokePaint5);
    }

    /**
     * Returns the value kept by setAlpha in the spacing field; it is separate from the five stroke
     * alphas used when drawing.
     */
    @Override
    public int getAlpha() {
        return spacing;
    }

    @Override
    public void setAlpha(int alpha) {
        this.spacing = alpha;
    }


    @Override
    public void setStrokeWidth(float strokeWidth2) {
        // All five paints get the same width. getStrokeWidth returns it truncated, e.g. 10.7 reads
        // back as 10.
        strokeWidth = strokeWidth2;
        strokeWidthCopy = strokeWidth2;
        strokePaint1.setStrokeWidth(strokeWidth);
        strokePaint2.setStrokeWidth(strokeWidthCopy);
        strokePaint3.setStrokeWidth(strokeWidthCopy);
        strokePaint4.setStrokeWidth(strokeWidthCopy);
        strokePaint5.setStrokeWidth(strokeWidthCopy);
    }

    @Override
    public float getDensity() {
        return 0;
    }

    @Override
    public void setDensity(float density) {

    }

    @Override
    public void setColor(int color) {
        this.color = color;
        // One color for all five paints; only the alphas applied in draw tell the copies apart.
        strokePaint1.setColor(color);
        strokePaint2.setColor(color);
        strokePaint3.setColor(color);
        strokePaint4.setColor(color);
        strokePaint5.setColor(color);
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
    public void setStrokeCap(Paint.Cap cap) {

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
    public Bitmap createPreview() {
        // The twenty-one points run from x 35 to 510 and y 35 to 96, inside the 620 by 140 bitmap
        // made below.
        ControlPoint controlPoint = new ControlPoint(35, 48, 12, 8);
        // startStroke resets all five paths first, so the preview replaces whatever stroke the
        // brush was holding.
        startStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(41, 51, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(65, 79, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(75, 84, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(85, 96, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(110, 96, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(140, 85, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(170, 75, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(200, 65, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(230, 55, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(260, 45, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(290, 35, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(320, 35, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(350, 45, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(370, 58, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(390, 76, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(410, 90, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(430, 90, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(460, 76, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(490, 64, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(510, 54, 12, 8);
        continueStroke(controlPoint.getX(), controlPoint.getY());

        Bitmap photo = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // A new ARGB_8888 bitmap starts fully transparent, so the preview shows only the five
        // strokes.
        draw(canvas);
        return photo;
    }

    public void continueStroke(float toX, float toY) {
        if (!drawing)
            return;
        // Five offset copies of the segment, each with its own opacity
        strokeAlpha1 = 255;
        // Offsets per path are -8, -2, 0, +8 and +2 on both axes. For a segment from (100,100) to
        // (120,110), path 1 gets (92,92) to (112,102) and path 4 gets (108,108) to (128,118). Each
        // segment opens with its own moveTo, so every path is a chain of separate segments.
        strokePath1.moveTo(lastPoint.x - 8, lastPoint.y - 8);
        strokePath1.lineTo(toX - 8, toY - 8);

        strokeAlpha2 = 230;
        strokePath2.moveTo(lastPoint.x - 2, lastPoint.y - 2);
        strokePath2.lineTo(toX - 2, toY - 2);

        strokeAlpha3 = 140;
        strokePath3.moveTo(lastPoint.x, lastPoint.y);
        strokePath3.lineTo(toX, toY);

        strokeAlpha4 = 130;
        strokePath4.moveTo(lastPoint.x + 8, lastPoint.y + 8);
        strokePath4.lineTo(toX + 8, toY + 8);

        strokeAlpha5 = 120;
        strokePath5.moveTo(lastPoint.x + 2, lastPoint.y + 2);
        strokePath5.lineTo(toX + 2, toY + 2);


        // The next call shifts from this unshifted point again, so the offsets never accumulate
        // along the stroke.
        lastPoint = new PointF(toX, toY);
    }

    public void startStroke(float toX, float toY) {
        drawing = true;
        lastPoint = new PointF(toX, toY);
        // Resetting first drops the previous stroke, since the brush holds one stroke at a time.
        strokePath1.reset();
        strokePath2.reset();
        strokePath3.reset();
        strokePath4.reset();
        strokePath5.reset();
        // Starts each path at the unshifted touch point; the first continueStroke then opens its
        // own shifted segment with moveTo.
        strokePath1.moveTo(toX, toY);
        strokePath2.moveTo(toX, toY);
        strokePath3.moveTo(toX, toY);
        strokePath4.moveTo(toX, toY);
        strokePath5.moveTo(toX, toY);
    }

}
