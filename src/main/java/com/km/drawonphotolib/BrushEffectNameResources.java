package com.km.drawonphotolib;

/**
 * Resource identifiers for the brush effect names.
 */
public final class BrushEffectNameResources {
    public static final int brush_effect_name_1 = 2130903043;
    public static final int brush_effect_name_2 = 2130903044;
    public static final int brush_effect_name_3 = 2130903045;
}
