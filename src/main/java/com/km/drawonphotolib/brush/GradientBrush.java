/*
 * Records one finger stroke as a smoothed Path and strokes it with a striped linear gradient that
 * alternates the brush color with five fixed hues. The touch handling matches the other brushes:
 * down resets the path, move adds a quadratic curve to a midpoint, and up adds a straight segment
 * to the last point. draw rebuilds the shader from the current color and width on every call, so
 * setColor and setStrokeWidth change the stripes on the next draw. createPreview replays a fixed
 * wave of points and renders it into a 620 by 140 bitmap, replacing the current stroke.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class GradientBrush implements Brush {
    private Paint paint;
    private Path path;
    private float lastX;
    private float lastY;
    private int lastWidth;
    private int width;
    private int alpha;
    private int color;
    private int brushType;
    private boolean preview;

    public GradientBrush() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The array has eleven entries with the brush color at each even index, so it alternates with
     * red, yellow, green, blue and magenta. draw passes null positions, so the stops are spaced
     * evenly.
     */
    private int[] gradientColors() {
        return new int[]{color,
                Color.RED, color, Color.YELLOW, color,
                Color.GREEN, color, Color.BLUE, color,
                Color.MAGENTA, color};
    }

    private void continueStroke(float x, float y) {
        // The previous point is the control point and the midpoint is the end; from (41,51) to
        // (65,79) the curve ends at (53,65). Coordinates stay as floats here, unlike a truncating
        // brush.
        path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
        lastX = x;
        lastY = y;
    }

    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void endStroke(float x, float y) {
        // The last curve stopped at a midpoint, so this segment reaches the last touch point.
        path.lineTo(lastX, lastY);
    }

    @Override
    public void onTouch(MotionEvent event) {
        float xPos = event.getX();
        float yPos = event.getY();

        // Actions other than down, move and up leave the path as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(xPos, yPos);
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(xPos, yPos);
                break;

            case MotionEvent.ACTION_UP:
                endStroke(xPos, yPos);
                break;
        }
    }

    @Override
    public void setDensity(float value) {
    }

    @Override
    public void draw(Canvas canvas) {
        int[] colors = gradientColors();

        // The gradient spans y from 0 to the stroke width, and MIRROR reverses it beyond that
        // range. With width 20, the eleven colors cover 20 pixels and then run back the other way.
        Shader gradient = new LinearGradient(0, 0, 0, width, colors, null, Shader.TileMode.MIRROR);

        Matrix transform = new Matrix();
        // Rotating by 90 degrees about the origin maps (0,width) to (-width,0), so the color bands
        // change along x and the stripes stand vertically.
        transform.setRotate(90);

        gradient.setLocalMatrix(transform);

        // With a shader set, the paint's color supplies only its alpha, so the brush color shows
        // up only through gradientColors.
        paint.setShader(gradient);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setStrokeWidth(float width) {
        // The width sets both the stroke thickness and the length of one gradient pass in draw.
        this.width = (int) width;
        lastWidth = (int) width;
        paint.setStrokeWidth(this.width);
    }

    @Override
    public void setColor(int color) {
        // The stored color feeds gradientColors on the next draw. setColor also replaces the
        // paint's alpha, so setAlpha must follow it.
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
        this.alpha = alpha;
        // The paint's alpha still scales the shader output, so this fades the whole gradient
        // stroke.
        paint.setAlpha(alpha);
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {

    }

    @Override
    public Bitmap createPreview() {
        setPreview(true);
        // Only the x and y of each ControlPoint are used, and startStroke discards any stroke the
        // user drew.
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

        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        // The shader is built from the color and width in effect now, so the preview shows the
        // current settings.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @Override
    public float getDensity() {
        return 0;
    }


}
