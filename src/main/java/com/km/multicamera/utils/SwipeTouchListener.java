/*
 * Turns horizontal flings on a view into onSwipeLeft or onSwipeRight calls by feeding each touch
 * event to a GestureDetector. Subclasses supply the two callbacks. Vertical flings and short or
 * slow flings are ignored.
 */
package com.km.multicamera.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context ctx){
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true makes onTouch return true for the down event. The view then keeps
         * receiving the rest of the gesture, so the detector can see the fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            boolean result =  false;
            float distanceX = motionEvent2.getX() - motionEvent.getX();
            float distanceY = motionEvent2.getY() - motionEvent.getY();
            // Example: a fling moving 150 px left and 40 px down at 500 px/s horizontally passes
            // all three checks and calls onSwipeLeft. A 90 px move fails the distance check.
            if(Math.abs(distanceX) > Math.abs(distanceY) &&
                    Math.abs(distanceX) > 100 &&
                    Math.abs(velocityX) > 100){
                if(distanceX > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
                result = true;
            }
            return result;
        }
    }

    public abstract void onSwipeLeft();
    public abstract void onSwipeRight();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

}
