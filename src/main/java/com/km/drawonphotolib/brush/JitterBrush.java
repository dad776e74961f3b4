/*
 * Draws a rough, sketchy stroke. Each finger move adds three line pieces: the true segment, one
 * copy shifted up-left and one shifted down-right, both by random amounts. The stroke width is
 * capped at 10 for both the paint and the random offsets, while getStrokeWidth reports the width
 * as it was requested. Down resets the path and records the start point, move adds the three
 * pieces, and up adds a straight line to the release point. Because the offsets are random, each
 * call to createPreview produces a different bitmap from the same fixed points.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class JitterBrush implements Brush {
    private Paint paint;
    private Path path;
    /**
     * Null until startStroke runs, and jitteredSegments reads it, so a stroke must begin with
     * ACTION_DOWN or startStroke.
     */
    private PointF lastPoint;
    private int width;
    private int color;
    private int alpha;
    private int brushType;
    /**
     * The width as requested, truncated to int; the field width holds the capped value.
     */
    private int requestedWidth;

    public JitterBrush() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Round caps are the default, and setStrokeCap can replace them.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float xPos = event.getX();
        float yPos = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(xPos, yPos);
                break;

            case MotionEvent.ACTION_MOVE:
                jitteredSegments(xPos, yPos);
                break;

            case MotionEvent.ACTION_UP:
                // After a move, the path's current point is the end of the down-right copy, so
                // this line runs from that shifted point to where the finger lifts.
                continueStroke(xPos, yPos);
                break;
        }
    }

    @Override
    public void setDensity(float value) {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setStrokeWidth(float width) {
        requestedWidth = (int) width;
        // The comparison uses the float, so 25 and 10.5 both become 10, while 6.7 is truncated to
        // 6.
        this.width = (width > 10) ? 10 : (int) width;
        paint.setStrokeWidth(this.width);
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
        // Callers see the requested width, such as 25, rather than the capped 10 used for drawing.
        return requestedWidth;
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
        paint.setStrokeCap(cap);
    }

    @Override
    public Bitmap createPreview() {
        // Each point goes through jitteredSegments, so the preview gets fresh random offsets on
        // every call.
        ControlPoint point = new ControlPoint(35, 48, 12, 8);
        startStroke(point.getX(), point.getY());

        point = new ControlPoint(41, 51, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(65, 79, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(75, 84, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(85, 96, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(110, 96, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(140, 85, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(170, 75, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(200, 65, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(230, 55, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(260, 45, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(290, 35, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(320, 35, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(350, 45, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(370, 58, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(390, 76, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(410, 90, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(430, 90, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(460, 76, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(490, 64, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        point = new ControlPoint(510, 54, 12, 8);
        jitteredSegments(point.getX(), point.getY());

        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));

        return bitmap;
    }

    public double randomBetween(int from, int to) {
        // Returns a whole number from 'from' to 'to' inclusive: Math.random is below 1, so with
        // from 0 and to 11 the floor lies between 0 and 11, which gives twelve possible values.
        return Math.floor(Math.random() * (to - from + 1)) + from;
    }

    /*
     * Drawing segments
     */
    public void jitteredSegments(float x, float y) {
        // With width 10, each coordinate at each end is shifted independently by 0 to 11, so this
        // copy wanders up-left and is not parallel to the true segment.
        path.moveTo((float) (lastPoint.x - randomBetween(0, width + 1)), (float) (lastPoint.y - randomBetween(0, width + 1)));
        path.lineTo((float) (x - randomBetween(0, width + 1)), (float) (y - randomBetween(0, width + 1)));
        // The true, unshifted segment from the last point to the new one.
        path.moveTo(lastPoint.x, lastPoint.y);
        path.lineTo(x, y);
        // The down-right copy, shifted by the same range in the opposite direction.
        path.moveTo((float) (lastPoint.x + randomBetween(0, width + 1)), (float) (lastPoint.y + randomBetween(0, width + 1)));
        path.lineTo((float) (x + randomBetween(0, width + 1)), (float) (y + randomBetween(0, width + 1)));

        // The unshifted point is stored, so the next segment starts from the finger's real
        // position.
        lastPoint = new PointF(x, y);
    }

    public void startStroke(float x, float y) {
        // Clears the previous stroke, so only the newest stroke is drawn.
        path.reset();
        lastPoint = new PointF(x, y);
        path.moveTo(x, y);
    }

    public void continueStroke(float x, float y) {
        PointF pointF = new PointF(x, y);
        lastPoint = pointF;
        // Draws from the path's current point, which after a move is the shifted end of the last
        // copy.
        path.lineTo(pointF.x, pointF.y);
    }

    @Override
    public float getDensity() {
        return 0;
    }


}
