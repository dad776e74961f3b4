/*
 * Seek bar listener that stores the bar's progress on the preview and also passes it to
 * setTextSize.
 */
package com.km.textartlib;

import android.widget.SeekBar;

/** Sets the text size (sp). */
public class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TextArtLibActivity activity;

    public TextSizeSeekListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The same progress is recorded for reading back later and applied as the size, so a
        // progress of 0 also becomes size 0.
        activity.previewView.setTextSizeSeekBarValue(progress);
        activity.previewView.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
