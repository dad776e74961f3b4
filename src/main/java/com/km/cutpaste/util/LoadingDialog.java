package com.km.cutpaste.util;

import android.app.Activity;

/** The AI cut's loading dialog, with the message given when shown. */
public class LoadingDialog extends com.km.aicut.utils.LoadingDialog {

	public LoadingDialog(Activity activity) {
		super(activity);
	}

	public void show(String message) {
		setMessage(message);
	}
}
