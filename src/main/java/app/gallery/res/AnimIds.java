/*
 * Names the platform's stock fade-in animation id for this package.
 */
package app.gallery.res;

public final class AnimIds {
    public static final int fade_in = android.R.anim.fade_in;
}
