/*
 * Rebuilds a horizontal strip of square icon buttons from a MirrorMenu's drawable ids.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Fills a menu strip with the items of a mirror menu. */
public class MenuBuilder {
    public static void loadMenu(Activity activity, LinearLayout layout, OnEffectSelectedListener listener, MirrorMenu menu) {
        // Clears the strip first, so repeated calls replace the icons instead of adding to them.
        layout.removeAllViews();
        // 56 dp converted to pixels.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        for (final int resId : menu.items) {
            ImageView item = new ImageView(activity);
            item.setImageResource(resId);
            item.setPadding(4, 4, 4, 4);
            // The listener receives the drawable id, which also identifies the item.
            item.setOnClickListener(v -> listener.onEffectSelected(resId));
            layout.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }
}
