/*
 * Writes a bitmap as JPEG into the FolderPaths output folder on a background thread, then shows a
 * toast on the UI thread. doInBackground returns the file path, or null on any exception, and
 * onPostExecute picks the message from that value.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.km.multicamera.utils.FolderPaths;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileOutputStream;

/** Saves a finished picture as JPEG in the app's output folder and says where. */
public class SaveImageTask extends AsyncTask<Void, Void, String> {

	private final Activity activity;
	private final Bitmap bitmap;

	public SaveImageTask(Activity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	protected String doInBackground(Void... params) {
		File folder = new File(FolderPaths.getInstance(activity).outputDir);
		folder.mkdirs();
		// The name is the current time in milliseconds, so two saves in the same millisecond write
		// to one file.
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null)
			Toast.makeText(activity, activity.getString(R.string.saved_to, path), Toast.LENGTH_LONG).show();
		else
			Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
	}
}
