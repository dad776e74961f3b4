/*
 * Replaces the sticker's bitmap with a mirrored copy, redraws the canvas and closes the options
 * dialog.
 */
package com.km.cutpaste.util;

import android.app.Dialog;
import android.view.View;

import com.km.cutpaste.util.sticker.model.BitmapSticker;

/** Mirrors the sticker left to right. */
public class FlipClickListener implements View.OnClickListener {

	private final StickerActivity activity;
	private final BitmapSticker sticker;
	private final Dialog dialog;

	public FlipClickListener(StickerActivity activity, BitmapSticker sticker, Dialog dialog) {
		this.activity = activity;
		this.sticker = sticker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		sticker.setBitmap(StickerActivity.flipHorizontal(sticker.getBitmap()));
		activity.stickerView.invalidate();
		dialog.dismiss();
	}
}
