package com.km.cutpaste.effects;

import android.graphics.Bitmap;

/** The cut image a flip works on, shared by the refine screen and its erase view. */
public class BitmapHolder {
	public static Bitmap bitmap;
}
