/*
 * Public constants that copy seven style resource ids from the R class, one per shadow text
 * appearance. They hold ids, not style data, so a caller still resolves them through resources.
 */
package com.km.textartlibnew;

/** Text appearances of the seven shadow styles. */
public final class StyleDrawableRes {
    public static final int soft_shadow = R.style.soft_shadow;
    public static final int soft_shadow_below = R.style.soft_shadow_below;
    public static final int glowing_text1 = R.style.glowing_text1;
    public static final int glowing_text2 = R.style.glowing_text2;
    public static final int spooky_text1 = R.style.spooky_text1;
    public static final int spooky_text2 = R.style.spooky_text2;
    public static final int outer_shadow = R.style.outer_shadow;
}
