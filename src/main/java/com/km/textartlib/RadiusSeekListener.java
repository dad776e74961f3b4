/*
 * Seek bar listener that passes the bar's progress to applyShadow as the shadow radius. It keeps
 * the preview's current dx and dy offsets and the activity's shadow colour.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Sets the shadow radius. */
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public RadiusSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextArtLibTextArtView p = activity.previewView;
        // fromUser is not checked, so a progress change made in code also reapplies the shadow.
        activity.applyShadow(progress, p.getShadowDx(), p.getShadowDy(), activity.shadowColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
