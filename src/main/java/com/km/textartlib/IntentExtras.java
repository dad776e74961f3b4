/*
 * Constant string keys, each starting with text_art_, for the extras of the activity's launch
 * intent. TextArtExtras and TextArtConstants copy these compile-time values, so changing a string
 * here changes the key under all three names.
 */
package com.km.textartlib;

/** Keys of the extras TextArtLibActivity reads; TextArtExtras and TextArtConstants name the same keys for its callers. */
public final class IntentExtras {
    /**
     * Extras are looked up by equal strings. A caller that writes a literal key instead of using
     * these constants must match the value exactly, or the extra is not found.
     */
    public static final String UPPER_TAB = "text_art_upper_tab";
    public static final String SUB_TAB_SELECTED_BG = "text_art_sub_tab_selected_bg";
    public static final String BACK_BUTTON = "text_art_back_button";
    public static final String SAVE_BUTTON = "text_art_save_button";
    public static final String FONT_SIZE_BG = "text_art_font_size_bg";
    public static final String BOTTOM_ICONS_BG = "text_art_bottom_icons_bg";
    public static final String INPUT_TEXT_BG = "text_art_input_text_bg";
    public static final String TICKMARK = "text_art_tickmark";
    public static final String LIST_NORMAL_BG = "text_art_list_normal_bg";
    public static final String LIST_SELECTED_BG = "text_art_list_selected_bg";
    public static final String THUMB = "text_art_thumb";
    public static final String PROGRESS = "text_art_progress";
    public static final String MAIN_LAYOUT_BG = "text_art_main_layout_bg";
    public static final String IS_LANDSCAPE = "text_art_is_landscape";
    public static final String PHOTO_RES_ID = "text_art_photo_res_id";
    public static final String RESTORE_SAVED = "text_art_restore_saved";
    public static final String FROM_LIST_ITEM = "text_art_from_list_item";

    private IntentExtras() {
    }
}
