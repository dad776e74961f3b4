/*
 * A gentle tone curve (256 levels) for ImageOps.toneCurve: lifted shadows, softened lights.
 */
package com.km.multicamera.crazaart.filter2;

public class ToneCurveSoft {
    public static final int[] CURVE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            CURVE[i] = (int) Math.round(24 + 0.85 * 255 * Math.pow(i / 255.0, 0.9));
        }
    }
}
