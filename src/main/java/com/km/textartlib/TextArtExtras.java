/*
 * Aliases of IntentExtras keys under EXTRA_ names. Being compile-time constants, each holds the
 * same string as its IntentExtras key, so an extra put under one name is read under the other.
 */
package com.km.textartlib;

/** The keys of IntentExtras under the names the cut-paste sticker screen sends. */
public final class TextArtExtras {
    /**
     * The generic name EXTRA_FLAG carries the landscape flag key.
     */
    public static final String EXTRA_FLAG = IntentExtras.IS_LANDSCAPE;
    public static final String EXTRA_BACK_BUTTON = IntentExtras.BACK_BUTTON;
    public static final String EXTRA_DONE_BUTTON = IntentExtras.SAVE_BUTTON;
    public static final String EXTRA_TAB_SELECTED = IntentExtras.UPPER_TAB;
    public static final String EXTRA_TAB_BACKGROUND = IntentExtras.SUB_TAB_SELECTED_BG;
    public static final String EXTRA_THUMBNAIL = IntentExtras.THUMB;
    public static final String EXTRA_PROGRESS = IntentExtras.PROGRESS;

    private TextArtExtras() {
    }
}
