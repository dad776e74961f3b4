/*
 * Callback from a RotateDetector; StickerView uses it to turn the selected sticker.
 */
package com.km.cutpaste.util;

public interface RotateListener {
	void onRotate(RotateDetector detector);
}
