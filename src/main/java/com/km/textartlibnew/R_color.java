package com.km.textartlibnew;

/** Colours of the library's screens. */
public final class R_color {
    public static final int colorAccent = R.color.colorAccent;
}
