/*
 * Names the normal-state drawable resource ids of the eighteen brush buttons as BRUSH_1 to
 * BRUSH_18, so code can compare a brush's id with a named constant instead of the resource field.
 */
package com.km.drawonphotolib.brushstyles;

import com.km.drawonphotolib.DrawableResources;

/**
 * Only normal-state ids are kept here; the selected variants appear in BrushIconTable and
 * SelectionPrefs.
 */
public class BrushIconIds extends BrushStyles {
    public static final int BRUSH_1 = DrawableResources.draw_on_photo_lib_btn_brush_1_normal;
    public static final int BRUSH_2 = DrawableResources.draw_on_photo_lib_btn_brush_2_normal;
    public static final int BRUSH_3 = DrawableResources.draw_on_photo_lib_btn_brush_3_normal;
    public static final int BRUSH_4 = DrawableResources.draw_on_photo_lib_btn_brush_4_normal;
    public static final int BRUSH_5 = DrawableResources.draw_on_photo_lib_btn_brush_5_normal;
    public static final int BRUSH_6 = DrawableResources.draw_on_photo_lib_btn_brush_6_normal;
    public static final int BRUSH_7 = DrawableResources.draw_on_photo_lib_btn_brush_7_normal;
    public static final int BRUSH_8 = DrawableResources.draw_on_photo_lib_btn_brush_8_normal;
    public static final int BRUSH_9 = DrawableResources.draw_on_photo_lib_btn_brush_9_normal;
    public static final int BRUSH_10 = DrawableResources.draw_on_photo_lib_btn_brush_10_normal;
    public static final int BRUSH_11 = DrawableResources.draw_on_photo_lib_btn_brush_11_normal;
    public static final int BRUSH_12 = DrawableResources.draw_on_photo_lib_btn_brush_12_normal;
    public static final int BRUSH_13 = DrawableResources.draw_on_photo_lib_btn_brush_13_normal;
    /**
     * PreviewCanvas matches Brush.getBrushType() against BRUSH_14, BRUSH_16 and BRUSH_17 to pick its
     * triangle, star and heart bitmaps. A brush offset must therefore hold one of these
     * normal-state ids, not a selected-state one.
     */
    public static final int BRUSH_14 = DrawableResources.draw_on_photo_lib_btn_brush_14_normal;
    public static final int BRUSH_15 = DrawableResources.draw_on_photo_lib_btn_brush_15_normal;
    public static final int BRUSH_16 = DrawableResources.draw_on_photo_lib_btn_brush_16_normal;
    public static final int BRUSH_17 = DrawableResources.draw_on_photo_lib_btn_brush_17_normal;
    public static final int BRUSH_18 = DrawableResources.draw_on_photo_lib_btn_brush_18_normal;

}
