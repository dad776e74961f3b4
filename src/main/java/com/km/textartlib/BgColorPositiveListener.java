/*
 * Gives the shadow the colour currently chosen in the picker dialog it was built with, when the
 * dialog's positive button is pressed.
 */
package com.km.textartlib;

import android.content.DialogInterface;

import com.km.colorpickerview.dialog.ColorPickerDialog;

/** Gives the shadow the picked colour. */
public class BgColorPositiveListener implements DialogInterface.OnClickListener {
    private final TextArtLibActivity activity;
    private final ColorPickerDialog dialog;

    public BgColorPositiveListener(TextArtLibActivity activity, ColorPickerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The colour is read from the captured picker, not from the DialogInterface argument, and
        // is then passed to the shared shadow setter.
        PaletteClickListener.setShadowColor(activity, dialog.getColor());
    }
}
