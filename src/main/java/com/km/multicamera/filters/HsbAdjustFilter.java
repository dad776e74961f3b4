/*
 * Shifts each pixel's hue, saturation and value by fixed amounts in HSV space while keeping the
 * pixel's alpha. Hue wraps around the 0–360 circle, and saturation and value are clamped to 0–1.
 */
package com.km.multicamera.filters;

import android.graphics.Color;

public class HsbAdjustFilter extends PixelFilter {

    /**
     * One buffer is reused for every pixel, so a single instance must not run applyPixel on
     * several threads at once.
     */
    private float[] hsvBuffer = new float[3];

    private float hueShift;
    private float saturationShift;
    private float brightnessShift;

    public HsbAdjustFilter() {
        this(0, 0, 0);
    }

    @Override
    public int applyPixel(int x, int y, int pixel) {
        int r = (pixel >> 16) & 0xFF;
        int g = (pixel >> 8) & 0xFF;
        int b = (pixel & 0xFF);
        int a = pixel & 0xFF000000;

        Color.RGBToHSV(r, g, b, hsvBuffer);

        hsvBuffer[0] += hueShift;

        // Java's % keeps the sign of its left operand, so a negative result is raised by 360. A
        // hue of 350 shifted by 20 becomes 10, and a hue of 10 shifted by −30 becomes −20 and then
        // 340.
        hsvBuffer[0] %= 360f;
        if (hsvBuffer[0] < 0)
            hsvBuffer[0] += 360f;

        hsvBuffer[1] += saturationShift;
        if (hsvBuffer[1] < 0)
            hsvBuffer[1] = 0;
        else if (hsvBuffer[1] > 1.0)
            hsvBuffer[1] = 1.0f;

        hsvBuffer[2] += brightnessShift;
        if (hsvBuffer[2] < 0)
            hsvBuffer[2] = 0;
        else if (hsvBuffer[2] > 1.0)
            hsvBuffer[2] = 1.0f;

        return (Color.HSVToColor(hsvBuffer) & 0xFFFFFF) | a;
    }

    public void setBrightnessShift(float brightnessShift) {
        this.brightnessShift = brightnessShift;
    }

    public void setSaturationShift(float saturationShift) {
        this.saturationShift = saturationShift;
    }

    public HsbAdjustFilter(float hueShift,
                           float saturationShift,
                           float brightnessShift) {
        this.hueShift = hueShift;
        this.saturationShift = saturationShift;
        this.brightnessShift = brightnessShift;

        colorOnly = true;
    }

    @Override
    public String toString() {
        return "Colors/Adjust HSB...";
    }

}
