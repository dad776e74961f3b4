package com.km.cutpaste.util.sticker.model;

/** Where a sticker stands: its centre, scale and angle. */
public class StickerInfo {

	public final float centerX;
	public final float centerY;
	public final float scale;
	public final float angle;

	public StickerInfo(float centerX, float centerY, float scale, float angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		this.angle = angle;
	}
}
