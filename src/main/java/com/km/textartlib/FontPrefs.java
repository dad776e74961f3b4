/*
 * Reads and writes three integers in the app's default shared preferences: a font index and two
 * ARGB colours, each with its own default when nothing was saved. The setters use apply, so the
 * stored value changes in memory at once while the disk write happens in the background.
 */
package com.km.textartlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The chosen font, text colour and shadow colour of the text art screen. */
public final class FontPrefs {
    private static final String FONT_INDEX = "font_index";
    /**
     * The text colour lives under "color_2" and the shadow colour under "color_1"; renaming either
     * key loses colours that are already saved.
     */
    private static final String TEXT_COLOR = "color_2";
    private static final String BACKGROUND_COLOR = "color_1";

    private FontPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getFontIndex(Context context) {
        return prefs(context).getInt(FONT_INDEX, 0);
    }

    public static void setFontIndex(Context context, int index) {
        prefs(context).edit().putInt(FONT_INDEX, index).apply();
    }

    public static int getTextColor(Context context) {
        // The default is opaque white.
        return prefs(context).getInt(TEXT_COLOR, 0xFFFFFFFF);
    }

    public static void setTextColor(Context context, int color) {
        prefs(context).edit().putInt(TEXT_COLOR, color).apply();
    }

    public static int getBackgroundColor(Context context) {
        // The default is opaque green.
        return prefs(context).getInt(BACKGROUND_COLOR, 0xFF00FF00);
    }

    public static void setBackgroundColor(Context context, int color) {
        prefs(context).edit().putInt(BACKGROUND_COLOR, color).apply();
    }
}
