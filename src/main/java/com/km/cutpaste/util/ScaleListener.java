/*
 * Called by ScaleDetector on each two-finger move; read getScale for the value.
 */
package com.km.cutpaste.util;

public interface ScaleListener {
	void onScale(ScaleDetector detector);
}
