package com.km.cutpaste.util;

import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.RectF;

import com.km.cutpaste.util.sticker.model.StickerListener;

import java.util.List;

/** What the refine screen and the paste screen (a sticker double-tapped) are told. */
public interface EditResultListener {

	default void onCutFinished(RectF rect, Path path, List points) {
	}

	/** a sticker of the paste canvas was double-tapped */
	default void onConfirm(Object stickerItem, StickerListener onActionListener) {
	}

	default void onClick(DialogInterface dialog, int which) {
	}
}
