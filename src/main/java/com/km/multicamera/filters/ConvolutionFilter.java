package com.km.multicamera.filters;

import android.graphics.Bitmap;

import com.km.multicamera.crazaart.filter2.ImageUtils;

/** The kernel convolution of the presets: crazaart.filter2's ImageUtils.convolve. */
public class ConvolutionFilter {
    public static Bitmap convolve(Bitmap b, float[][] kernel) {
        return ImageUtils.convolve(b, kernel);
    }
}
