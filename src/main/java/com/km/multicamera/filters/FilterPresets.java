/*
 * Holds stateless static image presets. Each one passes a bitmap through a fixed chain of
 * BitmapEffects, NativeBlurProcess, ConvolutionFilter or ImageOps calls. Where a step's result is
 * assigned, the returned bitmap becomes the next step's input, so reordering steps changes the
 * output even when the arguments stay the same. Every adjustTone call here passes 92.0f as its
 * first argument and varies only the second. The single-operation applyX helpers forward their
 * arguments unchanged, so presets can mix them freely with direct BitmapEffects calls.
 */
package com.km.multicamera.filters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dexati.ndk.NativeBlurProcess;
import com.km.multicamera.crazaart.filter2.ImageOps;
import com.km.multicamera.crazaart.filter2.ToneCurveSoft;

public class FilterPresets {

    public static Bitmap applyDxEffect22(Bitmap bitmap) {
        BitmapEffects.adjustTone(bitmap, 92.0f, 1.13f);
        bitmap = BitmapEffects.colorBalance(bitmap, -6, 14, 7);
        bitmap = BitmapEffects.adjustHsl(bitmap, 7.0f, 0.0f, 0.0f);
        return bitmap;
    }

    /**
     * The color overlay is applied first, so the tone and color-balance steps that follow work on
     * the overlaid pixels.
     */
    public static Bitmap applyDxEffect24(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -15728, 0, 25);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.09f);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 15, 0);
        return bitmap;
    }

    /**
     * Brightness and exposure raise the input before the tone step. The chain ends with an
     * adjustHsl call whose last two arguments are 0.
     */
    public static Bitmap applyDxEffect25(Bitmap bitmap) {
        bitmap = BitmapEffects.brightness(bitmap, 15);
        bitmap = BitmapEffects.exposure(bitmap, 50);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.065f);
        bitmap = BitmapEffects.adjustHsl(bitmap, 30.0f, 0.0f, 0.0f);
        return bitmap;
    }

    /**
     * The blur runs before the sharpen step, so sharpening (strength 2) acts on the already
     * softened image instead of the source.
     */
    public static Bitmap applyDxEffect26(Bitmap bitmap) {
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.065f);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 0, 14);
        bitmap = BitmapEffects.adjustHsl(bitmap, 8.0f, 0.0f, 0.0f);
        bitmap = BitmapEffects.exposure(bitmap, 11);
        bitmap = NativeBlurProcess.blur(bitmap, 1.0f);
        bitmap = BitmapEffects.sharpen(bitmap, 2);
        return bitmap;
    }

    /**
     * Calls adjustTone twice with different second arguments, around a strong color balance. The
     * second tone pass therefore sees the rebalanced colors.
     */
    public static Bitmap applyDxEffect27(Bitmap bitmap) {
        bitmap = BitmapEffects.exposure(bitmap, 80);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.0045f);
        bitmap = BitmapEffects.colorBalance(bitmap, -60, -32, 44);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.01124f);
        return bitmap;
    }

    /**
     * Two steps only: a shadows adjustment of +40 followed by a haze adjustment of −40.
     */
    public static Bitmap applyDxEffect3(Bitmap bitmap) {
        bitmap = BitmapEffects.shadows(bitmap, 40);
        bitmap = BitmapEffects.haze(bitmap, -40);
        return bitmap;
    }

    /**
     * Color balance, exposure and shadows run before applyOpacity, so the opacity step comes last
     * and works on the fully adjusted image.
     */
    public static Bitmap applyDxEffect4(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, -50, -50, -80);
        bitmap = BitmapEffects.exposure(bitmap, 10);
        bitmap = BitmapEffects.shadows(bitmap, -30);
        bitmap = BitmapEffects.applyOpacity(bitmap, 125);
        return bitmap;
    }

    /**
     * The two-color overlay at 76 is the last step, so it sits on top of the brightness, exposure
     * and balance changes.
     */
    public static Bitmap applyDxEffect5(Bitmap bitmap) {
        bitmap = BitmapEffects.brightness(bitmap, 20);
        bitmap = BitmapEffects.exposure(bitmap, 50);
        bitmap = BitmapEffects.colorBalance(bitmap, -100, -40, 0);
        bitmap = BitmapEffects.colorOverlay(bitmap, 0, -8912641, 76);
        return bitmap;
    }

    /**
     * Calls colorBalance twice. The second call (0, 0, 30) runs after the black overlay, so it
     * shifts the overlaid result, not the input.
     */
    public static Bitmap applyDxEffect6(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, -50, -50, 30);
        bitmap = BitmapEffects.colorOverlay(bitmap, 0, Color.BLACK, 76);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 0, 30);
        bitmap = BitmapEffects.exposure(bitmap, 30);
        return bitmap;
    }

    /**
     * The 3×3 sharpen kernel is applied before the radius-1 blur, and opacity is set at the very
     * end.
     */
    public static Bitmap applyDxEffect7(Bitmap bitmap) {
        bitmap = BitmapEffects.shadows(bitmap, 2);
        bitmap = BitmapEffects.colorBalance(bitmap, -20, -20, 5);
        bitmap = applySharpenKernel(bitmap);
        bitmap = NativeBlurProcess.blur(bitmap, 1.0f);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyDxEffect8(Bitmap bitmap) {
        bitmap = BitmapEffects.adjustHsl(bitmap, 30.0f, 0.016667f, 0.0f);
        bitmap = BitmapEffects.colorBalance(bitmap, 15, -11, -10);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyDxEffect9(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, 20, 17, -15);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    /**
     * Exposure is raised by 12 and later lowered by 11, with the overlay and a color balance in
     * between. The two exposure steps act on different pixels, so they do not cancel.
     */
    public static Bitmap applyDxEffect28(Bitmap bitmap) {
        bitmap = applyBrightness(bitmap, 10);
        bitmap = applyExposure(bitmap, 12);
        bitmap = BitmapEffects.colorOverlay(bitmap, -2045081, -2045081, 30);
        bitmap = applyColorBalance(bitmap, 0, 0, 30);
        bitmap = applyExposure(bitmap, -11);
        bitmap = BitmapEffects.colorBalance(bitmap, 13, 18, -7);
        bitmap = BitmapEffects.adjustHsl(bitmap, -10.0f, 0.01f, 0.0f);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 20, 0);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    /**
     * The overlay comes first here, and brightness and exposure then lift the overlaid image
     * before opacity.
     */
    public static Bitmap applyDxEffect37(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -2031591, -16752613, 77);
        bitmap = applyBrightness(bitmap, 10);
        bitmap = applyExposure(bitmap, 10);
        bitmap = BitmapEffects.applyOpacity(bitmap, 153);
        return bitmap;
    }

    /**
     * Two overlays are stacked. The second uses different start and end colors and works on the
     * output of the first.
     */
    public static Bitmap applyDxEffect38(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -11031134, -11031134, 38);
        bitmap = BitmapEffects.colorOverlay(bitmap, -16769745, -11029119, 26);
        bitmap = BitmapEffects.applyOpacity(bitmap, 153);
        return bitmap;
    }

    /**
     * Unlike most presets here, opacity is applied before the final exposure step, not as the last
     * step.
     */
    public static Bitmap applyDxEffect39(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -7074810, -7074810, 63);
        bitmap = applyBrightness(bitmap, 21);
        bitmap = BitmapEffects.applyOpacity(bitmap, 153);
        bitmap = applyExposure(bitmap, 29);
        return bitmap;
    }

    public static Bitmap applyDxEffect29(Bitmap bitmap) {
        BitmapEffects.colorOverlay(bitmap, -8126209, -8126209, 51);
        bitmap = BitmapEffects.colorOverlay(bitmap, -598611, -598611, 26);
        bitmap = applyBrightness(bitmap, 10);
        bitmap = applyExposure(bitmap, -11);
        bitmap = BitmapEffects.colorBalance(bitmap, -7, 9, 21);
        bitmap = BitmapEffects.adjustHsl(bitmap, 8.0f, 0.0f, 0.0f);
        return bitmap;
    }

    /**
     * Color balance runs twice: a wide shift before exposure and a small blue-only shift after it,
     * and opacity comes last.
     */
    public static Bitmap applyDxEffect30(Bitmap bitmap) {
        bitmap = BitmapEffects.shadows(bitmap, -30);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.0012f);
        bitmap = BitmapEffects.colorBalance(bitmap, 30, 15, 21);
        bitmap = applyExposure(bitmap, 25);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 0, 8);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyDxEffect31(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, 20, 5, 8);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.0016f);
        bitmap = applyBrightness(bitmap, 5);
        bitmap = applyExposure(bitmap, 10);
        bitmap = BitmapEffects.adjustHsl(bitmap, 2.0f, 0.09f, 0.0f);
        return bitmap;
    }

    /**
     * The overlay is applied after the tone step, and the negative shadows and green balance steps
     * come after the overlay.
     */
    public static Bitmap applyDxEffect32(Bitmap bitmap) {
        bitmap = applyBrightness(bitmap, 10);
        bitmap = applyExposure(bitmap, 10);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.0084f);
        bitmap = BitmapEffects.colorOverlay(bitmap, -1188450, -1188450, 26);
        bitmap = applyShadows(bitmap, -26);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, -22, 0);
        bitmap = BitmapEffects.applyOpacity(bitmap, 102);
        return bitmap;
    }

    public static Bitmap applyDxEffect33(Bitmap bitmap) {
        BitmapEffects.colorBalance(bitmap, 0, 0, 25);
        bitmap = applyBrightness(bitmap, 11);
        bitmap = applyExposure(bitmap, 10);
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 15, 6);
        bitmap = BitmapEffects.applyOpacity(bitmap, 102);
        return bitmap;
    }

    /**
     * Two overlays follow the shadows, tone and balance steps. Brightness and exposure then raise
     * the overlaid result.
     */
    public static Bitmap applyDxEffect34(Bitmap bitmap) {
        bitmap = applyShadows(bitmap, -50);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.006f);
        bitmap = BitmapEffects.colorBalance(bitmap, 20, 20, 30);
        bitmap = BitmapEffects.colorOverlay(bitmap, -15389859, -15389859, 26);
        bitmap = BitmapEffects.colorOverlay(bitmap, -14087591, -33792, 26);
        bitmap = applyBrightness(bitmap, 24);
        bitmap = applyExposure(bitmap, 36);
        bitmap = BitmapEffects.applyOpacity(bitmap, 0);
        return bitmap;
    }

    public static Bitmap applyDxEffect35(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -36352, -36352, 77);
        bitmap = applyExposure(bitmap, 30);
        bitmap = BitmapEffects.applyOpacity(bitmap, 153);
        return bitmap;
    }

    public static Bitmap applyDxEffect36(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -16121678, -65536, 77);
        bitmap = applyExposure(bitmap, 25);
        bitmap = BitmapEffects.applyOpacity(bitmap, 153);
        return bitmap;
    }

    /**
     * A single lookup through ImageOps.toneCurve, using the shared ToneCurveSoft.CURVE table.
     */
    public static Bitmap applyEarlyBird(Bitmap bitmap) {
        return ImageOps.toneCurve(bitmap, ToneCurveSoft.CURVE);
    }

    public static Bitmap applyExposure(Bitmap bitmap, int value) {
        return BitmapEffects.exposure(bitmap, value);
    }

    public static Bitmap applySepia(Bitmap bitmap) {
        return BitmapEffects.applyColorMatrix(bitmap, ColorMatrixThree.matrix);
    }

    /**
     * Exposure is lowered by 10 before tintChannels, which is given only a middle argument of 0.5.
     */
    public static Bitmap applyAnna1(Bitmap bitmap) {
        bitmap = applyExposure(bitmap, -10);
        bitmap = BitmapEffects.tintChannels(bitmap, 0.0f, 0.5f, 0.0f);
        return bitmap;
    }

    /**
     * The texture is created at the input's own width and height so it lines up with the bitmap it
     * is overlaid on. Edge detection, inversion, tone, desaturation and a gray-to-black overlay
     * then run in that order.
     */
    public static Bitmap applyEarlyBird2(Bitmap bitmap) {
        bitmap = BitmapEffects.overlayTexture(bitmap, BitmapEffects.createTexture(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = BitmapEffects.detectEdges(bitmap);
        bitmap = BitmapEffects.invert(bitmap);
        bitmap = BitmapEffects.adjustTone(bitmap, 92.0f, 0.086f);
        bitmap = BitmapEffects.desaturate(bitmap);
        bitmap = BitmapEffects.colorOverlay(bitmap, Color.GRAY, Color.BLACK, 100);
        return bitmap;
    }

    public static Bitmap applyAnna2(Bitmap bitmap) {
        bitmap = applyShadows(bitmap, -10);
        bitmap = BitmapEffects.tintChannels(bitmap, 0.0f, 0.5f, 0.0f);
        return bitmap;
    }

    public static Bitmap applyShadows(Bitmap bitmap, int value) {
        return BitmapEffects.shadows(bitmap, value);
    }

    public static Bitmap applyBluegreen(Bitmap bitmap) {
        // Each color is parsed from six hex digits, so its top (alpha) byte is 0. gradientMap
        // receives three such RGB values.
        return BitmapEffects.gradientMap(bitmap, Integer.parseInt("002066", 16), Integer.parseInt("3A6A82", 16),
                Integer.parseInt("FFFFFF", 16));
    }

    public static Bitmap applySharpen(Bitmap bitmap, int value) {
        return BitmapEffects.sharpen(bitmap, value);
    }

    public static Bitmap applyPop1(Bitmap bitmap) {
        return BitmapEffects.gradientMap(bitmap, Integer.parseInt("ff00cc", 16), Integer.parseInt("ffff33", 16),
                Integer.parseInt("ffff00", 16));
    }

    public static Bitmap applyGrain(Bitmap bitmap) {
        return BitmapEffects.grain(bitmap);
    }

    public static Bitmap applyPop2(Bitmap bitmap) {
        return BitmapEffects.gradientMap(bitmap, Integer.parseInt("0000ff", 16), Integer.parseInt("ff0033", 16),
                Integer.parseInt("ff6600", 16));
    }

    public static Bitmap applyFade(Bitmap bitmap) {
        return BitmapEffects.fade(bitmap);
    }

    public static Bitmap applyRedScale(Bitmap bitmap) {
        return BitmapEffects.gradientMap(bitmap, Integer.parseInt("000000", 16), Integer.parseInt("ea190a", 16),
                Integer.parseInt("ffff00", 16));
    }

    public static Bitmap applyColorMatrixFour(Bitmap bitmap) {
        return BitmapEffects.applyColorMatrix(bitmap, ColorMatrixFour.matrix);
    }

    public static Bitmap applyAdjust(Bitmap bitmap) {
        return BitmapEffects.tintChannels(bitmap, 0.0f, 0.0f, 0.7f);
    }

    public static Bitmap applyVignette(Bitmap bitmap, int value) {
        return BitmapEffects.vignette(bitmap, value);
    }

    public static Bitmap applyColorBalance(Bitmap bitmap, int red, int green, int blue) {
        return BitmapEffects.colorBalance(bitmap, red, green, blue);
    }

    public static Bitmap applyHaze(Bitmap bitmap, int strength) {
        return BitmapEffects.haze(bitmap, strength);
    }

    public static Bitmap applyLuminance(Bitmap bitmap, int level) {
        return BitmapEffects.luminance(bitmap, level);
    }

    public static Bitmap applyDesaturate(Bitmap bitmap) {
        return BitmapEffects.desaturate(bitmap);
    }

    public static Bitmap applyBlur(Bitmap bitmap, int radius) {
        return NativeBlurProcess.blur(bitmap, radius);
    }

    /**
     * Desaturation runs before tintChannels, so the 0.4 first-channel tint is applied to a
     * grayscale image.
     */
    public static Bitmap applyLiftShadows(Bitmap bitmap) {
        bitmap = applyExposure(bitmap, 40);
        bitmap = applyHaze(bitmap, -40);
        bitmap = applyDesaturate(bitmap);
        bitmap = BitmapEffects.tintChannels(bitmap, 0.4f, 0.0f, 0.0f);
        return bitmap;
    }

    public static Bitmap applySoftGlow(Bitmap bitmap) {
        return BitmapEffects.softGlow(bitmap, 50);
    }

    /**
     * The kernel weights sum to 1 (5 − 4 × 1), so a flat area of value v stays at 5v − 4v = v.
     * Only pixels that differ from their four side neighbours are pushed further apart.
     */
    public static Bitmap applySharpenKernel(Bitmap bitmap) {
        float[][] kernel = {
                { 0, -1,  0 },
                {-1,  5, -1 },
                { 0, -1,  0 }
        };
        return ConvolutionFilter.convolve(bitmap, kernel);
    }

    public static Bitmap applyBrightness(Bitmap bitmap, int value) {
        return BitmapEffects.brightness(bitmap, value);
    }

    public static Bitmap applyColorMatrixFive(Bitmap bitmap) {
        return BitmapEffects.applyColorMatrix(bitmap, ColorMatrixFive.matrix);
    }

    /**
     * Exposure and haze are adjusted before the radius-2 blur, so the blur softens the already
     * lifted image.
     */
    public static Bitmap applyDreamBlur(Bitmap bitmap) {
        bitmap = BitmapEffects.exposure(bitmap, 40);
        bitmap = BitmapEffects.haze(bitmap, -70);
        bitmap = NativeBlurProcess.blur(bitmap, 2.0f);
        return bitmap;
    }

    /**
     * Sharpen (10) runs before desaturation, and opacity is applied to the desaturated result.
     */
    public static Bitmap applyCinematic(Bitmap bitmap) {
        bitmap = BitmapEffects.colorOverlay(bitmap, -35136, 0, 26);
        bitmap = BitmapEffects.colorBalance(bitmap, -9, -11, 15);
        bitmap = BitmapEffects.exposure(bitmap, 75);
        bitmap = BitmapEffects.sharpen(bitmap, 10);
        bitmap = BitmapEffects.desaturate(bitmap);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyDarkenEdges(Bitmap bitmap) {
        bitmap = BitmapEffects.exposure(bitmap, 40);
        bitmap = BitmapEffects.adjustHsl(bitmap, -29.0f, 0.0f, 0.0f);
        bitmap = BitmapEffects.sharpen(bitmap, 5);
        return bitmap;
    }

    /**
     * Grain is added first, so the later color, exposure, HSL and sharpen steps all act on the
     * grainy image.
     */
    public static Bitmap applyVintage(Bitmap bitmap) {
        bitmap = BitmapEffects.grain(bitmap);
        bitmap = BitmapEffects.colorBalance(bitmap, -6, 15, 21);
        bitmap = BitmapEffects.exposure(bitmap, 50);
        bitmap = BitmapEffects.adjustHsl(bitmap, 25.0f, 0.0f, 0.0f);
        bitmap = BitmapEffects.sharpen(bitmap, 6);
        return bitmap;
    }

    public static Bitmap applyRetro(Bitmap bitmap) {
        bitmap = BitmapEffects.shadows(bitmap, 7);
        bitmap = BitmapEffects.sharpen(bitmap, 2);
        bitmap = BitmapEffects.colorBalance(bitmap, -4, 30, 10);
        bitmap = BitmapEffects.exposure(bitmap, 10);
        bitmap = NativeBlurProcess.blur(bitmap, 1.0f);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    /**
     * Both branches start from the same input bitmap: one gets shadows −50, the other gets
     * exposure 60 and then haze −20. blend then combines the two results.
     */
    public static Bitmap applyWarmDuo(Bitmap bitmap) {
        Bitmap shadowed = BitmapEffects.shadows(bitmap, -50);
        Bitmap result = BitmapEffects.exposure(bitmap, 60);
        result = BitmapEffects.haze(result, -20);
        return BitmapEffects.blend(result, shadowed);
    }

    /**
     * Exposure runs three times (13, 8, 26) and color balance twice, each time on the output of
     * the step before, before the final opacity step.
     */
    public static Bitmap applyFilmLook(Bitmap bitmap) {
        bitmap = BitmapEffects.grain(bitmap);
        bitmap = BitmapEffects.exposure(bitmap, 13);
        bitmap = BitmapEffects.colorBalance(bitmap, 4, -21, 8);
        bitmap = BitmapEffects.brightness(bitmap, 10);
        bitmap = BitmapEffects.exposure(bitmap, 8);
        bitmap = BitmapEffects.colorBalance(bitmap, -4, -21, -30);
        bitmap = BitmapEffects.adjustHsl(bitmap, 44.0f, 0.056111f, 0.0f);
        bitmap = BitmapEffects.exposure(bitmap, 26);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyCoolTone(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, 0, 0, -52);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyPastel(Bitmap bitmap) {
        bitmap = BitmapEffects.adjustHsl(bitmap, 8.0f, 0.023f, 0.0f);
        bitmap = BitmapEffects.colorBalance(bitmap, 27, -26, 5);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    public static Bitmap applyMoodyTone(Bitmap bitmap) {
        bitmap = BitmapEffects.adjustHsl(bitmap, 9.0f, 0.019f, 0.0f);
        bitmap = BitmapEffects.brightness(bitmap, -8);
        bitmap = BitmapEffects.exposure(bitmap, 10);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    /**
     * Reuses the applyAdjust preset in the middle of the chain, between the color balance and the
     * haze step.
     */
    public static Bitmap applyNightTone(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, -68, 25, -25);
        bitmap = applyAdjust(bitmap);
        bitmap = BitmapEffects.haze(bitmap, -50);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

    /**
     * Desaturation comes first, so the radius-2 blur and the exposure step work on a grayscale
     * image.
     */
    public static Bitmap applyPortraitGlow(Bitmap bitmap) {
        bitmap = BitmapEffects.desaturate(bitmap);
        bitmap = NativeBlurProcess.blur(bitmap, 2.0f);
        bitmap = BitmapEffects.exposure(bitmap, 40);
        return bitmap;
    }

    public static Bitmap applySoftFocus(Bitmap bitmap) {
        bitmap = BitmapEffects.colorBalance(bitmap, 56, 0, -27);
        bitmap = BitmapEffects.adjustHsl(bitmap, 7.0f, 0.011f, 0.0f);
        return bitmap;
    }

    /**
     * An adjustHsl step, then a radius-1 blur, then opacity applied to the blurred result.
     */
    public static Bitmap applyPopBlur(Bitmap bitmap) {
        bitmap = BitmapEffects.adjustHsl(bitmap, 14.0f, 0.024f, 0.0f);
        bitmap = NativeBlurProcess.blur(bitmap, 1.0f);
        bitmap = BitmapEffects.applyOpacity(bitmap, 191);
        return bitmap;
    }

}
