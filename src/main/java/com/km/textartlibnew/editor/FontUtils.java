/*
 * Caches Typeface.createFromAsset results in a static map keyed by asset path, so each font file
 * is read at most once per process. loadTypeface is only another name for getTypeface.
 */
package com.km.textartlibnew.editor;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Typefaces from the app's assets, each loaded once. */
public final class FontUtils {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontUtils() {
    }

    /**
     * synchronized guards the shared HashMap across threads. If the asset is missing,
     * createFromAsset throws and nothing is cached for that path.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }

    public static Typeface loadTypeface(Context context, String assetPath) {
        return getTypeface(context, assetPath);
    }
}
