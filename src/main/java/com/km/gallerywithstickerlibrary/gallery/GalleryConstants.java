package com.km.gallerywithstickerlibrary.gallery;

/** Extra names the cut-paste screens send; they hold the keys GalleryTabActivity reads. */
public class GalleryConstants {
    public static String TITLE = GalleryIntentKeys.titleOfScreen;
    public static String SHOW_OPTIONS = GalleryIntentKeys.flickrEnable;
    public static String FOR_PASTE = "for_paste";
}
