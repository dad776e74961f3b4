package com.km.drawonphotolib;

/**
 * Identifiers for files in the raw folder.
 */
public final class RawResources {
    public static final int draw_on_photo_lib_ic_special_effect_brush_9_svg = 2131755008;

}
