package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import com.km.drawonphotolib.shape.ControlPoint;

public class SolidBlurBrush implements Brush {
    private Path path = new Path();
    private Paint paint = new Paint();
    private float lastY;
    private float lastX;
    private int adjustedWidth;
    private int strokeWidth;
    private Paint.Cap strokeCap;
    private int color;
    private int alpha;
    private int brushType;
    private int density;

    public SolidBlurBrush() {
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setMaskFilter(new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.SOLID));
    }

    private void addCurve(float paramFloat1, float paramFloat2) {
        this.path.quadTo(this.lastX, this.lastY, (paramFloat1 + this.lastX) / 2.0F, (paramFloat2 + this.lastY) / 2.0F);
        this.lastX = paramFloat1;
        this.lastY = paramFloat2;
    }

    private void startStroke(float paramFloat1, float paramFloat2) {
        this.path.reset();
        this.path.moveTo(paramFloat1, paramFloat2);
        this.lastX = paramFloat1;
        this.lastY = paramFloat2;
    }

    private void finishStroke(float paramFloat1, float paramFloat2) {
        this.path.lineTo(this.lastX, this.lastY);
    }

    @Override
    public void onTouch(MotionEvent paramMotionEvent) {
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        switch (paramMotionEvent.getAction()) {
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
    public void draw(Canvas paramCanvas) {
        paramCanvas.drawPath(this.path, this.paint);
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
        this.paint.setStrokeWidth(this.adjustedWidth);
    }

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setColor(int paramInt) {
        this.paint.setColor(paramInt);
        this.color = paramInt;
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
        this.paint.setAlpha(paramInt);
        this.alpha = paramInt;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setStrokeCap(Paint.Cap paramCap) {
        this.paint.setStrokeCap(paramCap);
        this.strokeCap = paramCap;
    }


    @Override
    public void setDensity(float paramFloat) {
        this.density = (int) paramFloat;
    }

    @Override
    public float getDensity() {
        return this.density;
    }
}
