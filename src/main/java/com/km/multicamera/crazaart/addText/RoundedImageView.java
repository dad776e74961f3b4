/*
 * Draws a color swatch as a filled circle, with a black ring when selected. onDraw renders a new
 * bitmap on each pass from the view width and the stored color and does not call super, so any
 * image resource set on the view is not drawn. setColor and setSelected only store state, so
 * callers must invalidate to see the change.
 */
package com.km.multicamera.crazaart.addText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView
        {

    private boolean selected;
    private int color;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws a circle of diameter pixels, then fills the whole square with SRC_IN, which keeps
     * color only where the circle already put pixels, giving an anti-aliased disc. With pixels 60
     * the centre and radius are both 30, and the selection ring is drawn at radius 28.5 with a
     * 5-pixel stroke; integer halving makes an odd size like 61 use 30.
     */
    private Bitmap createCircleBitmap(int pixels, int backColor) {
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, pixels, pixels);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(backColor);
        float f1 = pixels / 2;
        canvas.drawCircle(f1, f1, f1, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(rect, paint);
        if (selected) {
            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setColor(Color.BLACK);
            paint1.setStrokeWidth(5f);
            paint1.setDither(true);
            paint1.setAntiAlias(true);
            canvas.drawCircle(f1, f1, 0.95f * f1, paint1);
        }

        return output;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until layout gives the view a size, since createBitmap rejects zero
        // dimensions; only the width is used, so a non-square view gets a circle sized to its
        // width.
        if (getWidth() != 0 && getHeight() != 0) {
            Bitmap createCircleBitmap = createCircleBitmap(getWidth(), color);
            canvas.drawBitmap(createCircleBitmap, 0.0f, 0.0f, null);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
