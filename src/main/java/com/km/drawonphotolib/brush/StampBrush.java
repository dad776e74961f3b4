/*
 * Stamps a vector shape repeatedly along a smoothed freehand path. Touch-down resets the path at
 * the touch point, moves add quadratic curves through midpoints, and touch-up ends with a line to
 * the last stored point. draw loads the shape from a raw resource, scales it from the stroke size,
 * and hands it to a PathDashPathEffect that repeats it along the path, turning each copy to follow
 * the path's direction. lastX and lastY carry the previous point between calls, so startStroke
 * must run before the other path methods.
 */
package com.km.drawonphotolib.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.km.drawonphotolib.DrawableResources;
import com.km.drawonphotolib.RawResources;
import com.km.drawonphotolib.brushstyles.ShapeLoader;
import com.km.drawonphotolib.brushstyles.SvgShape;
import com.km.drawonphotolib.shape.ControlPoint;

public class StampBrush implements Brush {


    /**
     * Stroke size that maps to a stamp scale of 1.
     */
    private static final int STANDARD_SIZE = 20;

    private Path path = new Path();
    private int lastX;
    private int lastY;
    /**
     * One paint for all drawing; color, alpha, width and cap from the setters all land on it.
     */
    private Paint paint;

    private float spacing;
    private int alpha;
    private int strokeWidth;
    private int strokeSize;
    private int brushType;
    private int color = 0;
    private Paint.Cap cap;
    private Context context;

    public StampBrush(Context act) {
        this.context = act;
        paint = new Paint();
    }

    @Override
    public void onTouch(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                addSmoothPoint(eventX, eventY);
                break;
            case MotionEvent.ACTION_UP:
                finishStroke(eventX, eventY);
                break;
        }
    }

    /**
     * The event position is not used; the path ends at the last point stored by a move.
     */
    private void finishStroke(float eventX, float eventY) {
        path.lineTo(lastX, lastY);
    }

    private void addSmoothPoint(float eventX, float eventY) {
        // The previous point is the control and the curve ends halfway to the new point. For
        // example, last (40,50) and event (60,70) give a curve ending at (50,60), which rounds the
        // corners between touch samples.
        path.quadTo(lastX, lastY, (lastX + eventX) / 2.0f, (lastY + eventY) / 2.0f);
        // Stored as ints, so fractions are dropped and the next midpoint uses the truncated
        // values.
        lastX = (int) eventX;
        lastY = (int) eventY;
    }

    @Override
    public void draw(Canvas canvas) {
        String name = context.getResources().getResourceName(DrawableResources.draw_on_photo_lib_ic_special_effect_brush_9);
        // The shape is loaded and its path rebuilt on every draw, so a new stroke size shows on
        // the next frame.
        SvgShape svgShape = ShapeLoader.load(context,
                RawResources.draw_on_photo_lib_ic_special_effect_brush_9_svg);
        Matrix shapeMatrix = new Matrix();
        // Integer division: the stamp scales in whole steps, clamped to 0.5..1.5
        float dim = strokeSize / STANDARD_SIZE;
        // For example, strokeSize 10 gives 0 and becomes 0.5, 30 gives 1 and stays 1.0, and 45
        // gives 2 and is capped at 1.5.
        if (dim <= 0.5f) {
            dim = 0.5f;
        } else if (dim >= 1.5f) {
            dim = 1.5f;
        }
        shapeMatrix.setScale(dim, dim);

        Path path1 = new Path();
        // path1 receives the scaled shape that serves as the stamp.
        svgShape.buildPath(shapeMatrix, path1);
        RectF dirtyBounds = new RectF();
        path1.computeBounds(dirtyBounds, true);
        // The advance is the larger side of the stamp's bounds, rounded up, so each copy gets a
        // step at least as long as its longest side. For example, bounds of 23.2 by 17.6 give an
        // advance of 24.
        float ceil = (float) Math.ceil(dirtyBounds.width());
        float c = (float) Math.ceil(dirtyBounds.height());
        // Phase 0 puts the first stamp at the path's start, and ROTATE turns each copy to the
        // path's direction at that point.
        paint.setPathEffect(new PathDashPathEffect(path1, Math.max(ceil, c), 0, PathDashPathEffect.Style.ROTATE));
        canvas.drawPath(path, paint);
    }

    private void startStroke(float eventX, float eventY) {
        path.reset();
        path.moveTo(eventX, eventY);
        lastX = (int) eventX;
        lastY = (int) eventY;
    }


    @Override
    public float getDensity() {
        return spacing;
    }

    @Override
    public void setDensity(float spacing) {
        // Truncated to a whole number before storing, e.g. 2.7 is kept as 2.0.
        this.spacing = (int) spacing;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }


    @Override
    public void setStrokeWidth(float width) {
        // The paint width is the size plus 3, e.g. 12.8 gives size 12 and width 15. getStrokeWidth
        // and the stamp scale in draw both use the size, not the padded width.
        strokeSize = (int) width;
        strokeWidth = strokeSize + 3;
        paint.setStrokeWidth(strokeWidth);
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
        return strokeSize;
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
        // Applied to the paint so stamps take this opacity. A later setColor replaces it with the
        // color's own alpha.
        paint.setAlpha(alpha);
    }

    @Override
    public Bitmap createPreview() {
        ControlPoint controlPoint = new ControlPoint(35, 48, 12, 8);
        // startStroke resets the path, so the preview replaces the current stroke; the points span
        // x 35 to 510 inside the 620 by 140 bitmap.
        startStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(41, 51, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(65, 79, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(75, 84, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(85, 96, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(110, 96, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(140, 85, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(170, 75, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(200, 65, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(230, 55, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(260, 45, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(290, 35, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(320, 35, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(350, 45, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(370, 58, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(390, 76, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(410, 90, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(430, 90, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(460, 76, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(490, 64, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(510, 54, 12, 8);
        addSmoothPoint(controlPoint.getX(), controlPoint.getY());

        Bitmap photo = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        draw(canvas);
        return photo;
    }


    @Override
    public void setStrokeCap(Paint.Cap cap) {
        this.cap = cap;
        paint.setStrokeCap(cap);
    }

}
