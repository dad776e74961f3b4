/*
 * Republishes four layout ids from the generated R.layout class as public static final int fields
 * under the same names; renaming a layout file breaks this class until its field follows.
 */
package com.km.drawonphotolib;

/**
 * Gets layout identifiers(XML files) for elements.
 */
public final class LayoutResources {
    public static final int draw_on_photo_lib_ambilwarna_dialog = R.layout.draw_on_photo_lib_ambilwarna_dialog;
    public static final int draw_on_photo_lib_ambilwarna_pref_widget = R.layout.draw_on_photo_lib_ambilwarna_pref_widget;
    public static final int draw_on_photo_lib_layout_natural_brush = R.layout.draw_on_photo_lib_layout_natural_brush;
    public static final int draw_on_photo_lib_layout_effect_item = R.layout.draw_on_photo_lib_layout_effect_item;
}
