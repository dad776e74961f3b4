/*
 * onPreExecute shows the activity's progress dialog, doInBackground flips on a worker thread, and
 * onPostExecute on the UI thread dismisses the dialog and, when there is a result, stores it in
 * BitmapHolder.bitmap and AppConfig.effectBitmap and gives it to the erase view. Because the
 * result becomes the next source, repeated flips build on each other.
 */
package com.km.cutpaste.effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.km.cutpaste.util.AppConfig;
import com.km.cutpaste.util.EditActivity;
import com.km.cutpaste.util.EraseView;
import com.km.cutpaste.util.StickerActivity;

/** Flips BitmapHolder.bitmap (or the current cut) and shows the result in the erase view. */
public class FlipTask extends AsyncTask<Void, Void, Bitmap> {

	private final EraseView eraseView;
	private final EditActivity activity;
	private final Direction direction;

	public FlipTask(EraseView eraseView, EditActivity activity, Direction direction) {
		this.eraseView = eraseView;
		this.activity = activity;
		this.direction = direction;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap source = BitmapHolder.bitmap != null ? BitmapHolder.bitmap : AppConfig.currentBitmap;
		// A missing or recycled source gives null, which skips the update while the dialog is
		// still dismissed.
		if (source == null || source.isRecycled())
			return null;
		return flip(source, direction);
	}

	public static Bitmap flip(Bitmap source, Direction direction) {
		if (direction == Direction.LEFT)
			return StickerActivity.flipHorizontal(source);
		Matrix m = new Matrix();
		// Scaling y by -1 mirrors top to bottom; createBitmap places the transformed result back
		// at the origin.
		m.preScale(1, -1);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			BitmapHolder.bitmap = result;
			AppConfig.effectBitmap = result;
			eraseView.setEffectBitmap(result);
		}
	}
}
