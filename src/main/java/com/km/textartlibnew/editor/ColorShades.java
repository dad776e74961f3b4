/*
 * Builds an eleven-color palette from one color: black, then blends that run from near white,
 * through the color itself, to halfway toward black.
 */
package com.km.textartlibnew.editor;

import android.graphics.Color;

public class ColorShades {

    public static int[] getShades(int color) {
        return new int[]{Color.BLACK, blend(color, 0.9d), blend(color, 0.7d), blend(color, 0.5d), blend(color, 0.333d), blend(color, 0.166d), blend(color, 0.0d), blend(color, -0.125d), blend(color, -0.25d), blend(color, -0.375d), blend(color, -0.5d)};
    }

    // Positive factors move the color toward white, negative ones toward black.
    private static int blend(int color, double factor) {
        double target;
        if (factor < 0.0d) {
            target = 0.0d;
        } else {
            target = 255.0d;
        }
        if (factor < 0.0d) {
            factor *= -1.0d;
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Each channel moves by that fraction of its gap to the target; for example, red 100 at
        // factor 0.5 gives 100 + round(77.5) = 178, and at factor -0.5 gives 50.
        int newRed = (int) (Math.round((target - (double) red) * factor) + red);
        int newGreen = (int) (Math.round((target - (double) green) * factor) + green);
        return Color.rgb(newRed, newGreen, (int) (Math.round((target - (double) blue) * factor) + blue));
    }
}
