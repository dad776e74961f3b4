/*
 * Each constant lists its items' drawable ids in display order.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.graphics.Bitmap;

import com.km.multiphoto.camera.R;

/** The menus of the mirror screens; each item is known by its drawable id. */
public enum MirrorMenu {
    TWO_D_MIRRORS(R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6,
            R.drawable.m7, R.drawable.m8, R.drawable.m9, R.drawable.m10, R.drawable.m11, R.drawable.m12),
    THREE_D_MIRRORS(R.drawable.mirror_3d_1, R.drawable.mirror_3d_2),
    FRAMES(R.drawable.frame_1, R.drawable.frame_2),
    RATIO(R.drawable.ratio1, R.drawable.ratio2, R.drawable.ratio3, R.drawable.ratio4, R.drawable.ratio5);

    /**
     * One static, mutable bitmap shared by every constant and every screen that reads it.
     */
    public static Bitmap selectedBitmap;

    /**
     * Package-private. MenuBuilder iterates it to create one icon per entry, in order.
     */
    final int[] items;

    MirrorMenu(int... items) {
        this.items = items;
    }
}
