package com.km.textartlibnew.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A hue bar: touching or sliding along it picks the colour under the finger. */
public class ColorPaletteSeekBar extends View {

    public interface ColorChangeListener {
        void onColorChanged(int startColor, int endColor, int currentColor);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;

    public ColorPaletteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at a fraction (0..1) of the bar. */
    static int colorAt(float fraction) {
        float hue = Math.max(0f, Math.min(1f, fraction)) * 360f;
        return Color.HSVToColor(new float[]{hue == 360f ? 0f : hue, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && getWidth() > 0) {
            listener.onColorChanged(HUES[0], HUES[HUES.length - 1], colorAt(event.getX() / getWidth()));
        }
        return true;
    }
}
