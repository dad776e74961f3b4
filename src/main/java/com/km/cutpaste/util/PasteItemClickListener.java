/*
 * Replaces imagePaths with only the tapped view's tag, which must be the cut-out's path, and loads
 * it as a new sticker.
 */
package com.km.cutpaste.util;

import android.view.View;

import java.util.ArrayList;

/** Pastes the tapped cut-out onto the canvas. */
public class PasteItemClickListener implements View.OnClickListener {

	private final StickerActivity activity;

	public PasteItemClickListener(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.imagePaths = new ArrayList<String>();
		activity.imagePaths.add(v.getTag());
		new LoadImagesTask(activity).execute();
	}
}
