/*
 * Draws a gradient from white through the current colour to black, with a stroked marker at the
 * chosen place. A touch turns the finger's x into a fraction of the width, works out the shade
 * there and passes it to the listener. setColor only changes what is drawn; the marker's place is
 * kept, and nothing is reported until the next touch.
 */
package com.km.multicamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal saturation/value bar for one colour: white on the left, the colour in the middle,
 * black on the right. Touching it picks the shade under the finger.
 */
public class SVBar extends View {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;
    /**
     * A fraction of the width, 0 to 1; it starts in the middle, where the shade is the colour
     * itself.
     */
    private float position = 0.5f;
    private ColorChangeListener listener;

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** The shade at the given place, 0 (white) .. 0.5 (the colour) .. 1 (black). */
    private int shadeAt(float p) {
        int target = p < 0.5f ? Color.WHITE : Color.BLACK;
        // t is how far to move from the colour toward white or black: for red (255, 0, 0) at p =
        // 0.25, t = 0.5 toward white, giving (255, 128, 128); at p = 0.75, t = 0.5 toward black,
        // giving (128, 0, 0).
        float t = p < 0.5f ? 1 - p * 2 : (p - 0.5f) * 2;
        return Color.rgb(Math.round(Color.red(color) + (Color.red(target) - Color.red(color)) * t),
                Math.round(Color.green(color) + (Color.green(target) - Color.green(color)) * t),
                Math.round(Color.blue(color) + (Color.blue(target) - Color.blue(color)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on each draw because it depends on both the width and the colour.
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0,
                new int[]{Color.WHITE, color, Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        float x = position * getWidth();
        // The marker is black over the light half and white over the dark half so it stays
        // visible.
        markPaint.setColor(position < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawRect(x - 4, 1, x + 4, getHeight() - 1, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a width there is no fraction to compute, so the touch is not taken.
        if (getWidth() <= 0) return false;
        // Every touch action, move included, picks a shade, and a finger beyond either end is
        // clamped to 0 or 1.
        position = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        if (listener != null) listener.onColorChanged(shadeAt(position));
        invalidate();
        return true;
    }
}
