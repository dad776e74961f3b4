/*
 * Saves the picked colour to the settings and shows it in the settings screen's preview.
 */
package com.km.cutpaste.util;

import android.content.DialogInterface;

import com.km.colorpickerview.dialog.ColorPickerDialog;

/** Keeps the picked cut colour. */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {

	private final SettingScreen activity;
	private final ColorPickerDialog dialog;

	public ColorPickerOkListener(SettingScreen activity, ColorPickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// Stored first, so the cut screen, which reads the colour when its view is built, uses the
		// new one.
		AppPreferences.setCurrentColor(activity, dialog.getColor());
		activity.updateColorPreview(dialog.getColor());
	}
}
