package com.km.textartlibnew;

/** View ids of the library's screens. */
public final class R_id {
    public static final int layout_fragment_container = R.id.layout_fragment_container;
    public static final int text_view_entered_text = R.id.text_view_entered_text;
    public static final int sticker_view_add_text = R.id.sticker_view_add_text;
    public static final int toolbar = R.id.toolbar;
    public static final int edittext_content = R.id.edittext_content;
}
