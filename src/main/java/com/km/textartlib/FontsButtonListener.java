/*
 * Click handler that calls the shared showPanel routine, leaving the font list as the only visible
 * panel and highlighting the fonts button.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the font list. */
public class FontsButtonListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public FontsButtonListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatButtonListener.showPanel(activity, activity.fontsButton, activity.fontList);
    }
}
