/*
 * Builds a new sticker from the same bitmap, adds it to the canvas and places it 30 pixels right
 * and down of the original, with the original's scale and angle.
 */
package com.km.cutpaste.util;

import android.app.Dialog;
import android.view.View;

import com.km.cutpaste.util.sticker.model.BitmapSticker;
import com.km.cutpaste.util.sticker.model.StickerInfo;

/** Adds a copy of the sticker a little beside it. */
public class DuplicateClickListener implements View.OnClickListener {

	private final StickerActivity activity;
	private final BitmapSticker sticker;
	private final Dialog dialog;

	public DuplicateClickListener(StickerActivity activity, BitmapSticker sticker, Dialog dialog) {
		this.activity = activity;
		this.sticker = sticker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		BitmapSticker copy = new BitmapSticker(sticker.getBitmap(), activity.getResources());
		activity.stickerView.addSticker(copy);
		StickerInfo info = sticker.getInfo();
		// Example: an original centred at 100,200 gives a copy centred at 130,230; invalidate then
		// redraws both.
		activity.stickerView.applyStickerInfo(copy,
				new StickerInfo(info.centerX + 30, info.centerY + 30, info.scale, info.angle));
		activity.stickerView.invalidate();
		dialog.dismiss();
	}
}
