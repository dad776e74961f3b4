package com.km.textartlib;

/** The keys of IntentExtras under the names the mirror screen sends. */
public final class TextArtConstants {
    public static final String BACK_BUTTON = IntentExtras.BACK_BUTTON;
    public static final String DONE_BUTTON = IntentExtras.SAVE_BUTTON;
    public static final String TAB_SELECTED = IntentExtras.UPPER_TAB;
    public static final String TAB_BACKGROUND = IntentExtras.SUB_TAB_SELECTED_BG;
    public static final String THUMBNAIL = IntentExtras.THUMB;
    public static final String PROGRESS = IntentExtras.PROGRESS;

    private TextArtConstants() {
    }
}
