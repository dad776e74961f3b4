package com.km.cutpaste.util;

import android.app.AlertDialog;
import android.view.View;

/** The user agreed that an effect turns off the restore brush: drop the photo it restores from, apply the effect. */
public class ConfirmClickListener implements View.OnClickListener {

	private final EditActivity activity;
	private final int effectId;
	private final AlertDialog dialog;

	public ConfirmClickListener(EditActivity activity, int effectId, AlertDialog dialog) {
		this.activity = activity;
		this.effectId = effectId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.eraseView.setOriginalBmp(null);
		activity.selectEffect(effectId);
	}
}
