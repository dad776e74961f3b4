package com.km.textartlibnew;

/** Layout of the text properties panel. */
public final class LayoutRes {
    public static final int fragment_text_art_properties = R.layout.fragment_text_art_properties;
}
