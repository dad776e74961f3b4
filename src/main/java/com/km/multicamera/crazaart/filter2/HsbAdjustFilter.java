/*
 * Adjusts each pixel by converting its RGB to HSV with Color.RGBToHSV, adding fixed offsets to
 * hue, saturation and value, clamping, and converting back while keeping the original alpha. It
 * plugs into PixelFilter.filter through mapPixel, and the offsets come from the constructor or the
 * setters.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Color;

/**
 * HsbAdjustFilter shifts hue, saturation and brightness of each pixel.
 */
public class HsbAdjustFilter extends PixelFilter {
	private float hueShift, saturation, brightness;
	/**
	 * One scratch array is reused by every mapPixel call, so a single instance must not filter on
	 * two threads at once.
	 */
	private float[] hsb = new float[3];

	public HsbAdjustFilter() {
		this(0, 0, 0);
	}

	public HsbAdjustFilter(float h, float s, float b) {
		hueShift = h;
		saturation = s;
		brightness = b;
		pointwise = true;
	}



	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}


	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	@Override
	public int mapPixel(int x, int y, int argb) {
		int a = argb & 0xff000000;
		int r = (argb >> 16) & 0xff;
		int g = (argb >> 8) & 0xff;
		int b = (argb) & 0xff;
		Color.RGBToHSV(r, g, b, hsb);
		hsb[0] += hueShift;
		hsb[0] = ((hsb[0] % 360f) + 360f) % 360f;
		hsb[1] += saturation;
		// Saturation and value are clamped to 0..1 before HSVToColor; for example, 0.9 + 0.3
		// becomes 1.
		if (hsb[1] < 0) hsb[1] = 0;
		else if (hsb[1] > 1) hsb[1] = 1;
		hsb[2] += brightness;
		if (hsb[2] < 0) hsb[2] = 0;
		else if (hsb[2] > 1) hsb[2] = 1;
		// HSVToColor returns an opaque colour, so its alpha byte is masked off and replaced with
		// the input's alpha a.
		return a | (Color.HSVToColor(hsb) & 0x00ffffff);
	}

	@Override
	public String toString() {
		return "Colors/Adjust HSB...";
	}
}
