/*
 * Custom view that draws the shared CollageState items, clipped to the collage canvas rect, and
 * lets touches move locked image stickers. Touch events go to a TouchHandler that calls back
 * through the TouchListener methods: findStickerAt picks the target, applyTransform seeds a
 * transform from the sticker's current center, scale and rotation, and moveSticker applies each
 * update and redraws. A copy of the latest touch state is kept so the view can draw green circles
 * at up to two pointers.
 */
package com.km.multicamera.crazaart.addimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.collageedit.items.TouchHandler;
import com.km.multicamera.crazaart.common.CollageState;

import java.util.List;

public class StickerViewAddImageEditCollage extends View implements TouchHandler.TouchListener {
    private Bitmap bitmap;
    Context context;
    /**
     * Constructed with this view as listener, so every gesture callback below is driven by it.
     */
    private TouchHandler gestureController = new TouchHandler(this);
    /**
     * Local copy refreshed by onSelectionChanged and moveSticker and read only by drawSelection.
     */
    private TouchHandler.TouchState touchState = new TouchHandler.TouchState();
    private boolean showControls = true;
    /**
     * Bit 1 is passed alongside the rotation in applyTransform, and bit 2 chooses between the
     * averaged scale and separate x/y scales; the value 1 sets only bit 1.
     */
    private int flags = 1;
    private Paint paint = new Paint();

    public StickerViewAddImageEditCollage(Context context) {
        this(context, null);
        this.context = context;
    }

    public StickerViewAddImageEditCollage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StickerViewAddImageEditCollage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void drawSelection(Canvas canvas) {
        if (touchState.isActive()) {
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            float[] touchXs = touchState.getTouchXs();
            float[] touchYs = touchState.getTouchYs();
            float[] touchSizes = touchState.getTouchSizes();
            // At most two pointers are marked; circle radius is the touch size times 40, so size
            // 0.5 draws a 20-pixel circle, and two pointers are also joined by a line.
            int n = Math.min(touchState.getPointerCount(), 2);

            for (int i = 0; i < n; i++) {
                canvas.drawCircle(touchXs[i], touchYs[i], touchSizes[i] * 20 * 2, paint);
            }

            if (n == 2) {
                paint.setStrokeWidth(2.0f);
                canvas.drawLine(touchXs[0], touchYs[0], touchXs[1], touchYs[1], paint);
            }
        }
    }

    @Override
    public void onSelectionChanged(Object forObject, TouchHandler.TouchState state) {
        // Copies the handler's state rather than keeping its reference, then redraws so the
        // pointer marks follow.
        touchState.copyFrom(state);
        this.invalidate();
    }

    @Override
    public void onStickerPressed(Object forObject, TouchHandler.TouchState state) {

    }

    @Override
    public void onStickerReleased(Object forObject, TouchHandler.TouchState state) {

    }

    @Override
    public void applyTransform(Object obj, CollageBorder.ElementTransform t) {
        // Only locked ImageStickers get a starting transform; other objects leave t as it is. The
        // uniform scale is the mean of both axes, e.g. scaleX 1.0 and scaleY 2.0 give 1.5.
        if (obj instanceof ImageSticker) {
            ImageSticker st = (ImageSticker) obj;
            if (st.isLocked()) {
                t.setTransform(st.getCenterX(), st.getCenterY(), (flags & 2) == 0, (st.getScaleX() + st.getScaleY()) / 2, (flags & 2) != 0, st.getScaleX(), st.getScaleY(), (flags & 1) != 0, st.getRotation());
            }
        }
    }

    @Override
    public boolean moveSticker(Object obj, CollageBorder.ElementTransform t, TouchHandler.TouchState state) {
        touchState.copyFrom(state);
        boolean moved = false;
        if (obj instanceof ImageSticker) {
            ImageSticker st = (ImageSticker) obj;
            if (st.isLocked()) {
                moved = st.applyParams(t);
            }
        }

        if (moved) {
            this.invalidate();
        }
        return moved;
    }

    @Override
    public Object findStickerAt(TouchHandler.TouchState state) {
        float x = state.getX();
        float y = state.getY();

        // Scans from the end of the list, the last-drawn item, so the topmost image under the
        // touch wins.
        for (int i = CollageState.getInstance().getItems().size() - 1; i >= 0; i--) {
            Object item = CollageState.getInstance().getItems().get(i);

            if (item instanceof ImageSticker) {
                ImageSticker collageSticker = (ImageSticker) item;
                // A match needs the point inside the sticker, isVisible() false and the sticker
                // locked; text stickers and borders are never returned.
                if (collageSticker.contains(x, y) && !collageSticker.isVisible() && collageSticker.isLocked()) {
                    return item;
                }
            }
        }

        return null;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public List<Object> getImageList() {
        return CollageState.getInstance().getItems();
    }

    public List<Object> getImages() {
        return CollageState.getInstance().getItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The restore at the end is guarded by the same check so save and restore stay paired.
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.save();
            canvas.clipRect(CollageState.getInstance().getCanvasRect());
        }

        // Two passes draw all borders first and then the stickers, so borders stay underneath
        // whatever their list order; each item's drawing failure is swallowed so the rest still
        // draw.
        int count = CollageState.getInstance().getItems().size();
        for (int i = 0; i < count; i++) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof CollageBorder) {
                    ((CollageBorder) CollageState.getInstance().getItems().get(i)).draw(canvas);
                }
            } catch (Exception ignored) {

            }
        }
// Imagesticker and textSticker ..
        for (int i = 0; i < count; i++) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof ImageSticker) {
                    ((ImageSticker) CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextSticker) {
                    ((TextSticker) CollageState.getInstance().getItems().get(i)).draw(canvas);
                }
            } catch (Exception ignored) {

            }
        }

        // Pointer marks are drawn last, inside the same clip, above all items.
        if (showControls) {
            drawSelection(canvas);
        }
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.restore();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Redraws on every event and returns the handler's answer, which decides whether the rest
        // of the gesture is delivered here.
        invalidate();
        return gestureController.handleTouch(event);
    }


}
