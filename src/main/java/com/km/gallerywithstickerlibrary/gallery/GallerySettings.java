package com.km.gallerywithstickerlibrary.gallery;

import android.content.Context;

/**
 * The addresses the web tabs fetch from, as settings: the given service addresses by default;
 * a test or a local run points them at the local stand-in server (stubs/localserver).
 */
public class GallerySettings {
    public static final String PREFERENCES = "gallery_settings";
    public static final String SEARCH_ADDRESS = "search_address";
    public static final String PHOTO_ADDRESS = "photo_address";
    public static final String BACKGROUNDS_ADDRESS = "backgrounds_address";

    /** The photo-search service (Flickr's REST endpoint). */
    public static String searchAddress(Context context) {
        return get(context, SEARCH_ADDRESS, "https://api.flickr.com/services/rest/");
    }

    /** The host of the found photos; %s is the photo's farm number. */
    public static String photoAddress(Context context, String farm) {
        return String.format(get(context, PHOTO_ADDRESS, "https://farm%s.staticflickr.com/"), farm);
    }

    /** The folder of the top-background JSON files. */
    public static String backgroundsAddress(Context context) {
        return get(context, BACKGROUNDS_ADDRESS,
                "https://cdn.backgrounds.example/backgrounds/topbackgrounds/");
    }

    private static String get(Context context, String key, String defaultAddress) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(key, defaultAddress);
    }
}
