/*
 * Sets the shadow's vertical offset from the seek bar, keeping its other settings.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Sets the vertical shadow offset. */
public class DistanceYSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public DistanceYSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextArtLibTextArtView p = activity.previewView;
        // The radius and horizontal offset are read back from the preview and the raw progress
        // becomes dy. Because fromUser is ignored, a change made in code is applied too.
        activity.applyShadow(p.getShadowRadius(), p.getShadowDx(), progress, activity.shadowColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
