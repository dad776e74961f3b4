/*
 * Turns two-finger moves into a scale and reports each new value to a ScaleListener. setScale sets
 * the value that the next pinch starts from.
 */
package com.km.cutpaste.util;

import android.view.MotionEvent;

/** Two-finger pinch: the scale is the one set or reached before, times the change of the finger distance. */
public class ScaleDetector {

	private final ScaleListener listener;
	private float scale = 1.0f;
	private float startScale = 1.0f;
	private float startDistance;

	public ScaleDetector(ScaleListener listener) {
		this.listener = listener;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			startScale = scale;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDistance > 0) {
				// Example: startScale 1.5, fingers 200 px apart at the second finger's down and
				// 300 px apart now, gives 1.5 × 300 / 200 = 2.25. The guard skips moves when both
				// fingers started at one point.
				scale = startScale * distance(event) / startDistance;
				listener.onScale(this);
			}
			break;
		}
		return true;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
