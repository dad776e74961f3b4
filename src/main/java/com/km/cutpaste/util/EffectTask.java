package com.km.cutpaste.util;

import android.graphics.Bitmap;

/** Applies two effects together (an effect and a flip) to the cut as it is without effects. */
public class EffectTask extends EffectOptionTask {

	private final int effectId;
	private final int secondId;

	public EffectTask(EditActivity activity, int effectId, int secondId) {
		super(activity);
		this.effectId = effectId;
		this.secondId = secondId;
	}

	@Override
	protected Bitmap doInBackground(Integer... ids) {
		Bitmap source = effectSource();
		return source == null ? null : apply(secondId, apply(effectId, source));
	}
}
