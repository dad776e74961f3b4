/*
 * Remaps each colour channel linearly, so that the input range between inputBlack and inputWhite
 * (fractions of 255) stretches onto outputBlack..outputWhite. processPixels builds a 3x256
 * lookupTable, passes every pixel through levelPixel in place, then clears the table. levelPixel
 * returns pixels unchanged whenever no table exists.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Rect;

/**
 * LevelsFilter maps the input level range onto the output level range.
 */
public class LevelsFilter extends RegionFilter {
	private int[][] lookupTable;
	private float inputBlack = 0.0f, inputWhite = 1.0f;
	private float outputBlack = 0.0f, outputWhite = 1.0f;

	@Override
	protected int[] processPixels(int width, int height, int[] argb, Rect region) {
		ColorHistogram histogram = new ColorHistogram(argb, width, height, 0, width);
		if (histogram.getPixelCount() > 0) {
			lookupTable = new int[3][256];
			float black = inputBlack*255.0f;
			float white = inputWhite*255.0f;
			// Equal black and white points would divide by zero in the formula below, so white is
			// moved up by one level.
			if (black == white)
				white += 1.0f;
			for (int k = 0; k < 3; k++)
				for (int i = 0; i < 256; i++)
					lookupTable[k][i] = ImageUtils.clampByte((int)(255*(outputBlack+(outputWhite-outputBlack)*(i-black)/(white-black))));
		} else
			lookupTable = null;

		for (int i = 0, p = 0; i < height; i++)
			for (int j = 0; j < width; j++, p++)
				argb[p] = levelPixel(j, i, argb[p]);

		// The table is dropped after the pass, so a levelPixel call outside processPixels returns
		// its input unchanged.
		lookupTable = null;
		return argb;
	}

	public int levelPixel(int x, int y, int rgb) {
		if (lookupTable != null) {
			int a = rgb & 0xff000000;
			int r = (rgb >> 16) & 0xff;
			int g = (rgb >> 8) & 0xff;
			int b = (rgb) & 0xff;
			r = lookupTable[0][r];
			g = lookupTable[1][g];
			b = lookupTable[2][b];
			return a | (r << 16) | (g << 8) | b;
		} else
			return rgb;
	}


	public void setInputWhite(float inputWhite) {
		this.inputWhite = inputWhite;
	}


	public void setInputBlack(float inputBlack) {
		this.inputBlack = inputBlack;
	}

	@Override
	public String toString() {
		return "Colors/Levels...";
	}
}
