/*
 * Stand-in for the ad SDK maker's native blur library (com.dexati.ndk), whose .so can't be had
 * here: the same blur in plain Java. A box blur of the given radius, run horizontally and then
 * vertically, twice, which comes close to a Gaussian; alpha is blurred with the colour.
 */
package com.dexati.ndk;

import android.graphics.Bitmap;

public class NativeBlurProcess {

    /** Returns a blurred copy of the bitmap; the source is left as it is. */
    public static Bitmap blur(Bitmap source, float radius) {
        int r = Math.max(1, Math.round(radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, 1, w);   // rows
            boxBlur(tmp, pixels, h, w, r, w, 1);   // columns
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** The same blur under the short name the collage effects call. */
    public static Bitmap b(Bitmap source, float radius) {
        return blur(source, radius);
    }

    // Blurs `lines` lines of `len` pixels each: pixel i of line l is at l * lineStep + i * step.
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
