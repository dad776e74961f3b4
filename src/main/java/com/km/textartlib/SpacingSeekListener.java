/*
 * Seek bar listener that sets the letter spacing to the activity's initialSpacing plus the bar's
 * progress.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Sets the letter spacing. */
public class SpacingSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public SpacingSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is an offset from the base value: with initialSpacing 2 and progress 5,
        // applyLetterSpacing receives 7.
        activity.applyLetterSpacing(activity.initialSpacing + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
