package com.km.multicamera.filters;

/** A 4x5 colour matrix of the presets (sepia). */
public class ColorMatrixThree {
    public static final float[] matrix = {0.393f, 0.769f, 0.189f, 0, 0,   0.349f, 0.686f, 0.168f, 0, 0,   0.272f, 0.534f, 0.131f, 0, 0,   0, 0, 0, 1, 0};
}
