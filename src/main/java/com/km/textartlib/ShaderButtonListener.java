/*
 * Click handler that uses showPanel to show the texture tab host as the only panel and highlight
 * the shader button.
 */
package com.km.textartlib;

import android.view.View;

/** Shows the texture tabs. */
public class ShaderButtonListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public ShaderButtonListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatButtonListener.showPanel(activity, activity.shaderButton, activity.tabHost);
    }
}
