package com.km.textartlib;

import android.view.View;
import android.widget.TextView;

/** Shows the candy textures. */
public class CandyTabListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public CandyTabListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        selectTab(activity, activity.candyTab, 1);
    }

    /** Marks the tab and fills the texture grid with its textures (1 candy, 2 hot metal, 3 text). */
    static void selectTab(TextArtLibActivity a, TextView tab, int shaderType) {
        for (TextView t : new TextView[]{a.candyTab, a.hotMetalTab, a.textTab}) {
            t.setBackgroundResource(t == tab ? a.selectedTabBackground : 0);
        }
        a.loadShaderIds(shaderType);
        a.setupShaderGrid();
    }
}
