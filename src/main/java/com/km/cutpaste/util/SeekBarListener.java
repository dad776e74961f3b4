/*
 * Sets the erase view's stroke width to the seek bar value on each change, whether the user or
 * code made it.
 */
package com.km.cutpaste.util;

import android.widget.SeekBar;

/** The brush size of the refine screen. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final EditActivity activity;

	public SeekBarListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 becomes width 1.
		activity.eraseView.setStrokeWidth(Math.max(1, progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
