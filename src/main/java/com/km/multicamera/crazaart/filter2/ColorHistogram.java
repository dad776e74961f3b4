/*
 * Counts how often each 0..255 value occurs in the red, green and blue bytes of a rectangle of an
 * int pixel array, then derives per-channel summary figures from those counts. All the work
 * happens in the constructor, so the fields are fixed once it returns. LevelsFilter builds a new
 * instance on each call and reads only getPixelCount.
 */
package com.km.multicamera.crazaart.filter2;

/**
 * ColorHistogram holds per-channel histograms of an ARGB pixel array.
 */
public class ColorHistogram {
	protected int[][] histogram = new int[3][256];
	protected int pixelCount;
	protected int[] lowIndex = new int[4];
	protected int[] highIndex = new int[4];
	protected int[] minCount = new int[3];
	protected int[] maxCount = new int[3];
	protected float[] mean = new float[3];
	protected boolean grayscale;

	public ColorHistogram(int[] pixels, int width, int height, int offset, int stride) {
		pixelCount = width*height;
		grayscale = true;
		for (int i = 0; i < height; i++) {
			// offset picks the first pixel and stride is the distance between row starts, so a
			// sub-rectangle of a wider image can be scanned. Alpha is never counted.
			int p = offset + i*stride;
			for (int j = 0; j < width; j++) {
				int rgb = pixels[p++];
				histogram[0][(rgb >> 16) & 0xff]++;
				histogram[1][(rgb >> 8) & 0xff]++;
				histogram[2][(rgb) & 0xff]++;
			}
		}
		for (int i = 0; i < 256; i++) {
			// grayscale stays true only when the three channel histograms match at every level.
			// This tests the distributions, not whether each pixel has equal channels.
			if (histogram[0][i] != histogram[1][i] || histogram[1][i] != histogram[2][i]) {
				grayscale = false;
				break;
			}
		}
		for (int k = 0; k < 3; k++) {
			for (int i = 0; i < 256; i++) {
				if (histogram[k][i] > 0) {
					lowIndex[k] = i;
					break;
				}
			}
			for (int i = 255; i >= 0; i--) {
				if (histogram[k][i] > 0) {
					highIndex[k] = i;
					break;
				}
			}
			minCount[k] = Integer.MAX_VALUE;
			maxCount[k] = 0;
			for (int i = 0; i < 256; i++) {
				minCount[k] = Math.min(minCount[k], histogram[k][i]);
				maxCount[k] = Math.max(maxCount[k], histogram[k][i]);
				mean[k] += histogram[k][i] * i;
			}
			// mean is the sum of level times count, divided by pixelCount; two pixels at 0 and 255
			// give 127.5. With zero pixels this float division yields NaN, and lowIndex and
			// highIndex stay 0.
			mean[k] /= pixelCount;
		}
		// Index 3 holds the lowest low and the highest high across the three channels.
		lowIndex[3] = Math.min(Math.min(lowIndex[0], lowIndex[1]), lowIndex[2]);
		highIndex[3] = Math.max(Math.max(highIndex[0], highIndex[1]), highIndex[2]);
	}

	public int getPixelCount() {
		return pixelCount;
	}
}
