/*
 * Callback through which a palette swatch click reports its ARGB color value.
 */
package com.km.multicamera.crazaart.addText;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
