/*
 * Static helpers for Android bitmaps and packed ARGB int colours: reading pixels into an array,
 * reducing a colour to a gray level, clamping, mapping a value between ranges, interpolating
 * colours, and a per-channel kernel convolution. convolve copies the source pixels into an array
 * and computes each output channel as a weighted sum clamped to 0..255. It then writes the array
 * into a new ARGB_8888 bitmap. blendColor builds on lerp, and scaleValue on distance and clamp; no
 * method keeps state between calls.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtils {

    public static int[] getPixels(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int[] rgbArray = new int[width * height];

        // Stride equals width, so pixel (x, y) lands at index y * width + x in the returned
        // row-major array.
        image.getPixels(rgbArray, 0, width, 0, 0, width, height);

        return rgbArray;
    }

    public static int toGray(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;

        // Unweighted mean of the three channels with alpha ignored; e.g. r=30, g=60, b=90 gives
        // 60, and integer division drops any remainder.
        return (r + g + b) / 3;
    }

    public static int clampByte(int value) {
        return clamp(value, 0, 255);
    }

    public static int clamp(int value, int min, int max) {
        // If min exceeds max the outer Math.min wins and max is returned.
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Applies the kernel to every pixel except the one-pixel border; border pixels stay transparent.
     */
    public static Bitmap convolve(Bitmap source, float[][] kernel) {
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();

        int widthMinusTwo = imageWidth - 2;
        int heightMinusTwo = imageHeight - 2;
        int[] srcArray = new int[imageWidth * imageHeight];
        int[] targetArray = new int[imageWidth * imageHeight];
        source.getPixels(srcArray, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        target = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        int m = kernel.length;
        int n = kernel[0].length;
        for (int imageRow = 1; imageRow <= widthMinusTwo; imageRow++) {
            for (int imageCol = 1; imageCol <= heightMinusTwo; imageCol++) {
                int[][] values = new int[m][n];
                for (int kWidth = 0; kWidth < m; kWidth++) {
                    for (int kHeight = 0; kHeight < n; kHeight++) {
                        values[kWidth][kHeight] = srcArray[(imageRow - 1 + kWidth) + (imageCol - 1 + kHeight) * imageWidth];
                    }
                }

                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                for (int i = 0; i < m; i++) {
                    for (int j = 0; j < n; j++) {
                        // Compound assignment narrows back to int after each addition, so the
                        // running sum is truncated toward zero at every step rather than once at
                        // the end.
                        a += Color.alpha(values[i][j]) * kernel[i][j];
                        r += Color.red(values[i][j]) * kernel[i][j];
                        g += Color.green(values[i][j]) * kernel[i][j];
                        b += Color.blue(values[i][j]) * kernel[i][j];
                    }
                }

                // Each channel is pinned to 0..255 before Color.argb; e.g. a sum of 300 becomes
                // 255 and -12 becomes 0.
                if (a < 0) {
                    a = 0;
                } else if (a > 255) {
                    a = 255;
                }
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }

                int color = Color.argb(a, r, g, b);

                targetArray[imageCol * imageWidth + imageRow] = color;
            }
        }

        target.setPixels(targetArray, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        return target;
    }

    public static float scaleValue(int value, int destMin, int destMax, int sourceMin, int sourceMax) {
        float sourceRatio = distance(sourceMin, sourceMax);
        float destRatio = distance(destMin, destMax);

        // Example: value 50 with source 0..100 and dest 0..255 gives a ratio of 2.55 and a result
        // of 127.5; equal source bounds make this a division by zero.
        float ratio = destRatio / sourceRatio;

        // Out-of-range input is pinned first, so with destMin below destMax the result stays
        // inside the destination range.
        value = clamp(value, sourceMin, sourceMax);

        return destMin + (value - sourceMin) * ratio;
    }

    public static float distance(int src, int dest) {
        // The square root of the square is the absolute difference, e.g. distance(10, 4) is 6.
        return (float) Math.sqrt(Math.pow(dest - src, 2));
    }

    public static int blendColor(float amount, int src, int dest) {
        int a1 = (src >> 24 & 0xff);
        int r1 = (src >> 16 & 0xff);
        int g1 = (src >> 8 & 0xff);
        int b1 = (src & 0xff);

        int a2 = (dest >> 24 & 0xff);
        int r2 = (dest >> 16 & 0xff);
        int g2 = (dest >> 8 & 0xff);
        int b2 = (dest & 0xff);

        // Amount 0 yields src and 1 yields dest for every channel; amounts outside 0..1 are not
        // clamped here.
        int a = lerp(amount, a1, a2);
        int r = lerp(amount, r1, r2);
        int g = lerp(amount, g1, g2);
        int b = lerp(amount, b1, b2);

        return a << 24 | r << 16 | g << 8 | b;
    }

    public static int lerp(float delta, int p, int q) {
        // The cast truncates toward zero, so lerp(0.5f, 0, 255) gives 127 rather than 128.
        return (int) (p + delta * (q - p));
    }
}
