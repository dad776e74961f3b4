package com.km.gallerywithstickerlibrary.gallery;

/** Extra names the sticker screen sends; they hold the keys GalleryTabActivity reads. */
public class GalleryExtras {
    public static String EXTRA_TITLE = GalleryIntentKeys.titleOfScreen;
    public static String EXTRA_FLAG = GalleryIntentKeys.topBackgroundEnable;
}
