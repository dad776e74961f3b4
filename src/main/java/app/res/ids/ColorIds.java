/*
 * Names the platform's transparent and black colour ids here.
 */
package app.res.ids;

public final class ColorIds {
    public static final int transparent = android.R.color.transparent;
    public static final int black_color = android.R.color.black;
}
