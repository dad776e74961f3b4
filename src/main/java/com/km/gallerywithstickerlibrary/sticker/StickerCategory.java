package com.km.gallerywithstickerlibrary.sticker;

import java.util.ArrayList;

/** A named folder of stickers in the app's assets. */
public class StickerCategory {
    public final String name;
    public final ArrayList<Sticker> stickers = new ArrayList<Sticker>();

    public StickerCategory(String name) {
        this.name = name;
    }
}
