/*
 * Decodes each path in activity.imagePaths off the main thread and, back on the main thread, adds
 * each bitmap as a sticker.
 */
package com.km.cutpaste.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.util.ArrayList;

/** Loads the chosen cut-outs and adds them to the paste canvas as stickers. */
public class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

	private final StickerActivity activity;

	public LoadImagesTask(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(Void... params) {
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		for (Object path : activity.imagePaths) {
			Bitmap bitmap = BitmapFactory.decodeFile((String) path);
			// Files that fail to decode are skipped without a message.
			if (bitmap != null)
				bitmaps.add(bitmap);
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
		// The current image rect is stored in viewRect before any sticker is added.
		activity.viewRect = activity.stickerView.getImageRect();
		for (Bitmap bitmap : bitmaps)
			activity.addBitmapSticker(bitmap, null);
	}
}
