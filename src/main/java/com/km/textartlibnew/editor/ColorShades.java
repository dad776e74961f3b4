package com.km.textartlibnew.editor;

import android.graphics.Color;

public class ColorShades {

    public static int[] getShades(int i) {
        return new int[]{Color.BLACK, blend(i, 0.9d), blend(i, 0.7d), blend(i, 0.5d), blend(i, 0.333d), blend(i, 0.166d), blend(i, 0.0d), blend(i, -0.125d), blend(i, -0.25d), blend(i, -0.375d), blend(i, -0.5d)};
    }

    // Positive factors move the color toward white, negative ones toward black.
    private static int blend(int i, double d) {
        double target;
        if (d < 0.0d) {
            target = 0.0d;
        } else {
            target = 255.0d;
        }
        if (d < 0.0d) {
            d *= -1.0d;
        }
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        int newRed = (int) (Math.round((target - (double) red) * d) + red);
        int newGreen = (int) (Math.round((target - (double) green) * d) + green);
        return Color.rgb(newRed, newGreen, (int) (Math.round((target - (double) blue) * d) + blue));
    }
}
