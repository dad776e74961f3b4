/*
 * Turns a bitmap into a filtered bitmap by chaining fixed calls into ImageOps, ImageUtils and
 * NativeBlurProcess, with every preset's parameters hard-coded in this class. applyEffect is the
 * entry point: it switches on a FilterItem.FilterType and hands the bitmap to one preset method.
 * Several presets in turn call the single-step wrappers such as applyBrighten, applyBrightness or
 * applyBlueTint. Inside a preset each step reassigns bitmap, so every call receives the previous
 * call's result, and reordering the steps changes the output. The class holds no fields, so a
 * result depends only on its arguments and the operations it calls.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Bitmap;

import com.dexati.ndk.NativeBlurProcess;
import com.km.multicamera.crazaart.filter.FilterItem;

/**
 * EffectRenderer class provides various static functions to apply different effects to bitmap images.
 */
public class EffectRenderer {

    public static Bitmap applyBlueTint(Bitmap bitmap) {
        // Only the third factor is non-zero. applyTealFade reuses this method as one of its steps,
        // so changing these factors also changes the DXeffect19 output.
        return (ImageOps.scaleChannels(bitmap, 0.0f, 0.0f, 0.7f));
    }

    /**
     * A plain pass-through to ImageOps.colorBalance. applyGoldenGlow goes through this wrapper,
     * while most presets call ImageOps.colorBalance directly; both routes reach the same
     * operation.
     */
    public static Bitmap applyColorBalance(Bitmap bitmap,int red,int green,int blue) {
        return (ImageOps.colorBalance(bitmap, red, green, blue));
    }

    //---------- Gray Scale ------------//
    public static Bitmap applyGrayscale(Bitmap bitmap) {
        return (ImageOps.grayscale(bitmap));
    }

    //---------- Gama ------------//
    public static Bitmap applyGamma(Bitmap bitmap, int progress) {
        // progress is forwarded unchanged. applyEffect passes 15 for the Gama type, while presets
        // call ImageOps.gamma directly with values from 2 to 10.
        return (ImageOps.gamma(bitmap, progress));
    }

    //---------- Contrast ------------//
    public static Bitmap applyBrightness(Bitmap bitmap, int brightness) {
        // Forwards to ImageOps.brightness. The Contrast type in applyEffect reaches it with 70,
        // and many presets call it with small offsets such as 10, 25 or -11.
        return (ImageOps.brightness(bitmap, brightness));
    }

    //---------- Red Scale ------------//
    public static Bitmap applyRedScale(Bitmap bitmap) {
        // Each Integer.parseInt call reads a six-digit hex string in base 16, so the resulting
        // colours have their top eight bits, the alpha byte, set to zero. The three values become
        // the three colour arguments of ImageOps.gradientMap, and the strings are parsed again on
        // every call.
        return (ImageOps.gradientMap(bitmap, Integer.parseInt("000000", 16), Integer.parseInt("ea190a", 16), Integer.parseInt("ffff00", 16)));
    }

    //---------- Pop Art 1 ------------//
    public static Bitmap applyPopArt1(Bitmap bitmap) {
        // Same three-colour gradientMap pattern as applyRedScale, with only the hex strings
        // changed.
        return (ImageOps.gradientMap(bitmap, Integer.parseInt("ff00cc", 16), Integer.parseInt("ffff33", 16), Integer.parseInt("ffff00", 16)));
    }

    //---------- Pop Art 2 ------------//
    public static Bitmap applyPopArt2(Bitmap bitmap) {
        return (ImageOps.gradientMap(bitmap, Integer.parseInt("0000ff", 16), Integer.parseInt("ff0033", 16), Integer.parseInt("ff6600", 16)));
    }

    public static Bitmap applyBluegreenTint(Bitmap bitmap) {
        // Also a gradientMap preset, reached from applyEffect through the Bluegreen type.
        return (ImageOps.gradientMap(bitmap, Integer.parseInt("002066", 16), Integer.parseInt("3A6A82", 16), Integer.parseInt("FFFFFF", 16)));
    }

    //---------- Expose ------------//
    public static Bitmap applyExposure(Bitmap bitmap, int exposure) {
        return (ImageOps.exposure(bitmap, exposure));
    }

    //----------  Invert ------------//
    public static Bitmap applyInvert(Bitmap bitmap) {
        return (ImageOps.invert(bitmap));
    }

    //---------- Posterise ------------//
    public static Bitmap applyPosterize(Bitmap bitmap, int level) {
        return (ImageOps.posterize(bitmap, level));
    }

    //---------- Brighten ------------//
    public static Bitmap applyBrighten(Bitmap bitmap, int progress) {
        // applyBrighten forwards to ImageOps.contrast, not to brightness. Presets such as
        // applyGoldenGlow and applyWarmLeak pair it with applyBrightness, so both operations run
        // one after the other.
        return (ImageOps.contrast(bitmap, progress));
    }

    //---------- Sharpen ------------//
    public static Bitmap applySharpen(Bitmap bitmap) {
        // The 3x3 kernel has 5 at the centre and -1 at the four edge neighbours, so its weights
        // sum to 1. In a flat area of value 100 the result is 5*100 - 4*100 = 100, so only pixels
        // that differ from their neighbours are pushed further apart.
        float[][] matrix = new float[][]{{0.0f, -1.0f, 0.0f}, {-1.0f, 5.0f, -1.0f}, {0.0f, -1.0f, 0.0f}};
        return (ImageUtils.convolve(bitmap, matrix));
    }

    //---------- Saturate ------------//
    public static Bitmap applySaturate(Bitmap bitmap, int saturation) {
        return (ImageOps.saturate(bitmap, saturation));
    }

    //---------- Boost Red ------------//
    public static Bitmap applyBoostRed(Bitmap bitmap) {
        // The boost amount is fixed at 50, and no caller can change it.
        return (ImageOps.boostRed(bitmap, 50));
    }

    //---------- Alpha ------------//
    public static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        return (ImageOps.alpha(bitmap, alpha));
    }

    //---------- Blur ------------//
    public static Bitmap applyBlur(Bitmap bitmap, int radius) {
        // applyEffect passes 5 here for the Blur type. The presets call NativeBlurProcess.b
        // directly with 1f or 2f instead of going through this method.
        return (NativeBlurProcess.b(bitmap, radius));
    }

    //---------- Sepia ------------//
    public static Bitmap applySepia(Bitmap bitmap) {
        return (ImageOps.sepia(bitmap));
    }

    //---------- Toster ------------//
    public static Bitmap applyToaster(Bitmap bitmap) {
        // The two tone-curve presets differ only in the table constant they pass.
        // ToneCurveHard.CURVE is used here and ToneCurveSoft.CURVE below, each as it stands.
        return (ImageOps.toneCurve(bitmap, ToneCurveHard.CURVE));
    }

    public static Bitmap applyEarlyBirdCurve(Bitmap bitmap) {
        return (ImageOps.toneCurve(bitmap, ToneCurveSoft.CURVE));
    }

    public static Bitmap applyEarlyBirdFade(Bitmap bitmap) {

        // The region is built from the input's own width and height and applied first. Every later
        // step therefore works on the region-applied image rather than on the original.
        ImageRegion vignetteRegion = ImageOps.regionFor(bitmap.getWidth(), bitmap.getHeight());
        bitmap = ImageOps.applyRegion(bitmap, vignetteRegion);
        // Desaturation comes before the vignette and softLight, and sepia follows them, so sepia
        // acts on the already toned image.
        bitmap = ImageOps.desaturate(bitmap);
        bitmap = ImageOps.vignette(bitmap);
        bitmap = ImageOps.softLight(bitmap, 92, 0.086f);
        bitmap = ImageOps.sepia(bitmap);

        // overlayColor is the last step, so its two opaque colours at strength 100 are laid over
        // the fully processed result rather than over the input.
        bitmap = ImageOps.overlayColor(bitmap, 0xff888888, 0xff000000, 100);
        return (bitmap);
    }

    public static Bitmap applyAnnaWarm(Bitmap bitmap)
    {
        // applyAnnaWarm and applyAnnaCool differ only in this first step: brightness -10 here, and
        // exposure -10 in the other. Both then scale with only the second factor, 0.5f, set.
        bitmap = ImageOps.brightness(bitmap,-10);
        bitmap = ImageOps.scaleChannels(bitmap, 0, 0.5f, 0);
        return bitmap;
    }


    public static Bitmap applyAnnaCool(Bitmap bitmap)
    {
        bitmap = ImageOps.exposure(bitmap,-10);
        bitmap = ImageOps.scaleChannels(bitmap, 0, 0.5f, 0);
        return bitmap;
    }


    /**
     * Applies the effect chosen by the given filter type; other types return the bitmap unchanged.
     * @param bitmap
     * @param filter
     * @return bitmap
     */
    public static Bitmap applyEffect(Bitmap bitmap, FilterItem.FilterType filter) {
        // Switching on a null filter throws a NullPointerException, because a Java switch on an
        // enum dereferences it. Every case returns at once, so there is no fall-through between
        // presets. The strengths of the single-step types are fixed here: for example Saturate
        // always uses -70, Posterize level 8 and Expose 10.
        switch (filter) {
            case EarlyBird:
                return (applyEarlyBirdCurve(bitmap));
            case EarlyBird2:
                return (applyEarlyBirdFade(bitmap));
            case Anna1:
                return (applyAnnaWarm(bitmap));
            case Anna2:
                return (applyAnnaCool(bitmap));
            case Slumber:
                return (applyColorBalance(bitmap,0,0,-30));
            case Perpeta:
                return (applyColorBalance(bitmap,28,22,-16));
            case Expose:
                return (applyExposure(bitmap, 10));
            case Greenish:
                return (applyColorBalance(bitmap, -14, 24, -15));
            case Gray:
                return (applyGrayscale(bitmap));
            case Brighten:
                return (applyBrighten(bitmap,30 ));
            case BoostRed:
                return (applyBoostRed(bitmap));
            case Alpha:
                return (applyAlpha(bitmap, 10));
            case Posterize:
                return (applyPosterize(bitmap, 8));
            case Invert:
                return (applyInvert(bitmap));
            case Gama:
                return (applyGamma(bitmap, 15));
            case Saturate:
                return (applySaturate(bitmap, -70));
            case Contrast:
                return (applyBrightness(bitmap, 70));
            case Sharpen:
                return (applySharpen(bitmap));
            case Blur:
                return (applyBlur(bitmap, 5));
            case Adjust:
                return (applyBlueTint(bitmap));
            case Sepia:
                return (applySepia(bitmap));
            case Sepia2:
                return (applySepiaSoft(bitmap));
            case Bluegreen:
                return (applyBluegreenTint(bitmap));
            case RedScale:
                return (applyRedScale(bitmap));
            case Pop1:
                return (applyPopArt1(bitmap));
            case Pop2:
                return (applyPopArt2(bitmap));
            case Toster:
                return (applyToaster(bitmap));
            case DXeffect1:
                return (applyDreamBlur(bitmap));
            case DXeffect2:
                return (applyFocusBlur(bitmap));
            case DXeffect3:
                return (applyDimmedTone(bitmap));
            case DXeffect4:
                return (applyDarkVignette(bitmap));
            case DXeffect5:
                return (applyPurpleTint(bitmap));
            case DXeffect6:
                return (applyCrossTone(bitmap));
            case DXeffect7:
                return (applySharpenGlow(bitmap));
            case DXeffect8:
                return (applyHazyShade(bitmap));
            case DXeffect9:
                return (applyPaleWash(bitmap));
            case DXeffect10:
                return (applyStrongGlow(bitmap));
            case DXeffect11:
                return (applyFadeBlur(bitmap));
            case DXeffect12:
                return (applyMatteTone(bitmap));
            case DXeffect13:
                return (applyFadeGlow(bitmap));
            case DXeffect14:
                return (applyDuoTone(bitmap));
            case DXeffect15:
                return (applyPastelGlow(bitmap));
            case DXeffect16:
                return (applySoftWarm(bitmap));
            case DXeffect17:
                return (applyWashedOut(bitmap));
            case DXeffect18:
                return (applyGlowSoft(bitmap));
            case DXeffect19:
                return (applyTealFade(bitmap));
            case DXeffect20:
                return (applyHazeTone(bitmap));
            case DXeffect21:
                return (applyLightBlur(bitmap));
            case DXeffect22:
                return (applySoftGlow(bitmap));
            // DXeffect22 and DXeffect23 both go to applySoftGlow, so those two types produce
            // identical output.
            case DXeffect23:
                return (applySoftGlow(bitmap));
            case DXeffect24:
                return (applyRoseTint(bitmap));
            case DXeffect25:
                return (applyFadeSoft(bitmap));
            case DXeffect26:
                return (applyNightBlur(bitmap));
            case DXeffect27:
                return (applyCoolFade(bitmap));
            case DXeffect28:
                return (applyGoldenGlow(bitmap));
            case DXeffect29:
                return (applyStrongCool(bitmap));
            case DXeffect30:
                return (applyDeepGlow(bitmap));
            case DXeffect31:
                return (applySoftSepia(bitmap));
            case DXeffect32:
                return (applyWarmLeak(bitmap));
            case DXeffect33:
                return (applyCrispContrast(bitmap));
            case DXeffect34:
                return (applyMistTone(bitmap));
            case DXeffect35:
                return (applyMagentaFade(bitmap));
            case DXeffect36:
                return (applySepiaBlur(bitmap));
            case DXeffect37:
                return (applyAmberFade(bitmap));
            case DXeffect38:
                return (applyBlueFade(bitmap));
            case DXeffect39:
                return (applyMintTone(bitmap));
        }

        // Reached only for types that have no case above. In that case the very same bitmap object
        // that was passed in is returned.
        return bitmap;
    }

    public static Bitmap applyLightBlur(Bitmap bitmap) {
        // The colour shift runs before NativeBlurProcess.b, and blendOpacity with 0xbf closes the
        // chain. Most DX presets share this pattern of ending on blendOpacity.
        bitmap = ImageOps.shiftColor(bitmap, 14, 0.024f, 0.0f);
        bitmap = NativeBlurProcess.b(bitmap, 1f);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applyHazeTone(Bitmap bitmap) {
        // Only two steps: a red-up, blue-down colorBalance followed by a small shiftColor.
        bitmap = ImageOps.colorBalance(bitmap, 56, 0, -27);
        bitmap = ImageOps.shiftColor(bitmap, 7, 0.011f, 0.0f);
        return bitmap;
    }

    public static Bitmap applyTealFade(Bitmap bitmap) {
        bitmap = ImageOps.colorBalance(bitmap, -68, 25, -25);
        // applyBlueTint runs between the colour balance and the desaturation, so its scaled
        // channels are then reduced by saturate(-50).
        bitmap = applyBlueTint(bitmap);
        bitmap = ImageOps.saturate(bitmap, -50);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applyGlowSoft(Bitmap bitmap) {
        // contrast -8 and brightness +10 act on the colour-shifted image, before the final
        // blendOpacity.
        bitmap = ImageOps.shiftColor(bitmap, 9, 0.019f, 0.0f);
        bitmap = ImageOps.contrast(bitmap, -8);
        bitmap = ImageOps.brightness(bitmap, 10);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applyWashedOut(Bitmap bitmap) {
        // The shiftColor step precedes a colorBalance that raises red by 27 and lowers green by
        // 26.
        bitmap = ImageOps.shiftColor(bitmap, 8, 0.023f, 0.0f);
        bitmap = ImageOps.colorBalance(bitmap, 27, -26, 5);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applySoftWarm(Bitmap bitmap) {
        // The shortest DX preset: blue is lowered by 52, then blendOpacity runs.
        bitmap = ImageOps.colorBalance(bitmap, 0, 0, -52);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applyPastelGlow(Bitmap bitmap) {
        // Grayscale runs first, so the later colorBalance and shiftColor calls are the only source
        // of colour in the result. Brightness is raised three separate times, by 13, 8 and 26.
        // Because each step feeds the next, these calls do not combine into one +47 step.
        bitmap = ImageOps.grayscale(bitmap);
        bitmap = ImageOps.brightness(bitmap, 13);
        bitmap = ImageOps.colorBalance(bitmap, 4, -21, 8);
        bitmap = ImageOps.contrast(bitmap, 10);
        bitmap = ImageOps.brightness(bitmap, 8);
        bitmap = ImageOps.colorBalance(bitmap, -4, -21, -30);
        bitmap = ImageOps.shiftColor(bitmap, 44, 0.056111f, 0.0f);
        bitmap = ImageOps.brightness(bitmap, 26);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);
        return bitmap;
    }

    public static Bitmap applyDuoTone(Bitmap bitmap) {
        // The exposure result is computed from the input before the brightness and saturation
        // steps. overlay therefore combines two differently adjusted versions of the same picture,
        // and moving this line below them would change what is overlaid.
        Bitmap inverted = ImageOps.exposure(bitmap, -50);
        bitmap = ImageOps.brightness(bitmap, 60);
        bitmap = ImageOps.saturate(bitmap, -20);
        bitmap = ImageOps.overlay(bitmap, inverted);
        return bitmap;
    }

    public static Bitmap applyFadeSoft(Bitmap bitmap) {
        // Contrast and brightness come before softLight, and shiftColor runs last, with zero for
        // both float arguments.
        bitmap = ImageOps.contrast(bitmap, 15);
        bitmap = ImageOps.brightness(bitmap, 50);
        bitmap = ImageOps.softLight(bitmap, 92, 0.065f);
        bitmap = ImageOps.shiftColor(bitmap, 30, 0, 0);
        return bitmap;
    }

    public static Bitmap applyRoseTint(Bitmap bitmap) {
        // The overlay comes first, so the softLight and the green +15 balance act on the tinted
        // image.
        bitmap = ImageOps.overlayColor(bitmap, 0xffffc290, 0x00000000, 25);
        bitmap = ImageOps.softLight(bitmap, 92, 0.09f);
        bitmap = ImageOps.colorBalance(bitmap, 0, 15, 0);
        return bitmap;
    }

    public static Bitmap applySoftGlow(Bitmap bitmap) {
        // the result of this call is not used
        ImageOps.softLight(bitmap, 92, 1.13f);
        bitmap = ImageOps.colorBalance(bitmap, -6, 14, 7);
        bitmap = ImageOps.shiftColor(bitmap, 7, 0, 0);
        return bitmap;
    }

    public static Bitmap applyDarkVignette(Bitmap bitmap) {
        // All three channel offsets are negative, with blue lowered most at -80. Its blendOpacity
        // value, 0x7d (125), is lower than the 0xbf (191) used by most other presets.
        bitmap = ImageOps.colorBalance(bitmap, -50, -50, -80);
        bitmap = ImageOps.brightness(bitmap, 10);
        bitmap = ImageOps.exposure(bitmap, -30);
        bitmap = ImageOps.blendOpacity(bitmap, 0x7d);
        return bitmap;
    }

    public static Bitmap applyPurpleTint(Bitmap bitmap) {
        // Contrast and brightness come first, then red is cut by 100 and green by 40, and then
        // overlayColor uses strength 76.
        bitmap = ImageOps.contrast(bitmap, 20);
        bitmap = ImageOps.brightness(bitmap, 50);
        bitmap = ImageOps.colorBalance(bitmap, -100, -40, 0);
        bitmap = ImageOps.overlayColor(bitmap, 0x00000000, 0xff7800ff, 76);
        return bitmap;
    }

    public static Bitmap applyCrossTone(Bitmap bitmap) {
        // Blue is raised twice by 30, once before and once after the overlayColor, and brightness
        // +30 comes last.
        bitmap = ImageOps.colorBalance(bitmap, -50, -50, 30);
        bitmap = ImageOps.overlayColor(bitmap, 0x00000000, 0xff000000, 76);
        bitmap = ImageOps.colorBalance(bitmap, 0, 0, 30);
        bitmap = ImageOps.brightness(bitmap, 30);
        return bitmap;
    }

    public static Bitmap applySharpenGlow(Bitmap bitmap) {
        bitmap = ImageOps.exposure(bitmap, 2);
        bitmap = ImageOps.colorBalance(bitmap, -20, -20, 5);
        // Sharpening comes before the NativeBlurProcess.b call, so b works on the sharpened image.
        // Swapping the two lines would give a different result.
        bitmap = applySharpen(bitmap);
        bitmap = NativeBlurProcess.b(bitmap, 1f);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf); // 75%
        return bitmap;
    }

    public static Bitmap applyHazyShade(Bitmap bitmap) {
        bitmap = ImageOps.shiftColor(bitmap, 30, 0.016667f, 00.0f);
        // The balance raises red by 15 and lowers green and blue after the colour shift.
        bitmap = ImageOps.colorBalance(bitmap, 15, -11, -10);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf); // 75%
        return bitmap;
    }

    public static Bitmap applyPaleWash(Bitmap bitmap) {
        // A single colour balance followed by blendOpacity.
        bitmap = ImageOps.colorBalance(bitmap, 20, 17, -15);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf); // 75%
        return bitmap;
    }

    public static Bitmap applyFadeGlow(Bitmap bitmap) {
        bitmap = ImageOps.exposure(bitmap, 7);
        // The gamma step sits between exposure and colorBalance. NativeBlurProcess.b runs after
        // all the colour steps and just before blendOpacity.
        bitmap = ImageOps.gamma(bitmap, 2);
        bitmap = ImageOps.colorBalance(bitmap, -4, 30, 10);
        bitmap = ImageOps.brightness(bitmap, 10);
        bitmap = NativeBlurProcess.b(bitmap, 1f);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf); // 75%
        return bitmap;
    }

    public static Bitmap applyMatteTone(Bitmap bitmap) {
        // Grayscale runs first, as in applyPastelGlow. The tint comes only from the colorBalance
        // and shiftColor that follow, and gamma 6 is applied last.
        bitmap = ImageOps.grayscale(bitmap);
        bitmap = ImageOps.colorBalance(bitmap, -6, 15, 21);
        bitmap = ImageOps.brightness(bitmap, 50);
        bitmap = ImageOps.shiftColor(bitmap, 25, 0.0f, 0.0f);
        bitmap = ImageOps.gamma(bitmap, 6);
        return bitmap;
    }

    public static Bitmap applyFadeBlur(Bitmap bitmap) {
        // No NativeBlurProcess call is made here. The preset is only brightness, a negative
        // shiftColor (-29) and gamma 5.
        bitmap = ImageOps.brightness(bitmap, 40);
        bitmap = ImageOps.shiftColor(bitmap, -29, 0.0f, 0.0f);
        bitmap = ImageOps.gamma(bitmap, 5);
        return bitmap;
    }

    public static Bitmap applyStrongGlow(Bitmap bitmap) {
        bitmap = ImageOps.overlayColor(bitmap, 0xffff76c0, 0x00000000, 26);
        bitmap = ImageOps.colorBalance(bitmap, -9, -11, 15);
        bitmap = ImageOps.brightness(bitmap, 75);
        bitmap = ImageOps.gamma(bitmap, 10);
        // sepia runs after the overlay, colour balance, brightness and gamma, so their tint feeds
        // into sepia rather than being laid on top of it.
        bitmap = ImageOps.sepia(bitmap);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf); // 75%
        return bitmap;
    }

    public static Bitmap applyDreamBlur(Bitmap bitmap) {
        // Brightness and saturation are adjusted before NativeBlurProcess.b with 2f.
        // applyFocusBlur instead calls b in the middle and raises brightness afterwards.
        bitmap = ImageOps.brightness(bitmap, 40);
        bitmap = ImageOps.saturate(bitmap, -70);
        bitmap = NativeBlurProcess.b(bitmap, 2f);
        return bitmap;
    }

    public static Bitmap applyFocusBlur(Bitmap bitmap) {
        // Sepia runs first, then NativeBlurProcess.b with 2f, then brightness +40.
        bitmap = ImageOps.sepia(bitmap);
        bitmap = NativeBlurProcess.b(bitmap, 2f);
        bitmap = ImageOps.brightness(bitmap, 40);
        return bitmap;
    }

    public static Bitmap applyDimmedTone(Bitmap bitmap) {
        // exposure +40 is followed by saturate -40.
        bitmap = ImageOps.exposure(bitmap, 40);
        bitmap = ImageOps.saturate(bitmap, -40);
        return bitmap;
    }

    public static Bitmap applySepiaSoft(Bitmap bitmap) {
        // The same brightness and saturation values as in applyDreamBlur, followed by sepia and a
        // channel scale with only the first factor, 0.4f, set.
        bitmap = ImageOps.brightness(bitmap, 40);
        bitmap = ImageOps.saturate(bitmap, -40);
        bitmap = ImageOps.sepia(bitmap);
        bitmap = ImageOps.scaleChannels(bitmap, 0.4f, 0, 0);
        return bitmap;
    }

    public static Bitmap applyNightBlur(Bitmap bitmap) {
        bitmap = ImageOps.softLight(bitmap, 92, 0.065f);
        bitmap = ImageOps.colorBalance(bitmap, 0, 0, 14);
        bitmap = ImageOps.shiftColor(bitmap, 8, 0, 0);
        bitmap = ImageOps.brightness(bitmap, 11);
        // NativeBlurProcess.b runs between brightness and gamma, so gamma 2 is the last
        // adjustment.
        bitmap = NativeBlurProcess.b(bitmap, 1f);
        bitmap = ImageOps.gamma(bitmap, 2);
        return bitmap;

    }

    public static Bitmap applyCoolFade(Bitmap bitmap) {
        bitmap = ImageOps.brightness(bitmap, 80);
        // Two softLight passes with different last arguments surround the colour balance, so the
        // second pass acts on the rebalanced image.
        bitmap = ImageOps.softLight(bitmap, 92, 0.0045f);
        bitmap = ImageOps.colorBalance(bitmap, -60, -32, 44);
        bitmap = ImageOps.softLight(bitmap, 92, 0.01124f);
        return bitmap;
    }

    public static Bitmap applyGoldenGlow(Bitmap bitmap) {
        // applyBrightness is called twice, +12 before the overlay and -11 after a blue balance,
        // and colorBalance runs three times. Since each step feeds the next, these calls do not
        // cancel out or merge.
        bitmap = applyBrighten(bitmap, 10);
        bitmap = applyBrightness(bitmap, 12);
        bitmap = ImageOps.overlayColor(bitmap, 0xffe0cb67, 0xffe0cb67, 30);
        bitmap = applyColorBalance(bitmap, 0, 0, 30);
        bitmap = applyBrightness(bitmap, -11);
        bitmap = ImageOps.colorBalance(bitmap, 13, 18, -7);
        bitmap = ImageOps.shiftColor(bitmap, -10, 0.01f, 0);
        bitmap = ImageOps.colorBalance(bitmap, 0, 20, 0);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);

        return bitmap;
    }

    public static Bitmap applyStrongCool(Bitmap bitmap) {
        // the result of this call is not used
        ImageOps.overlayColor(bitmap, 0xff8400ff, 0xff8400ff, 51);
        bitmap = ImageOps.overlayColor(bitmap, 0xfff6ddad, 0xfff6ddad, 26);
        bitmap = applyBrighten(bitmap, 10);
        bitmap = applyBrightness(bitmap, -11);
        // The balance raises blue by 21 after the brightness wrappers, and a shiftColor of 8
        // closes the chain.
        bitmap = ImageOps.colorBalance(bitmap, -7, 9, 21);
        bitmap = ImageOps.shiftColor(bitmap, 8, 0, 0);

        return bitmap;
    }

    public static Bitmap applyDeepGlow(Bitmap bitmap) {
        // Negative exposure comes first, and a positive brightness of 25 comes later, after the
        // softLight and colour balance.
        bitmap = ImageOps.exposure(bitmap, -30);
        bitmap = ImageOps.softLight(bitmap, 92.0f, 0.0012f);
        bitmap = ImageOps.colorBalance(bitmap, 30, 15, 21);
        bitmap = applyBrightness(bitmap, 25);
        bitmap = ImageOps.colorBalance(bitmap, 0, 0, 8);
        bitmap = ImageOps.blendOpacity(bitmap, 0xbf);

        return bitmap;
    }

    public static Bitmap applySoftSepia(Bitmap bitmap) {
        bitmap = ImageOps.colorBalance(bitmap, 20, 5, 8);
        bitmap = ImageOps.softLight(bitmap, 92.0f, 0.0016f);
        bitmap = applyBrighten(bitmap, 5);
        bitmap = applyBrightness(bitmap, 10);
        bitmap = ImageOps.shiftColor(bitmap, 2, 0.09f, 0);

        return bitmap;
    }

    public static Bitmap applyWarmLeak(Bitmap bitmap) {
        bitmap = applyBrighten(bitmap, 10);
        bitmap = applyBrightness(bitmap, 10);
        bitmap = ImageOps.softLight(bitmap, 92.0f, 0.0084f);
        bitmap = ImageOps.overlayColor(bitmap, 0xffeddd9e, 0xffeddd9e, 26);
        bitmap = applyExposure(bitmap, -26);
        bitmap = ImageOps.colorBalance(bitmap, 0, -22, 0);
        // Ends with blendOpacity 0x66 (102 of 255), lower than the 0xbf (191) used by most
        // presets.
        bitmap = ImageOps.blendOpacity(bitmap, 0x66);

        return bitmap;
    }

    public static Bitmap applyCrispContrast(Bitmap bitmap) {
        // the result of this call is not used
        ImageOps.colorBalance(bitmap, 0, 0, 25);
        bitmap = applyBrighten(bitmap, 11);
        bitmap = applyBrightness(bitmap, 10);
        // The green +15 and blue +6 balance acts on the output of the two brightness wrappers
        // above.
        bitmap = ImageOps.colorBalance(bitmap, 0, 15, 6);
        bitmap = ImageOps.blendOpacity(bitmap, 0x66);

        return bitmap;
    }

    public static Bitmap applyMistTone(Bitmap bitmap) {
        bitmap = applyExposure(bitmap, -50);
        bitmap = ImageOps.softLight(bitmap, 92f, 0.006f);
        bitmap = ImageOps.colorBalance(bitmap, 20, 20, 30);
        bitmap = ImageOps.overlayColor(bitmap, 0xff152b5d, 0xff152b5d, 26);
        // A second overlayColor follows directly, this time with two different colours, so it acts
        // on the result of the first overlay.
        bitmap = ImageOps.overlayColor(bitmap, 0xff290a59, 0xffff7c00, 26);
        bitmap = applyBrighten(bitmap, 24);
        bitmap = applyBrightness(bitmap, 36);
        bitmap = ImageOps.blendOpacity(bitmap, 0x00);

        return bitmap;
    }

    public static Bitmap applyMagentaFade(Bitmap bitmap) {
        // applyMagentaFade, applySepiaBlur, applyAmberFade, applyBlueFade and applyMintTone share
        // one shape: overlayColor first, then brightness-type steps, then blendOpacity 0x99 (153
        // of 255).
        bitmap = ImageOps.overlayColor(bitmap, 0xffff7200, 0xffff7200, 77);
        bitmap = applyBrightness(bitmap, 30);
        bitmap = ImageOps.blendOpacity(bitmap, 0x99);

        return bitmap;
    }

    public static Bitmap applySepiaBlur(Bitmap bitmap) {
        // Overlay strength 77 with two different colours, then brightness +25.
        bitmap = ImageOps.overlayColor(bitmap, 0xff0a00b2, 0xffff0000, 77);
        bitmap = applyBrightness(bitmap, 25);
        bitmap = ImageOps.blendOpacity(bitmap, 0x99);

        return bitmap;
    }

    public static Bitmap applyAmberFade(Bitmap bitmap) {
        // Uses both applyBrighten and applyBrightness with 10 before the blend.
        bitmap = ImageOps.overlayColor(bitmap, 0xffe10019, 0xff00601b, 77);
        bitmap = applyBrighten(bitmap, 10);
        bitmap = applyBrightness(bitmap, 10);
        bitmap = ImageOps.blendOpacity(bitmap, 0x99);

        return bitmap;
    }

    public static Bitmap applyBlueFade(Bitmap bitmap) {
        bitmap = ImageOps.overlayColor(bitmap, 0xff57ada2, 0xff57ada2, 38);
        // Two overlays in a row, with strengths 38 and then 26, and no brightness step.
        bitmap = ImageOps.overlayColor(bitmap, 0xff001d2f, 0xff57b581, 26);
        bitmap = ImageOps.blendOpacity(bitmap, 0x99);

        return bitmap;
    }

    public static Bitmap applyMintTone(Bitmap bitmap) {
        bitmap = ImageOps.overlayColor(bitmap, 0xff940c06, 0xff940c06, 63);
        bitmap = applyBrighten(bitmap, 21);
        bitmap = ImageOps.blendOpacity(bitmap, 0x99);
        // Unlike the other 0x99 presets, one brightness step runs after blendOpacity, so it acts
        // on the blended image.
        bitmap = applyBrightness(bitmap, 29);

        return bitmap;
    }

}
