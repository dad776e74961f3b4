/*
 * Contract for a touch-draggable mirror effect that draws onto a canvas, carries an angle and
 * orientation, and frees its bitmaps on recycle.
 */
package com.km.multicamera.twodmirrors;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.km.multicamera.threedmirrors.mirror.ReflectionType;

public interface Mirror {
    void onTouchEvent(MotionEvent event);

    void setOrientation(ReflectionType type);

    ReflectionType getOrientation();

    int getAngle();

    void draw(Canvas canvas);

    void setAngle(int angle);

    void recycle();
}
