/*
 * Reports rotation from the line between the first two pointers; events with fewer than two
 * pointers are ignored and return false.
 */
package com.km.cutpaste.util;

import android.view.MotionEvent;

/** Two-finger rotation: the angle (degrees) turned since the second finger went down. */
public class RotateDetector {

	private final RotateListener listener;
	private float startAngle;
	private float angle;

	public RotateDetector(RotateListener listener) {
		this.listener = listener;
	}

	private static float fingerAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Every further finger going down resets the baseline.
			startAngle = fingerAngle(event);
			angle = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: 30 degrees when the second finger went down and 75 now give 45; with
			// atan2's -180..180 range, crossing that boundary jumps the result by 360.
			angle = fingerAngle(event) - startAngle;
			listener.onRotate(this);
			break;
		}
		return true;
	}

	public float getAngle() {
		return angle;
	}
}
