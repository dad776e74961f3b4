/*
 * Contract for a mirror renderer: the manager forwards drawing, touches and index changes to it
 * and reads back its shape and reflection.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface MirrorController {
  void setIndex(int index);

  void release();

  void onDestroy();

  void onTouchEvent(final MotionEvent event);

  void setReflectionType(ReflectionType reflectionType);

  ReflectionType getReflectionType();

  int getShape();

  void draw(Canvas canvas);

}
