package com.km.cutpaste.util;

import android.os.Handler;
import android.os.Message;

/** While a manual cut is still being saved, asks again shortly; then opens the refine screen. */
public class ImageLoadHandlerCallback implements Handler.Callback {

	private final AdvancedImageDisplayScreen activity;

	public ImageLoadHandlerCallback(AdvancedImageDisplayScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 10)
			return false;
		if (CutActivity.isSaving)
			activity.onEdit(null);
		else
			msg.getTarget().sendEmptyMessageDelayed(10, 300);
		return true;
	}
}
