package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface Brush {
    void onTouch(MotionEvent paramMotionEvent);

    void draw(Canvas paramCanvas);

    Bitmap createPreview();

    void setColor(int paramInt);

    void setBrushType(int brushType);

    int getBrushType();

    int getColor();

    int getStrokeWidth();

    void setAlpha(int paramInt);

    int getAlpha();

    void setStrokeWidth(float paramFloat);

    void setStrokeCap(Paint.Cap paramCap);

    void setDensity(float paramFloat);

    float getDensity();
}
