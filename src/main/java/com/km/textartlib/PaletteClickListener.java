package com.km.textartlib;

import android.graphics.Color;
import android.view.View;

/** The shadow colour row: view 0 opens the colour picker, views 1..9 take colorHexes[id - 1]. */
public class PaletteClickListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public PaletteClickListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 0) {
            activity.showBackgroundColorPicker();
        } else {
            setShadowColor(activity, Color.parseColor(activity.colorHexes[v.getId() - 1]));
        }
    }

    /** Keeps the shadow colour and shows the chosen shadow style in it. */
    static void setShadowColor(TextArtLibActivity a, int color) {
        a.shadowColor = color;
        FontPrefs.setBackgroundColor(a, color);
        a.applyShadowPresetIndex(a.defaultIndex);
    }
}
