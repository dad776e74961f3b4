/*
 * Contract for a touch-driven drawing tool: onTouch takes motion events, draw renders onto a
 * canvas, createPreview returns a sample bitmap, and setters adjust color, alpha, width, cap and
 * density.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface Brush {
    void onTouch(MotionEvent event);

    void draw(Canvas canvas);

    Bitmap createPreview();

    void setColor(int color);

    void setBrushType(int brushType);

    int getBrushType();

    int getColor();

    int getStrokeWidth();

    void setAlpha(int alpha);

    int getAlpha();

    void setStrokeWidth(float width);

    void setStrokeCap(Paint.Cap cap);

    void setDensity(float density);

    float getDensity();
}
