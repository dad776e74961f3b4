/*
 * Dismisses the colour picker, so the stored cut colour stays as it was.
 */
package com.km.cutpaste.util;

import android.content.DialogInterface;

public class ColorPickerCancelListener implements DialogInterface.OnClickListener {

	public ColorPickerCancelListener(SettingScreen activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
