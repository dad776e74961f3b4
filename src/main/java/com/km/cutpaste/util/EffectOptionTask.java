/*
 * Runs one effect off the main thread while the activity's progress dialog shows. effectSource
 * picks the cut without effects, apply maps an effect id to a flip or a colour matrix, and a
 * non-null result goes into AppConfig.effectBitmap and the erase view. EffectTask reuses both
 * helpers to chain two effects.
 */
package com.km.cutpaste.util;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;

import com.km.cutpaste.effects.Direction;
import com.km.cutpaste.effects.FlipTask;
import com.km.multicamera.filters.BitmapEffects;
import com.km.multiphoto.camera.R;

/** Applies one effect (old photo, black and white, sepia) to the cut as it is without effects. */
public class EffectOptionTask extends AsyncTask<Integer, Void, Bitmap> {

	private final EditActivity activity;

	public EffectOptionTask(EditActivity activity) {
		this.activity = activity;
	}

	/** the cut without effects: effects and "original" start from it */
	static Bitmap effectSource() {
		// A live currentBitmap replaces the kept copy; when it is null or recycled, the last kept
		// copy is used.
		if (AppConfig.currentBitmap != null && !AppConfig.currentBitmap.isRecycled())
			AppConfig.originalEffectBitmap = AppConfig.currentBitmap;
		return AppConfig.originalEffectBitmap;
	}

	static Bitmap apply(int effectId, Bitmap source) {
		if (effectId == R.drawable.effect_fliphorizontal_normal)
			return FlipTask.flip(source, Direction.LEFT);
		if (effectId == R.drawable.effect_flipvertical_normal)
			return FlipTask.flip(source, Direction.TOP);
		ColorMatrix matrix = new ColorMatrix();
		if (effectId == R.drawable.effect_blackandwhite_normal) {
			matrix.setSaturation(0);
		} else if (effectId == R.drawable.effect_sepia_normal) {
			matrix.setSaturation(0);
			ColorMatrix tint = new ColorMatrix();
			// Sepia is greyscale with green and blue scaled down: a grey 200 becomes 200,178,142.
			tint.setScale(1f, 0.89f, 0.71f, 1f);
			matrix.postConcat(tint);
		} else if (effectId == R.drawable.effect_oldphoto_normal) {
			// The matrix offsets are on the 0..255 scale: a white pixel becomes 254,231,183 and a
			// black one 50,40,30.
			matrix.setSaturation(0.3f);
			// faded: less contrast, warm and a little lighter
			matrix.postConcat(new ColorMatrix(new float[] { 0.8f, 0, 0, 0, 50, 0, 0.75f, 0, 0, 40, 0, 0, 0.6f, 0, 30,
					0, 0, 0, 1, 0 }));
		} else {
			// Any other id, the original entry included, returns the source unchanged.
			return source;
		}
		return BitmapEffects.applyColorMatrix(source, matrix.getArray());
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected Bitmap doInBackground(Integer... ids) {
		Bitmap source = effectSource();
		return source == null ? null : apply(ids[0], source);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			AppConfig.effectBitmap = result;
			activity.eraseView.setEffectBitmap(result);
		}
	}
}
