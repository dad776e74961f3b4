/*
 * Colours the preview text with the colour chosen in the captured picker dialog when its positive
 * button is pressed.
 */
package com.km.textartlib;

import android.content.DialogInterface;

import com.km.colorpickerview.dialog.ColorPickerDialog;

/** Colours the text with the picked colour. */
public class ColorPickPositiveListener implements DialogInterface.OnClickListener {
    private final TextArtLibActivity activity;
    private final ColorPickerDialog dialog;

    public ColorPickPositiveListener(TextArtLibActivity activity, ColorPickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The helper removes any texture shader and saves the colour. selectedColorIndex is left
        // unchanged, so the grid tick stays where it was.
        ColorItemClickListener.setTextColor(activity, dialog.getColor());
    }
}
