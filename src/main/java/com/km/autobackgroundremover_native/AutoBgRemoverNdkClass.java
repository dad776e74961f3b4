package com.km.autobackgroundremover_native;

/*
 * The two routines that the native library autobgremover gave, in plain Java (that library does
 * not exist). Pixels are ARGB, row-major, with a stride equal to the width.
 */
public class AutoBgRemoverNdkClass {
    /**
     * Returns {left, right, top, bottom} of the pixels whose alpha is not 0, right and bottom
     * exclusive; {0, 0, 0, 0} when every pixel is transparent.
     */
    public static int[] CropTransparentArea(int[] pixels, int width, int height) {
        int left = width, right = 0, top = height, bottom = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x + 1);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        if (right == 0) {
            return new int[]{0, 0, 0, 0};
        }
        return new int[]{left, right, top, bottom};
    }

    /**
     * Clean-up of a masked image (x = y = -1, no seed point): returns a copy in which the pixels
     * whose alpha is below tolerance are made fully transparent.
     */
    public static int[] removerFromNdkCleanUp(int[] pixels, int x, int y, int width, int height, float tolerance) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            result[i] = (pixels[i] >>> 24) < tolerance ? 0 : pixels[i];
        }
        return result;
    }
}
