/*
 * Wraps ColorSeekBar so callers get a three-colour callback instead of the library's bar
 * positions.
 */
package com.km.textartlibnew.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

/** A hue bar ({@link ColorSeekBar}): touching or sliding along it picks the colour under the finger. */
public class ColorPaletteSeekBar extends ColorSeekBar {

    public interface ColorChangeListener {
        void onColorChanged(int startColor, int endColor, int currentColor);
    }

    public ColorPaletteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(final ColorChangeListener listener) {
        setOnColorChangeListener(new OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // The bar and alpha positions are dropped, and Color.RED fills both the start and
                // end slots, so only the third argument carries the picked colour.
                listener.onColorChanged(Color.RED, Color.RED, color);
            }
        });
    }
}
