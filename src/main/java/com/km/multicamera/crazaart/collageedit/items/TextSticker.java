/*
 * Positions and draws a single line of text by center, scale and rotation. The box follows the
 * image element's logic, except that the right edge comes from the measured text width at the
 * scaled text size. applyParams stores the incoming transform and moves the text through
 * applyTransform, and draw paints it rotated around its box middle.
 */
package com.km.multicamera.crazaart.collageedit.items;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextSticker {
    private float centerX, centerY;
    private float scaleX, scaleY;
    private float rotation;
    private float left, top, right, bottom;
    private Paint paint = new Paint();
    private int width, height;
    private int canvasWidth, canvasHeight;
    private int flags;
    public String text;
    public int color;
    private float textSize;
    /**
     * 坐标等参数
     */
    CollageBorder.ElementTransform params;

    private boolean applyTransform(float x, float y, float scalex, float scaley, float rotation) {
        float halfWidth = width / 2 * scalex;
        float halfHeight = height / 2 * scaley;
        float newLeft = x - halfWidth;
        float newTop = y - halfHeight;
        float newRight = x + halfWidth;
        float newBottom = y + halfHeight;

        // Only a box lying wholly past a canvas edge is rejected, and a rejection leaves every
        // field unchanged.
        if (newLeft > canvasWidth - 0 || newRight < 0 || newTop > canvasHeight - 0 || newBottom < 0) {
            return false;
        } else {
            centerX = x;
            centerY = y;
            this.scaleX = scalex;
            this.scaleY = scaley;
            this.rotation = rotation;
            left = newLeft;
            top = newTop;

            // Text size follows scalex, falling back to scaley and then to 1 when they are 0. For
            // example, textSize 20 with scalex 0 and scaley 2 gives 40. text must be non-null for
            // measureText.
            getPaint().setTextSize(textSize * (scalex == 0 ? (scaley == 0 ? 1 : scaley) : scalex));
            right = left + getPaint().measureText(text);
            bottom = newBottom;
            return true;
        }
    }

    public boolean contains(float x, float y) {
        return x >= left &&
                x <= right &&
                y >= top &&
                y <= bottom;
    }

    public void draw(Canvas canvas) {

        canvas.save();
        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;
        Paint mPaint = getPaint();
        mPaint.setColor(color);
        // right is re-measured on each draw so it tracks paint changes. drawText treats bottom as
        // the baseline, so descenders fall below the box.
        right = left + getPaint().measureText(text);
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation * 180 / (float) Math.PI);
        canvas.translate(-centerX, -centerY);
        canvas.drawText(text, left, bottom, getPaint());
        canvas.restore();
    }

    public float getRotation() {
        return rotation;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean applyParams(CollageBorder.ElementTransform params) {
        this.params = params;
        // flags is never assigned and so stays 0, leaving bit 2 clear, so the uniform scale is
        // used on both axes.
        float applyScaleX = (flags & 2) != 0 ? params.getScaleX() : params.getScale();
        float applyScaleY = (flags & 2) != 0 ? params.getScaleY() : params.getScale();
        return applyTransform(params.getX(), params.getY(), applyScaleX, applyScaleY, params.getAngle());
    }

    public void setCanvasSize(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }
}
