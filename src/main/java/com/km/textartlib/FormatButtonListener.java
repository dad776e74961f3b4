/*
 * Click handler for the format button and home of showPanel, which the fonts, shader and style
 * button handlers also call. showPanel switches between the five option panels and shows which
 * button is active.
 */
package com.km.textartlib;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/** Shows the format panel (curve, spacing, shadow bars). */
public class FormatButtonListener implements View.OnClickListener {
    private final TextArtLibActivity activity;

    public FormatButtonListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showPanel(activity, activity.formatButton, activity.formatLayout);
    }

    /** Shows one option panel and marks its button; hides the other panels and the keyboard. */
    static void showPanel(TextArtLibActivity a, Button button, View panel) {
        // The panel and button arrays line up by position. A panel or button left out of them
        // would not be hidden or greyed out when another one is chosen.
        View[] panels = {a.formatLayout, a.fontList, a.tabHost, a.colorGrid, a.styleContainer};
        Button[] buttons = {a.formatButton, a.fontsButton, a.shaderButton, a.colorButton, a.styleButton};
        // Views are compared by reference, so passing a panel that is not in the array hides all
        // five.
        for (View p : panels) p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        for (Button b : buttons) {
            b.setTextColor(b == button ? Color.WHITE : Color.GRAY);
            // The chosen button gets the upload tab background, and every other button gets the
            // bottom icon background.
            b.setBackgroundResource(b == button ? a.uploadTabBackground : a.bottomIconBackground);
        }
        // Hiding the keyboard through the input field's window token keeps it from covering the
        // panel that was just shown.
        a.inputMethodManager.hideSoftInputFromWindow(a.inputText.getWindowToken(), 0);
    }
}
