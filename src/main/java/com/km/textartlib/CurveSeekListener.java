/*
 * Maps the seek bar's progress straight to a curve angle on the preview text.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Curves the text: progress 0..720 is the angle -360..360. */
public class CurveSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public CurveSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.previewView.setCurveseekbarvalue(progress);
        // The angle is linear in progress, using the activity's minimum angle and step. Because
        // fromUser is ignored, a setProgress made in code curves the text too.
        activity.applyCurve(activity.minCurveAngle + progress * activity.defaultCurveStep);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
