package com.km.gallerywithstickerlibrary.sticker;

/** One sticker image, by its path inside the app's assets. */
public class Sticker {
    public final String assetPath;

    public Sticker(String assetPath) {
        this.assetPath = assetPath;
    }
}
