/*
 * Decodes the background photo through the activity off the main thread, then sets it on the
 * sticker view.
 */
package com.km.cutpaste.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.km.multiphoto.camera.R;

/** Loads the background photo of the paste screen. */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

	private final StickerActivity activity;

	public LoadImageTask(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... paths) {
		try {
			return activity.decodeSampledBitmap(paths[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// An exception or a null decode closes the paste screen, which has no background without
		// this photo.
		if (bitmap == null) {
			Toast.makeText(activity, R.string.unable_to_load_photo, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		activity.stickerView.setImageBitmap(bitmap);
	}
}
