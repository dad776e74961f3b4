package com.km.cutpaste.helpview;

/** The demo cut: the points of a path around the subject of the help picture, for a width of 480. */
public class ImageConfig {

	public static int strokeWidth;

	public static float[][] positions = new float[49][];

	static {
		// a closed ring around the subject drawn in help_wildanimal_orignal (centre 240,240, radius 170)
		for (int i = 0; i < positions.length; i++) {
			double angle = 2 * Math.PI * i / (positions.length - 1);
			positions[i] = new float[] { (float) (240 + 170 * Math.cos(angle)), (float) (240 + 170 * Math.sin(angle)) };
		}
	}
}
