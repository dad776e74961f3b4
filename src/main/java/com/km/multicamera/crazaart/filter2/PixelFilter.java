/*
 * Applies mapPixel to every pixel of a packed ARGB int array, row by row, and returns a new array
 * of the same size without writing to the source. filter records the size through setSize before
 * the loop, so subclasses that override setSize see the dimensions before any mapPixel call. src
 * must hold at least width*height values.
 */
package com.km.multicamera.crazaart.filter2;

/**
 * PixelFilter is a base class for filters that map each pixel, row by row.
 */
public abstract class PixelFilter {
	private int width;
	private int height;
	protected boolean pointwise = false;


	public int[] filter(int[] src, int width, int height) {
		this.width = width;
		this.height = height;
		setSize(width, height);
		int[] columnPixels = new int[this.width];
		int[] outPixels = new int[this.width*this.height];
		for (int y = 0; y < this.height; y++) {
			int index = y*this.width;
			int tiXoff = 0;
			int tiYoff = 0;

			for (int x = 0; x < this.width; x++) {
				// Each row is copied into the one-row buffer, mapped in place, then copied to the
				// same offset y*width in outPixels.
				columnPixels[tiYoff++] = src[index++];
			}
			for (int x = 0; x < this.width; x++) {
				columnPixels[x] = mapPixel(x, y, columnPixels[x]);
			}
			int ttiYoff = this.width *y;
			for (int x = 0; x < this.width; x++) {
				outPixels[ttiYoff++] = columnPixels[tiXoff++];
			}
		}
		return outPixels;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public abstract int mapPixel(int x, int y, int rgb);
}
