package com.km.textartlibnew;

/** Layouts of the library's screens. */
public final class R_layout {
    public static final int activity_add_text_screen = R.layout.activity_add_text_screen;
    public static final int activity_edit_input_text = R.layout.activity_edit_input_text;
}
