/*
 * Lists brush button icons as three groups of six, each group with a normal array and a selected
 * array. Within a group the two arrays are parallel: index i of the normal array and index i of
 * the selected array name the same brush number. A caller can therefore swap an icon's state by
 * index.
 */
package com.km.drawonphotolib.brushstyles;

import com.km.drawonphotolib.DrawableResources;

public class BrushIconTable {
    /**
     * Group 1 starts with brush 11, then brushes 1 to 5. Brush 11 selected, at index 0 of the
     * selected array, is also the default that SelectionPrefs.getSelection returns.
     */
    public static final int[] normalIconsGroup1 = {
            DrawableResources.draw_on_photo_lib_btn_brush_11_normal,
            DrawableResources.draw_on_photo_lib_btn_brush_1_normal,
            DrawableResources.draw_on_photo_lib_btn_brush_2_normal,
            DrawableResources.draw_on_photo_lib_btn_brush_3_normal,
            DrawableResources.draw_on_photo_lib_btn_brush_4_normal,
            DrawableResources.draw_on_photo_lib_btn_brush_5_normal};

    /**
     * Must keep the same order as normalIconsGroup1, or index lookups pair one brush's normal icon
     * with another brush's selected icon.
     */
    public static final int[] selectedIconsGroup1 =
            {DrawableResources.draw_on_photo_lib_btn_brush_11_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_1_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_2_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_3_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_4_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_5_selected};

    /**
     * Group 2 runs brushes 6 to 10 and then 12, skipping 11, which sits in group 1.
     */
    public static final int[] normalIconsGroup2 =
            {DrawableResources.draw_on_photo_lib_btn_brush_6_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_7_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_8_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_9_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_10_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_12_normal};

    public static final int[] selectedIconsGroup2 =
            {DrawableResources.draw_on_photo_lib_btn_brush_6_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_7_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_8_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_9_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_10_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_12_selected};

    /**
     * Group 3 is not in numeric order (13, 15, 16, 17, 14, 18), so index 4 is brush 14, not 17.
     */
    public static final int[] normalIconsGroup3 =
            {DrawableResources.draw_on_photo_lib_btn_brush_13_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_15_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_16_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_17_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_14_normal,
                    DrawableResources.draw_on_photo_lib_btn_brush_18_normal};

    /**
     * Mirrors the order of normalIconsGroup3 index for index.
     */
    public static final int[] selectedIconsGroup3 =
            {DrawableResources.draw_on_photo_lib_btn_brush_13_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_15_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_16_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_17_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_14_selected,
                    DrawableResources.draw_on_photo_lib_btn_brush_18_selected};
}
