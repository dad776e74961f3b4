/*
 * onDraw both paints the gauge and drives the animation: each frame moves the wave's phase on and
 * posts the next redraw 50 ms later, as long as the view is visible and not released. The setters
 * only store state and call invalidate.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: a wave in waveColor fills the circle up to progress / maxProgress, and
 * the text given with the progress is drawn in the middle. The wave moves while the view is shown,
 * until release.
 */
public class DexatiProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int progress;
    private int maxProgress = 100;
    private String text = "";
    private float phase;
    private boolean released;

    public DexatiProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.LTGRAY);
        wavePaint.setColor(Color.BLUE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress, String text) {
        // Only the upper bound is clamped, and against the max as it is now; a negative value
        // passes through and puts the level below the circle.
        this.progress = Math.min(progress, maxProgress);
        this.text = text;
        invalidate();
    }

    /**
     * The stored progress is not clamped again, so a max below it puts the level above the circle,
     * where the clip hides the overflow.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setWaveColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * Stops the wave.
     */
    public void release() {
        // Only stops new frames being scheduled; a frame already posted still draws once more, and
        // nothing here clears the flag.
        released = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        canvas.drawCircle(w / 2, h / 2, r, circlePaint);
        // With h = 200 and r = 100, progress 25 of 100 gives 100 + 100 - 50 = 150, a quarter up
        // from the circle's bottom; Math.max keeps a zero max from dividing by zero.
        float level = h / 2 + r - 2 * r * progress / Math.max(1, maxProgress);
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // Samples every 4 px: one full sine period spans the width, with amplitude r / 12.
            wavePath.lineTo(x, level + (float) (r / 12 * Math.sin(x * 2 * Math.PI / w + phase)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        // The wave path is filled down to the bottom edge, so the clip keeps it inside the round
        // outline.
        canvas.clipPath(circle);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        // Moving the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText(text, w / 2, h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        // Once a frame finds the view hidden or released, no frame is scheduled until something
        // else invalidates it, such as a setter.
        if (!released && getVisibility() == VISIBLE) {
            phase += 0.2f;
            postInvalidateDelayed(50);
        }
    }
}
