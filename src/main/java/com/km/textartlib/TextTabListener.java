/*
 * Click handler for the text tab. It passes tab index 3 and this tab's view to
 * CandyTabListener.selectTab.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the text textures. */
public class TextTabListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public TextTabListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CandyTabListener.selectTab(activity, activity.textTab, 3);
    }
}
