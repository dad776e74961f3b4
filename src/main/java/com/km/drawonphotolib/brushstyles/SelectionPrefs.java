/*
 * Keeps one int under key "selection" in a private preferences file of the same name. When the key
 * is absent, getSelection falls back to brush 11's selected icon id, the first entry of
 * selectedIconsGroup1.
 */
package com.km.drawonphotolib.brushstyles;

import android.content.Context;

import com.km.drawonphotolib.DrawableResources;

/**
 * Settings for keeping user's previous selection
 */
public class SelectionPrefs {
    public static int getSelection(Context context)
    {
        return context.getSharedPreferences("selection", Context.MODE_PRIVATE).getInt("selection", DrawableResources.draw_on_photo_lib_btn_brush_11_selected);
    }

    public static void saveSelection(Context context, int selection)
    {
        context.getSharedPreferences("selection", Context.MODE_PRIVATE).edit().putInt("selection", selection).commit();
    }

}
