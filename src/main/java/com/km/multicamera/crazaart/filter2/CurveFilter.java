/*
 * Maps every pixel's red, green and blue through lookup tables sampled from a subclass's
 * curveValue, keeping alpha unchanged. filter builds the tables on its first call only, so later
 * changes to the curve have no effect while tablesBuilt stays true.
 */
package com.km.multicamera.crazaart.filter2;

/**
 * CurveFilter maps each colour channel through a lookup table built from a curve.
 */
public abstract class CurveFilter extends PixelFilter {
	protected int[] redTable, greenTable, blueTable;
	protected boolean tablesBuilt = false;

	public CurveFilter() {
		pointwise = true;
	}

	@Override
	public int[] filter(int[] src, int width, int height) {
		if (!tablesBuilt)
			buildTables();
		return super.filter(src, width, height);
	}

	@Override
	public int mapPixel(int x, int y, int rgb) {
		int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		r = redTable[r];
		g = greenTable[g];
		b = blueTable[b];
		return a | (r << 16) | (g << 8) | b;
	}

	protected void buildTables() {
		tablesBuilt = true;
		// The three table fields point to one shared array, so every channel gets the same curve.
		blueTable = redTable = greenTable = createCurveTable();
	}

	protected int[] createCurveTable() {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			float f = i/255.0f;
			f = curveValue(f);
			// Each level i is scaled to 0..1, passed to curveValue and scaled back. For example, i
			// = 128 with a curve returning v*v gives 0.252*255 = 64.25, which is stored as 64.
			table[i] = ImageUtils.clampByte((int)(f*255));
		}
		return table;
	}

	protected abstract float curveValue(float v);
}
