/*
 * Line that builds itself from touch events, draws on a canvas and exposes brush settings that
 * DrawingLayer copies.
 */
package com.km.multicamera.crazaart.drawing;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Stroke {
    void onTouch(MotionEvent motionEvent);
    void draw(Canvas canvas);
    float getAlpha();
    int getStyle();
    void setStrokeSize(float f);
    void setColor(int color);
    int getColor();
    int getSize();
    int getKind();
}
