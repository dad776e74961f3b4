package com.km.cutpaste.util;

import android.content.DialogInterface;

/** The options of a text sticker (R.array.Options2): delete or keep it. */
public class StickerOptionsListener implements DialogInterface.OnClickListener {

	public StickerOptionsListener(StickerActivity activity, Object stickerItem) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
