/*
 * Builds its layout in code: a swatch above bars for hue (0 to 359) and for saturation and
 * brightness (0 to 100), each set from the initial colour's HSV. The dialog listens to all three
 * bars and recolours the swatch on every change. getColor turns the bars back into a colour with
 * the initial alpha, which no bar edits.
 */
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** An AlertDialog that picks a colour with hue, saturation and brightness bars over a swatch of the colour. */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private final int alpha;
    private final View swatch;
    private final SeekBar hueBar;
    private final SeekBar saturationBar;
    private final SeekBar valueBar;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        alpha = Color.alpha(initialColor);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
        // Hue is rounded to whole degrees; 359.6 rounds to 360, which setProgress clamps to the
        // max of 359.
        hueBar = addBar(layout, 359, Math.round(hsv[0]));
        // Saturation goes from 0..1 to percent, e.g. 0.456 becomes 46, which getColor reads back
        // as 0.46.
        saturationBar = addBar(layout, 100, Math.round(hsv[1] * 100));
        valueBar = addBar(layout, 100, Math.round(hsv[2] * 100));
        // getColor needs all three bars, so this must come after them; addBar sets progress before
        // attaching the listener, so nothing colours the swatch before this.
        swatch.setBackgroundColor(getColor());
        setView(layout);
    }

    private SeekBar addBar(LinearLayout layout, int max, int progress) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public int getColor() {
        // Hue is passed in degrees as it stands; the two percent bars are divided back to 0..1.
        return Color.HSVToColor(alpha, new float[]{hueBar.getProgress(),
                saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f});
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
