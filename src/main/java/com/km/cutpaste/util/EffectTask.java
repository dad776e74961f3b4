package com.km.cutpaste.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Applies two effects together (an effect and a flip) to the cut as it is without effects. */
public class EffectTask extends AsyncTask<Void, Void, Bitmap> {

	private final EditActivity activity;
	private final int effectId;
	private final int secondId;

	public EffectTask(EditActivity activity, int effectId, int secondId) {
		this.activity = activity;
		this.effectId = effectId;
		this.secondId = secondId;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap source = EffectOptionTask.effectSource();
		if (source == null)
			return null;
		return EffectOptionTask.apply(secondId, EffectOptionTask.apply(effectId, source));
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
