package com.km.multicamera.filters;

/** A 4x5 colour matrix of the presets (lomo: strong contrast and colour). */
public class ColorMatrixFour {
    public static final float[] matrix = {1.4f, 0, 0, 0, -40,   0, 1.4f, 0, 0, -40,   0, 0, 1.2f, 0, -20,   0, 0, 0, 1, 0};
}
