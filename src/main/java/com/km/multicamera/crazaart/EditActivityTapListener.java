/*
 * Gesture listener bound to an EditActivity that claims every single tap-up by returning true and
 * leaves other gestures to the default handling.
 */
package com.km.multicamera.crazaart;

import android.view.GestureDetector;
import android.view.MotionEvent;

class EditActivityTapListener extends GestureDetector.SimpleOnGestureListener {
    final EditActivity activity;

    EditActivityTapListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

}
