/*
 * Holds two ordered lists of drawable resource ids, so code can pick a frame or icon drawable by
 * position.
 */
package com.km.multicamera.utils;

import com.km.multicamera.R;

public class ResourceIds {

    /**
     * Thirteen entries; the trailing comma adds no element.
     */
    public static final int[] frameIds = new int[]{
            R.drawable.ic_bar_orange,
            R.drawable.ic_bar_purple,
            R.drawable.ic_bar_blue,
            R.drawable.ic_bar_green,
            R.drawable.ic_bar_yellow,
            R.drawable.ic_bar_red,
            R.drawable.ic_bar_grey,
            R.drawable.ic_white,
            R.drawable.ic_white_tick,
            R.drawable.ic_shadow_orange,
            R.drawable.ic_shadow_purple,
            R.drawable.ic_shadow_blue,
            R.drawable.ic_shadow_green,};

    /**
     * Seven entries, the bar drawables in a different order than in frameIds, so the same index
     * picks different colors in each.
     */
    public static final int[] iconIds = new int[]{
            R.drawable.ic_bar_grey,
            R.drawable.ic_bar_yellow,
            R.drawable.ic_bar_red,
            R.drawable.ic_bar_green,
            R.drawable.ic_bar_purple,
            R.drawable.ic_bar_blue,
            R.drawable.ic_bar_orange
    };
}
