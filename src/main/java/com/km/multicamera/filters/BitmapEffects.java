/*
 * Static wrappers that each pass their arguments unchanged to one ImageOps method and return its
 * new bitmap. applyColorMatrix is the only one that draws for itself. What each wrapper does is
 * set by its target, as noted below.
 */
package com.km.multicamera.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.km.multicamera.crazaart.filter2.ImageOps;
import com.km.multicamera.crazaart.filter2.ImageRegion;

/**
 * The bitmap operations of the presets, under the names FilterPresets calls. They are the
 * operations of crazaart.filter2.ImageOps: the presets that both classes hold run the same steps
 * with the same values, which ties each name here to its operation there.
 */
public class BitmapEffects {

    /**
     * Soft-light blend with a gray of level percent. Strength is clamped to 0..1, and 0 returns
     * the colours unchanged.
     */
    public static Bitmap adjustTone(Bitmap b, float level, float strength) {
        return ImageOps.softLight(b, level, strength);
    }

    public static Bitmap colorBalance(Bitmap b, int red, int green, int blue) {
        return ImageOps.colorBalance(b, red, green, blue);
    }

    public static Bitmap adjustHsl(Bitmap b, float hue, float saturation, float brightness) {
        return ImageOps.shiftColor(b, hue, saturation, brightness);
    }

    public static Bitmap colorOverlay(Bitmap b, int topColor, int bottomColor, int strength) {
        return ImageOps.overlayColor(b, topColor, bottomColor, strength);
    }

    /**
     * Runs the contrast stretch around 128: value 20 maps channel 200 to 72 * 1.2 + 128 = 214.
     */
    public static Bitmap brightness(Bitmap b, int value) {
        return ImageOps.contrast(b, value);
    }

    /**
     * Adds value to every colour channel, clamped to 0..255.
     */
    public static Bitmap exposure(Bitmap b, int value) {
        return ImageOps.brightness(b, value);
    }

    /**
     * Multiplies each channel by 2^(value/50), so value 50 doubles it.
     */
    public static Bitmap shadows(Bitmap b, int value) {
        return ImageOps.exposure(b, value);
    }

    /**
     * Pushes the colours away from their luma by value percent, or towards it when value is
     * negative.
     */
    public static Bitmap haze(Bitmap b, int value) {
        return ImageOps.saturate(b, value);
    }

    /**
     * Opacity 128 gives round(50.2) - 100 = -50, so the image goes halfway to gray.
     */
    public static Bitmap applyOpacity(Bitmap b, int opacity) {
        return ImageOps.blendOpacity(b, opacity);
    }

    /**
     * Applies a gamma tone curve, 1 + value/10.
     */
    public static Bitmap sharpen(Bitmap b, int value) {
        return ImageOps.gamma(b, value);
    }

    /**
     * Gives a sepia tone: the luma plus 40, 20 and -20 on red, green and blue.
     */
    public static Bitmap desaturate(Bitmap b) {
        return ImageOps.sepia(b);
    }

    public static Bitmap tintChannels(Bitmap b, float red, float green, float blue) {
        return ImageOps.scaleChannels(b, red, green, blue);
    }

    public static Bitmap gradientMap(Bitmap b, int dark, int mid, int light) {
        return ImageOps.gradientMap(b, dark, mid, light);
    }

    /**
     * Converts to a luma grayscale.
     */
    public static Bitmap grain(Bitmap b) {
        return ImageOps.grayscale(b);
    }

    /**
     * Inverts each channel, 255 - v.
     */
    public static Bitmap fade(Bitmap b) {
        return ImageOps.invert(b);
    }

    /**
     * Posterizes: levels 5 gives step 63, so channels snap to multiples of 63.
     */
    public static Bitmap vignette(Bitmap b, int levels) {
        return ImageOps.posterize(b, levels);
    }

    /**
     * Lowers alpha by amount percent and keeps the colour.
     */
    public static Bitmap luminance(Bitmap b, int amount) {
        return ImageOps.alpha(b, amount);
    }

    /**
     * Adds amount to the red channel only.
     */
    public static Bitmap softGlow(Bitmap b, int amount) {
        return ImageOps.boostRed(b, amount);
    }

    public static Bitmap blend(Bitmap base, Bitmap layer) {
        return ImageOps.overlay(base, layer);
    }

    /**
     * Darkens towards the corners.
     */
    public static Bitmap invert(Bitmap b) {
        return ImageOps.vignette(b);
    }

    /**
     * Runs saturate at -50.
     */
    public static Bitmap detectEdges(Bitmap b) {
        return ImageOps.desaturate(b);
    }

    /**
     * Returns the ellipse centred in a width by height image.
     */
    public static ImageRegion createTexture(int width, int height) {
        return ImageOps.regionFor(width, height);
    }

    public static Bitmap overlayTexture(Bitmap b, ImageRegion region) {
        return ImageOps.applyRegion(b, region);
    }

    /** Draws the bitmap through a 4x5 colour matrix. */
    public static Bitmap applyColorMatrix(Bitmap b, float[] matrix) {
        // The input is only read. The matrix is a 4x5 row-major ColorMatrix, so it needs 20
        // floats.
        Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        new Canvas(out).drawBitmap(b, 0, 0, paint);
        return out;
    }
}
