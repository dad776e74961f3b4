/*
 * Holds a single compile-time integer constant under a final class.
 */
package app.drawable;

public final class MenuIds {
    /**
     * Callers inline this value, so changing it requires recompiling them.
     */
    public static final int menu_sticker_selection = 2131558406;
}
