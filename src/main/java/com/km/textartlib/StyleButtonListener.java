/*
 * Click handler that uses showPanel to show the style container, which holds the shadow styles and
 * colours, and to highlight the style button.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the shadow styles and shadow colours. */
public class StyleButtonListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public StyleButtonListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatButtonListener.showPanel(activity, activity.styleButton, activity.styleContainer);
    }
}
