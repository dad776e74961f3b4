/*
 * Republishes view ids from the generated R.id class as public static final int fields of the same
 * names, with no methods or state. Each initializer names an R.id entry, so removing or renaming a
 * view id in the layouts breaks compilation here until the field is updated.
 */
package com.km.drawonphotolib;

/**
 * View identifiers for UI elements.
 */
public final class IdResources {
    public static final int preview = R.id.preview;
    /**
     * brush_style_1 to 3 and linearLayout_natural1 to 3 each come in threes, one field per view,
     * with no array to index them.
     */
    public static final int brush_style_1 = R.id.brush_style_1;
    public static final int brush_style_2 = R.id.brush_style_2;
    public static final int brush_style_3 = R.id.brush_style_3;
    public static final int linearLayout_natural1 = R.id.linearLayout_natural1;
    public static final int linearLayout_natural2 = R.id.linearLayout_natural2;
    public static final int linearLayout_natural3 = R.id.linearLayout_natural3;
    /**
     * The lock and size seekbars are separate views, each with its own id.
     */
    public static final int seekbar_lock = R.id.seekbar_lock;
    public static final int seekbar_size = R.id.seekbar_size;
    /**
     * Layout_color_lock and layout_lockcolor are two distinct ids; the capital L in the first is
     * part of its resource name.
     */
    public static final int Layout_color_lock = R.id.Layout_color_lock;
    public static final int layout_lockcolor = R.id.layout_lockcolor;
    /**
     * ambilwarna_target and ambilwarna_cursor share names with fields in DrawableResources but
     * hold R.id values, so the two must not be mixed.
     */
    public static final int ambilwarna_target = R.id.ambilwarna_target;
    public static final int ambilwarna_alphaCursor = R.id.ambilwarna_alphaCursor;
    public static final int ambilwarna_state = R.id.ambilwarna_state;
    public static final int ambilwarna_viewHue = R.id.ambilwarna_viewHue;
    public static final int ambilwarna_color_tile = R.id.ambilwarna_color_tile;
    public static final int ambilwarna_overlay = R.id.ambilwarna_overlay;
    public static final int ambilwarna_preview = R.id.ambilwarna_preview;
    public static final int ambilwarna_dialogView = R.id.ambilwarna_dialogView;
    public static final int ambilwarna_oldColor = R.id.ambilwarna_oldColor;
    public static final int ambilwarna_alphaCheckered = R.id.ambilwarna_alphaCheckered;
    public static final int ambilwarna_brushWidth = R.id.ambilwarna_brushWidth;
    public static final int ambilwarna_cursor = R.id.ambilwarna_cursor;
    public static final int ambilwarna_viewSatBri = R.id.ambilwarna_viewSatBri;
    public static final int ambilwarna_viewContainer = R.id.ambilwarna_viewContainer;
    public static final int ambilwarna_newColor = R.id.ambilwarna_newColor;
    public static final int ambilwarna_pref_widget_box = R.id.ambilwarna_pref_widget_box;
    /**
     * Each of the last five field names must match its R.id entry exactly.
     */
    public static final int imageViewCategoryIcon = R.id.imageViewCategoryIcon;
    public static final int textView_cat_name = R.id.textView_cat_name;
    public static final int imageYes = R.id.imageYes;
    public static final int imageNo = R.id.imageNo;
    public static final int relativeLayoutIcon = R.id.relativeLayoutIcon;

}
