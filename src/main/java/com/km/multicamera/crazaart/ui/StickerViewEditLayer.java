/*
 * Draws a collage editing layer and moves one selected ImageSticker with touch gestures. onDraw
 * paints, in this order and clipped to frameRect when one is set: every CollageBorder in the
 * shared CollageState item list, then the selected sticker, then the freehand drawPath, then green
 * markers for up to two touch points. onTouchEvent passes events to a TouchHandler, which calls
 * back into the TouchListener methods here. findItemAt picks the target, applyItemTransform loads
 * the sticker's current geometry into the transform, and handleTransform writes the gesture result
 * back to the sticker. The sticker callbacks and applyColorFilter all read selectedItem, which is
 * set through setSelectedImageObject.
 */
package com.km.multicamera.crazaart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder.ElementTransform;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TouchHandler;
import com.km.multicamera.crazaart.collageedit.items.TouchHandler.TouchState;
import com.km.multicamera.crazaart.common.CollageState;

import java.util.List;

public class StickerViewEditLayer
        extends View
        implements TouchHandler.TouchListener {

    /**
     * The handler is given this view as its TouchListener, so every gesture decision comes back
     * through the overridden callbacks below.
     */
    private TouchHandler touchHandler = new TouchHandler(this);
    /**
     * Local copy of the latest touch state. updateTouchState and handleTransform refresh it, and
     * drawTouchPoints reads it.
     */
    private TouchState touchState = new TouchState();

    private boolean showTouchPoints = true;

    private OnTapListener tapListener;

    // bit 1 enables rotation, bit 2 enables separate x/y scaling
    private int alignFlags = 1;

    private Paint touchPaint = new Paint();
    private ImageSticker selectedItem;

    private int drawColor = Color.WHITE;
    private int strokeWidth = 10;

    /**
     * Public so outside code can restyle the stroke. Its width is fixed at 10 in the constructor,
     * and only its color changes later, through setDrawColor.
     */
    public Paint drawPaint;
    /**
     * Starts empty. This class only draws the path and never adds segments to it, so the stroke on
     * screen is whatever is appended through this public field.
     */
    public Path drawPath;
    /**
     * When null, onDraw neither saves nor clips the canvas.
     */
    private RectF frameRect;

    private ViewUpdateListener viewUpdateListener;

    public interface OnTapListener {
        public void onTap(Object item, TouchState state);
    }

    public interface ViewUpdateListener {
        void onViewUpdated();
    }

    public StickerViewEditLayer(Context context) {
        this(context, null);
    }

    public StickerViewEditLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerViewEditLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        drawPaint = new Paint();
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(drawColor);
        drawPath = new Path();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    private void drawTouchPoints(Canvas canvas) {
        if (touchState.isDown()) {
            touchPaint.setColor(Color.GREEN);
            touchPaint.setStrokeWidth(1.0f);
            touchPaint.setStyle(Paint.Style.STROKE);
            touchPaint.setAntiAlias(true);

            float[] x = touchState.getXs();
            float[] y = touchState.getYs();
            float[] pressure = touchState.getPressures();

            // Caps the markers at two pointers. Each circle's radius is 40 × pressure, so a
            // pressure of 0.5 gives a 20 px circle.
            int pcount = Math.min(touchState.getNumPoints(), 2);
            for (int index = 0;
                 index < pcount;
                 index++) {
                canvas.drawCircle(x[index], y[index], 20.0f * pressure[index] * 2.0f, touchPaint);
            }
            // With exactly two pointers, a line joins them and is drawn 2 px wide. The paint is
            // reset to 1 px on the next call before any circles are drawn.
            if (pcount == 2) {
                touchPaint.setStrokeWidth(2.0f);
                canvas.drawLine(x[0], y[0], x[1], y[1], touchPaint);
            }
        }
    }

    @Override
    public void updateTouchState(Object item, TouchState state) {
        // Copies the state instead of keeping the caller's object, then invalidates so the markers
        // move with the finger.
        touchState.set(state);
        invalidate();
    }

    @Override
    public void onTouchCleared(Object item, TouchState state) {

    }

    @Override
    public void applyItemTransform(Object item, ElementTransform transform) {
        if (item instanceof ImageSticker) {
            ImageSticker stkr = selectedItem;
            // alignFlags picks the gesture modes. At the default value 1, bit 2 is clear, so
            // uniform scaling is on and uses the mean of scaleX and scaleY (1.0 and 2.0 give 1.5).
            // Separate x/y scaling is off, and rotation is on because bit 1 is set.
            transform.setTransform(stkr.getCenterX(), stkr.getCenterY(), (alignFlags & 2) == 0,
                    (stkr.getScaleX() + stkr.getScaleY()) / 2.0f, (alignFlags & 2) != 0, stkr.getScaleX(), stkr.getScaleY(),
                    (alignFlags & 1) != 0, stkr.getRotation());
        }
    }

    @Override
    public boolean handleTransform(Object item, ElementTransform transform, TouchState state) {
        // The state is stored before the transform is applied, so the markers drawn next match the
        // gesture that produced this change.
        touchState.set(state);
        boolean change = false;
        if (item instanceof ImageSticker) {
            change = selectedItem.applyParams(transform);
        }
        // Redraws and notifies the listener only when applyParams reports that the sticker
        // actually changed. The return value passes that result back to the handler.
        if (change) {
            invalidate();
            if (viewUpdateListener != null) {
                viewUpdateListener.onViewUpdated();
            }
        }
        return change;
    }

    @Override
    public void notifyTap(Object item, TouchState state) {
        if (tapListener != null)
            tapListener.onTap(item, state);
    }

    @Override
    public Object findItemAt(TouchState state) {
        float x = state.getX();
        float y = state.getY();

        // Only the selected sticker is hit-tested. Points outside it, and every other item, give
        // null.
        if (selectedItem instanceof ImageSticker && selectedItem.contains(x, y)) {
            if (!selectedItem.isVisible()) {
                return selectedItem;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save() comes before clipRect so that the matching restore() at the end removes the clip.
        // Both steps depend on the same null check.
        if (frameRect != null) {
            canvas.save();
            canvas.clipRect(frameRect);
        }

        // The size is read once. Each item is fetched and rendered inside the try, so an item that
        // throws is skipped and the rest of the frame still draws.
        int size = CollageState.getInstance().getItems().size();
        for (int i = 0; i < size; ++i) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof CollageBorder) {
                    ((CollageBorder) CollageState.getInstance().getItems().get(i)).render(canvas);
                }
            } catch (Exception e) {
                continue;
            }
        }

        // Drawing happens after the borders, so the sticker, the freehand path and the touch
        // markers all appear on top of them.
        if (selectedItem != null) {
            if (selectedItem instanceof ImageSticker) {
                selectedItem.draw(canvas);
            }
        }
        canvas.drawPath(drawPath, drawPaint);

        if (showTouchPoints) {
            drawTouchPoints(canvas);
        }
        if (frameRect != null) {
            canvas.restore();
        }
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public void setViewUpdatedListener(ViewUpdateListener listener) {
        this.viewUpdateListener = listener;
    }

    public RectF getFrameRect() {
        return frameRect;
    }

    public void setFrameRect(RectF frameRect) {
        this.frameRect = frameRect;
        // Also stores the rectangle in the CollageState singleton, so code that reads the canvas
        // rect from there sees the same frame this view clips to.
        CollageState.getInstance().setCanvasRect(frameRect);
    }

    /**
     * Returns the live shared list from CollageState, the same object getImages returns. Changes
     * made through it affect what onDraw renders.
     */
    public List<Object> getImageList() {
        return CollageState.getInstance().getItems();
    }

    public List<Object> getImages() {
        return CollageState.getInstance().getItems();
    }

    public void setSelectedImageObject(ImageSticker ss) {
        selectedItem = ss;
    }

    public void applyColorFilter(Bitmap bitmapOverlay, ColorMatrixColorFilter filter) {
        // The overlay is first copied into a mutable ARGB_8888 bitmap. It is then drawn through
        // the filter into a new blank bitmap of the same size, and that bitmap replaces the
        // selected sticker's image. selectedItem must be non-null here.
        Bitmap mutableBitmap = bitmapOverlay.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap temp = Bitmap.createBitmap(mutableBitmap.getWidth(),
                mutableBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(temp);
        Paint p = new Paint();
        p.setColorFilter(filter);
        c.drawBitmap(mutableBitmap, 0, 0, p);
        selectedItem.setBitmap(temp);
        invalidate();
    }

    public void setDrawColor(int color) {
        drawColor = color;
        // Updates the existing paint instead of replacing it, so drawPath keeps its segments and
        // is simply redrawn in the new color.
        drawPaint.setColor(drawColor);
        invalidate();
    }

}
