/*
 * Produces recolored copies of a bitmap and leaves the input untouched. Sepia and the tint filters
 * read each pixel and compute new RGB values from its red, green and blue channels. They clamp
 * those values at 255 and keep the alpha. Grayscale instead draws the source through a
 * zero-saturation color matrix on a canvas. The vivid and soft filters are fixed parameter sets
 * for the tint routine, and every method returns a new ARGB_8888 bitmap of the source's size.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageFilters {

    public static Bitmap toSepia(Bitmap src) {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // sepia matrix coefficients
        final double R_CONST = 0.393;
        final double G_CONST = 0.769;
        final double B_CONST = 0.189;

        final double RR_CONST = 0.349;
        final double GG_CONST = 0.686;
        final double BB_CONST = 0.168;

        final double RRR_CONST = .272;
        final double GGG_CONST = .534;
        final double BBB_CONST = .131;

        // variable declaration
        int a, r, g, b;
        // pixel information
        int[] pixels = new int[width * height];
        // Reads the whole image in one bulk call with a stride equal to the width, so pixel (x, y)
        // sits at index y * width + x.
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // get pixel array index
                int index = y * width + x;
                // get current pixel value
                int pixel = pixels[index];
                a = Color.alpha(pixel);
                r = Color.red(pixel);
                g = Color.green(pixel);
                b = Color.blue(pixel);
                // apply sepia transform to the original channels
                int newR = (int) (R_CONST * r + G_CONST * g + B_CONST * b);
                int newG = (int) (RR_CONST * r + GG_CONST * g + BB_CONST * b);
                int newB = (int) (RRR_CONST * r + GGG_CONST * g + BBB_CONST * b);
                // clamp and set new pixel color
                r = newR > 255 ? 255 : newR;
                g = newG > 255 ? 255 : newG;
                b = newB > 255 ? 255 : newB;
                pixels[index] = Color.argb(a, r, g, b);
            }
        }
        // output bitmap
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
    }

    public static Bitmap applyColorFilter(Bitmap bmpOriginal, int threshold, double redFactor, double greenFactor, double blueFactor) {
        int width, height, a, r, g, b, c, gray;
        width = bmpOriginal.getWidth();
        height = bmpOriginal.getHeight();
        String srcDescription = "src " + bmpOriginal;
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                c = bmpOriginal.getPixel(x, y);

                a = Color.alpha(c);
                r = Color.red(c);
                g = Color.green(c);
                b = Color.blue(c);

                // approximate luminance
                gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                // Each channel becomes gray plus threshold times that channel's factor, truncated
                // and capped at 255. With threshold 40 and factors 0.88, 2.45 and 1.43, a gray of
                // 100 yields (135, 198, 157).
                r = ((int) (gray + (threshold * redFactor)) > 255) ? 255 : (int) (gray + (threshold * redFactor));
                g = ((int) (gray + (threshold * greenFactor)) > 255) ? 255 : (int) (gray + (threshold * greenFactor));
                b = ((int) (gray + (threshold * blueFactor)) > 255) ? 255 : (int) (gray + (threshold * blueFactor));


                bmpGrayscale.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        // return final bitmap
        return bmpGrayscale;
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix cm = new ColorMatrix();
        // Saturation zero maps every color to its luminance while the alpha row stays unchanged.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    public static Bitmap toVividFilter(Bitmap src) {
        // Adds 35.2 to red, 98 to green and 57.2 to blue on top of the gray value, so a gray above
        // 157 saturates green.
        return applyColorFilter(src, 40, 0.88, 2.45, 1.43);
    }

    public static Bitmap toSoftFilter(Bitmap src) {
        // The offsets come to 60 for red, 24 for green and 4.8 for blue.
        return applyColorFilter(src, 40, 1.5, 0.6, 0.12);
    }
}
