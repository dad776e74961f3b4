/*
 * Each task writes one PNG; pendingCount on EditActivity counts the writes that have not yet
 * finished.
 */
package com.km.cutpaste.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Writes one image of the refine screen as PNG; when the last one is written, the screen finishes. */
public class SaveTask extends AsyncTask<Void, Void, Boolean> {

	private final EditActivity activity;
	private final Bitmap bitmap;
	private final String path;

	public SaveTask(EditActivity activity, Bitmap bitmap, String path) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.path = path;
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute and onPostExecute both run on the UI thread, so the counter changes only
		// there. Example: three tasks raise it to 3, and the third to finish brings it to 0, which
		// closes the dialog and calls finishEditing.
		activity.pendingCount++;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (path == null)
			return false;
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		// A null path or a failed write still counts down here.
		if (--activity.pendingCount == 0) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			activity.finishEditing();
		}
	}
}
