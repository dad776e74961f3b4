/*
 * Removes the sticker the dialog was opened for from the paste canvas, then closes that dialog.
 */
package com.km.cutpaste.util;

import android.app.Dialog;
import android.view.View;

import com.km.cutpaste.util.sticker.model.BitmapSticker;

public class DeleteClickListener implements View.OnClickListener {

	private final StickerActivity activity;
	private final BitmapSticker sticker;
	private final Dialog dialog;

	public DeleteClickListener(StickerActivity activity, BitmapSticker sticker, Dialog dialog) {
		this.activity = activity;
		this.sticker = sticker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.stickerView.removeSticker(sticker);
		dialog.dismiss();
	}
}
