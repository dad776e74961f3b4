/*
 * Public constants that copy four colour resource ids from this package's R class under the same
 * names, for code that refers to them through this class.
 */
package com.km.textartlibnew;

/** Colours of the text properties panel. */
public final class ColorRes {
    public static final int transparent = R.color.transparent;
    public static final int colorAccent = R.color.colorAccent;
    public static final int selector_text_art_option_icon = R.color.selector_text_art_option_icon;
    public static final int selector_text_art_option_text = R.color.selector_text_art_option_text;
}
