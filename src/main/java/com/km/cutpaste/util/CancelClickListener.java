/*
 * Only dismisses the given alert dialog when the view is clicked; nothing on the activity changes.
 */
package com.km.cutpaste.util;

import android.app.AlertDialog;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {

	private final AlertDialog dialog;

	public CancelClickListener(EditActivity activity, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
