/*
 * Sets the shadow's horizontal offset from the seek bar, keeping its other settings.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Sets the horizontal shadow offset. */
public class DistanceXSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public DistanceXSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextArtLibTextArtView p = activity.previewView;
        // The radius and vertical offset are read back from the preview and the raw progress
        // becomes dx, so changing one offset never resets the other.
        activity.applyShadow(p.getShadowRadius(), progress, p.getShadowDy(), activity.shadowColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
