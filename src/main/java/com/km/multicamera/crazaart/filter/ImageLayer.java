/*
 * Holds a bitmap together with an EffectItem; both public fields start null.
 */
package com.km.multicamera.crazaart.filter;

import android.graphics.Bitmap;

import com.km.multicamera.crazaart.adapter.EffectAdapter.EffectItem;

public class ImageLayer {
    public Bitmap bitmap;
    public EffectItem sticker;

    public ImageLayer() {

    }
}
