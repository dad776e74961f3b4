/*
 * Opens the shared format panel on the colour grid and marks the colour button as the active one.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the text colour grid. */
public class ColorButtonListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public ColorButtonListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatButtonListener.showPanel(activity, activity.colorButton, activity.colorGrid);
    }
}
