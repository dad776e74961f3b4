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
    private int lastX;
    private int lastY;
    private int adjustedWidth;
    private int strokeWidth;
    private Paint.Cap strokeCap;
    private int color;
    private int alpha;
    private int brushType;
    private int density;
    private int baseDensity;

    public DashedBrush() {
        paint.setStyle(Paint.Style.STROKE);
    }

    private void finishStroke(float paramFloat1, float paramFloat2) {
        path.lineTo(lastX, lastY);
    }

    private void addCurve(float paramFloat1, float paramFloat2) {
        Path localPath = this.path;
        int i = this.lastX;
        int j = this.lastY;
        localPath.quadTo(i, j, (i + paramFloat1) / 2.0F, (j + paramFloat2) / 2.0F);
        this.lastX = ((int) paramFloat1);
        this.lastY = ((int) paramFloat2);
    }

    private void startStroke(float paramFloat1, float paramFloat2) {
        this.path.reset();
        this.path.moveTo(paramFloat1, paramFloat2);
        this.lastX = ((int) paramFloat1);
        this.lastY = ((int) paramFloat2);
    }

    @Override
    public void onTouch(MotionEvent paramMotionEvent) {
        int i = (int) paramMotionEvent.getX();
        int j = (int) paramMotionEvent.getY();
        switch (paramMotionEvent.getAction()) {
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
        float[] arrayOfFloat = new float[2];
        arrayOfFloat[0] = (3 * this.adjustedWidth);
        arrayOfFloat[1] = adjustedWidth;
        DashPathEffect localDashPathEffect = new DashPathEffect(arrayOfFloat, 0.0F);
        this.paint.setPathEffect(localDashPathEffect);
        canvas.drawPath(this.path, this.paint);
    }


    // Draws a sample wave stroke into a preview bitmap.
    @Override
    public Bitmap createPreview() {
        ControlPoint localProfilePointF = new ControlPoint(35, 48, 12, 8);
        startStroke(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(41, 51, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(65, 79, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(75, 84, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(85, 96, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(110, 96, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(140, 85, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(170, 75, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(200, 65, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(230, 55, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(260, 45, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(290, 35, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(320, 35, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(350, 45, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(370, 58, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(390, 76, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(410, 90, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(430, 90, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(460, 76, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(490, 64, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        localProfilePointF = new ControlPoint(510, 54, 12, 8);
        addCurve(localProfilePointF.getX(), localProfilePointF.getY());
        Bitmap localBitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        draw(new Canvas(localBitmap));
        return localBitmap;
    }

    @Override
    public void setStrokeWidth(float paramFloat) {
        this.strokeWidth = ((int) paramFloat);
        this.adjustedWidth = (3 + this.strokeWidth);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setColor(int paramInt) {
        this.color = paramInt;
        this.paint.setColor(paramInt);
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
    public void setAlpha(int paramInt) {
        this.alpha = paramInt;
        this.paint.setAlpha(paramInt);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap paramCap) {
        this.strokeCap = paramCap;
        this.paint.setStrokeCap(paramCap);
    }


    @Override
    public void setDensity(float paramFloat) {
        this.baseDensity = ((int) paramFloat);
    }

    @Override
    public float getDensity() {
        return this.baseDensity;
    }
}
