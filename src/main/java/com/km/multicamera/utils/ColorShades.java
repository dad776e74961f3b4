/*
 * Builds a ten-step palette from one color by mixing each RGB channel toward white or toward black
 * by a fixed fraction.
 */
package com.km.multicamera.utils;

import android.graphics.Color;

public class ColorShades {

    /**
     * Returns ten variants of the color, going from blended toward white
     * (positive factors) to blended toward black (negative factors).
     */
    public static int[] generateShades(int color) {
        // Index 5, with factor 0, is the input color made fully opaque.
        return new int[]{blendChannel(color, 0.9),
                blendChannel(color, 0.7),
                blendChannel(color, 0.5),
                blendChannel(color, 0.333),
                blendChannel(color, 0.166),
                blendChannel(color, 0),
                blendChannel(color, -0.125),
                blendChannel(color, -0.25),
                blendChannel(color, -0.375),
                blendChannel(color, -0.5)};
    }


    /**
     * Negative p mixes toward black by its magnitude, positive toward white; alpha is dropped, so
     * results are opaque. Example: a channel of 100 at 0.5 gives 100+round(77.5)=178, and at -0.25
     * gives 100-25=75.
     */
    private static int blendChannel(int color, double p) {
        int target = (p < 0) ? 0 : 255;
        if (p < 0)
            p *= -1;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        final int r = (int) (red + (Math.round((target - red) * p)));
        final int g = (int) (green + (Math.round((target - green) * p)));
        final int b = (int) (blue + (Math.round((target - blue) * p)));
        return Color.rgb(r, g, b);
    }
}
