/*
 * Holds three slider values and folds them into one colour filter only when build runs, so the
 * setters may come in any order.
 */
package com.km.multicamera.crazaart.effects.adjust;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Brightness, contrast and saturation (each -100..100, 0 = unchanged) as one colour filter.
 */
public class ColorAdjust {
    private int brightness;
    private int contrast;
    private int saturation;

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public ColorMatrixColorFilter build() {
        ColorMatrix matrix = new ColorMatrix();
        // postConcat applies the contrast and brightness matrix after this saturation step;
        // saturation -100 gives factor 0, which is plain gray.
        matrix.setSaturation(1 + saturation / 100f);
        float scale = (100 + contrast) / 100f;
        // Contrast pivots around 128: contrast 20 and brightness 10 give scale 1.2 and shift -25.6
        // + 25.5 = -0.1.
        float shift = 128 * (1 - scale) + brightness * 255 / 100f;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
