package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;

public class SmoothBrush implements Brush {

    private int outlineWidth;
    private int strokeWidth;
    private int brushType;
    private Paint paint;
    private Path path;
    private int lastX, lastY;
    private int size;
    private int color;
    private Paint.Cap cap;
    private boolean drawing;
    private int alpha;

    /**
     * Creates a smooth brush, giving it a Path and Paint object
     */
    public SmoothBrush() {
        path = new Path();
        paint = new Paint();
    }

    /**
     * When the onTouch() method catches a MotionEvent.ACTION_DOWN, a path is started.
     *
     * @param x the x value
     * @param y the y value
     * @pre path != null
     * @post a new path has been started
     */
    private void startPath(final float x, final float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = (int) x;
        lastY = (int) y;
    }

    /**
     * When ACTION_MOVE is caught in onTouch(), the path will continue being built
     *
     * @param x the x value of the controll point
     * @param y the y value of the control point
     * @pre path != null
     * @post the existing path will be continued
     */
    private void extendCurve(final float x, final float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

        lastX = (int) x;
        lastY = (int) y;
    }

    /**
     * Completes a calculated curve in the path
     *
     * @param x the x value of the final point
     * @param y the y value of the final point
     * @pre path != null
     * @post the path is now completed
     */
    private void finishLine(final float x, final float y) {
        path.lineTo(lastX, lastY);
    }

    @Override
    public void onTouch(final MotionEvent event) {
        drawing = false;

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPath(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                extendCurve(x, y);
                break;

            case MotionEvent.ACTION_UP:
                finishLine(x, y);
                break;
        }
    }

    /**
     * Draws the path with a shader, whose colors are calculated by gradientColors(), using the set color as the base.
     * The shader is a linear gradient across the outline width.
     *
     * @pre canvas != null, path != null
     * @post a new line has been drawn onto the canvas
     */
    @Override
    public void draw(final Canvas canvas) {

        final LinearGradient linGradient = new LinearGradient(
                0, 0, 0, outlineWidth, gradientColors(color),
                null, Shader.TileMode.MIRROR);

        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(linGradient);

        canvas.drawPath(path, paint);
    }

    /**
     * The gradient colors are calculated using the base they get sent.
     * To make something of a gradient, the base is just changed.
     *
     * @param base the base color set by the user
     * @return the array of the new gradient colors
     */
    private int[] gradientColors(final int base) {
        return new int[]{base, base + 50, base + 100, base + 150, base + 250};
    }

    @Override
    public float getDensity() {
        return strokeWidth;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setStrokeWidth(final float outW) {
        size = (int) outW;
        outlineWidth = size + 3;
        paint.setStrokeWidth(outlineWidth);
    }

    @Override
    public void setColor(final int c) {
        color = c;
        paint.setColor(c);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getStrokeWidth() {
        return size;
    }

    @Override
    public int getBrushType() {
        return brushType;
    }

    @Override
    public void setBrushType(final int brushType) {
        this.brushType = brushType;
    }

    @Override
    public void setAlpha(final int a) {
        alpha = a;
        paint.setAlpha(a);
    }

    @Override
    public void setStrokeCap(final Paint.Cap c) {
        cap = c;
        paint.setStrokeCap(c);
    }

    @Override
    public Bitmap createPreview() {
        drawing = true;

        final ControlPoint pd = new ControlPoint(35, 48, 12, 8);
        startPath(pd.getX(), pd.getY());

        final ControlPoint pd2 = new ControlPoint(41, 51, 12, 8);
        extendCurve(pd2.getX(), pd2.getY());

        final ControlPoint pd3 = new ControlPoint(65, 79, 12, 8);
        extendCurve(pd3.getX(), pd3.getY());

        final ControlPoint pd4 = new ControlPoint(75, 84, 12, 8);
        extendCurve(pd4.getX(), pd4.getY());

        final ControlPoint pd5 = new ControlPoint(85, 96, 12, 8);
        extendCurve(pd5.getX(), pd5.getY());

        final ControlPoint pd6 = new ControlPoint(110, 96, 12, 8);
        extendCurve(pd6.getX(), pd6.getY());

        final ControlPoint pd7 = new ControlPoint(140, 85, 12, 8);
        extendCurve(pd7.getX(), pd7.getY());

        final ControlPoint pd8 = new ControlPoint(170, 75, 12, 8);
        extendCurve(pd8.getX(), pd8.getY());

        final ControlPoint pd9 = new ControlPoint(200, 65, 12, 8);
        extendCurve(pd9.getX(), pd9.getY());

        final ControlPoint pd10 = new ControlPoint(230, 55, 12, 8);
        extendCurve(pd10.getX(), pd10.getY());

        final ControlPoint pd11 = new ControlPoint(260, 45, 12, 8);
        extendCurve(pd11.getX(), pd11.getY());

        final ControlPoint pd12 = new ControlPoint(290, 35, 12, 8);
        extendCurve(pd12.getX(), pd12.getY());

        final ControlPoint pd13 = new ControlPoint(320, 35, 12, 8);
        extendCurve(pd13.getX(), pd13.getY());

        final ControlPoint pd14 = new ControlPoint(350, 45, 12, 8);
        extendCurve(pd14.getX(), pd14.getY());

        final ControlPoint pd15 = new ControlPoint(370, 58, 12, 8);
        extendCurve(pd15.getX(), pd15.getY());

        final ControlPoint pd16 = new ControlPoint(390, 76, 12, 8);
        extendCurve(pd16.getX(), pd16.getY());

        final ControlPoint pd17 = new ControlPoint(410, 90, 12, 8);
        extendCurve(pd17.getX(), pd17.getY());

        final ControlPoint pd18 = new ControlPoint(430, 90, 12, 8);
        extendCurve(pd18.getX(), pd18.getY());

        final ControlPoint pd19 = new ControlPoint(460, 76, 12, 8);
        extendCurve(pd19.getX(), pd19.getY());

        final ControlPoint pd20 = new ControlPoint(490, 64, 12, 8);
        extendCurve(pd20.getX(), pd20.getY());

        final ControlPoint pd21 = new ControlPoint(510, 54, 12, 8);
        extendCurve(pd21.getX(), pd21.getY());

        final Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));

        return b;
    }

    @Override
    public void setDensity(float density) {
        strokeWidth = (int) density;
    }
}
