/*
 * A strong S-shaped tone curve (256 levels) for ImageOps.toneCurve: darker shadows, brighter lights.
 */
package com.km.multicamera.crazaart.filter2;

public class ToneCurveHard {
    public static final int[] CURVE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            CURVE[i] = (int) Math.round(255 * (0.5 - 0.5 * Math.cos(Math.PI * i / 255.0)));
        }
    }
}
