package com.km.multicamera.filters;

/** A 4x5 colour matrix of the presets (toaster: warm, reddish and bright). */
public class ColorMatrixFive {
    public static final float[] matrix = {1.2f, 0.1f, 0, 0, 20,   0, 1.0f, 0, 0, 5,   0, 0, 0.7f, 0, 0,   0, 0, 0, 1, 0};
}
