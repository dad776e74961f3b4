/*
 * Click handler for the hot metal tab. It passes tab index 2 and this tab's view to
 * CandyTabListener.selectTab.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the hot metal textures. */
public class HotMetalTabListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public HotMetalTabListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CandyTabListener.selectTab(activity, activity.hotMetalTab, 2);
    }
}
