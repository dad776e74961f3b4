/*
 * Custom View that draws every item of the shared CollageState list, then a free-hand path, then
 * touch guides. It also acts as the listener for touchHandler, which receives every touch event on
 * the view. findObjectAt locates the item under a touch, getTransform reports that item's center,
 * scale and rotation, and setTransform applies new values and repaints. selectionState keeps a
 * copy of the latest touch for drawGuides. Each draw also publishes the canvas size to
 * CollageState and to the static viewWidth and viewHeight.
 */
package com.km.multicamera.crazaart.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.collageedit.items.TouchHandler;
import com.km.multicamera.crazaart.drawing.DrawingLayer;
import com.km.multicamera.crazaart.common.CollageState;

import java.util.List;

public class StickerEditView extends View implements TouchHandler.TouchListener {
    /**
     * Static, so the value is shared by all instances; it is overwritten on every onDraw.
     */
    public static float viewHeight;
    public static float viewWidth;
    private Bitmap bitmap;
    Context context;
    public Paint drawPaint;
    public Path drawPath;
    private Paint guidePaint;
    private TouchHandler touchHandler = new TouchHandler(this);
    /**
     * Copy of the most recent touch, updated in selectObject and setTransform, and read by
     * drawGuides.
     */
    private TouchHandler.TouchState selectionState = new TouchHandler.TouchState();

    private boolean showGuides = true;
    /**
     * Bit flags read in getTransform. With the default 1, (1 & 2) == 0 is true next to the
     * averaged scale, (1 & 2) != 0 is false next to the per-axis scales, and (1 & 1) != 0 is true
     * next to rotation.
     */
    private int alignMode = 1;
    private int drawColor = Color.WHITE;
    private int strokeWidth = 10;

    public StickerEditView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StickerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    /**
     * Both shorter constructors chain here, so the paints and the path are set up exactly once.
     */
    public StickerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.guidePaint = new Paint();
        this.context = context;
        drawPaint = new Paint();
        // Stroke paint for drawPath, with round joins and caps; its colour starts white and
        // setDrawColor changes it.
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(this.drawColor);
        drawPath = new Path();

    }

    private void drawGuides(Canvas canvas) {
        // Guides appear only while a touch is down.
        if (this.selectionState.isDown()) {
            // -16711936 is the int value of Color.GREEN.
            this.guidePaint.setColor(-16711936);
            this.guidePaint.setStrokeWidth(1.0f);
            this.guidePaint.setStyle(Paint.Style.STROKE);
            this.guidePaint.setAntiAlias(true);
            float[] x = this.selectionState.getXs();
            float[] y = this.selectionState.getYs();
            float[] r = this.selectionState.getSizes();
            // At most two pointers are drawn, each circle with radius size*40 (a size of 0.5 gives
            // 20px), and a line joins them when there are two.
            int count = Math.min(this.selectionState.getPointerCount(), 2);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(x[i], y[i], r[i] * 20.0f * 2.0f, this.guidePaint);
            }
            if (count == 2) {
                this.guidePaint.setStrokeWidth(2.0f);
                canvas.drawLine(x[0], y[0], x[1], y[1], this.guidePaint);
            }
        }
    }

    @Override
    public void selectObject(Object selected, TouchHandler.TouchState state) {
        // Recording the state and invalidating makes the guides follow the new selection
        // immediately.
        this.selectionState.set(state);
        invalidate();
    }

    @Override
    public void getTransform(Object element, CollageBorder.ElementTransform transform) {
        // The uniform scale is the mean of both axes, e.g. scaleX 2 and scaleY 1 give 1.5.
        if (element instanceof TextSticker) {
            TextSticker ts = (TextSticker) element;
            transform.set(ts.getCenterX(), ts.getCenterY(), (this.alignMode & 2) == 0, (ts.getScaleX() + ts.getScaleY()) / 2.0f, (this.alignMode & 2) != 0, ts.getScaleX(), ts.getScaleY(), (this.alignMode & 1) != 0, ts.getRotation());
        } else if (element instanceof ImageSticker) {
            ImageSticker st = (ImageSticker) element;
            transform.set(st.getCenterX(), st.getCenterY(), (this.alignMode & 2) == 0, (st.getScaleX() + st.getScaleY()) / 2.0f, (this.alignMode & 2) != 0, st.getScaleX(), st.getScaleY(), (this.alignMode & 1) != 0, st.getRotation());
        } else {
            CollageBorder b = (CollageBorder) element;
            transform.set(b.getCenterX(), b.getCenterY(), (this.alignMode & 2) == 0, (b.getScaleX() + b.getScaleY()) / 2.0f, (this.alignMode & 2) != 0, b.getScaleX(), b.getScaleY(), (this.alignMode & 1) != 0, b.getRotation());
        }
    }

    @Override
    public void onTouchDown(Object sender, TouchHandler.TouchState state) {
    }

    @Override
    public boolean setTransform(Object model, CollageBorder.ElementTransform transform, TouchHandler.TouchState current) {
        boolean needRepaint;
        // Stored before applying, so the guides track the touch even when the model reports no
        // change.
        this.selectionState.set(current);
        if (model instanceof ImageSticker) {
            needRepaint = ((ImageSticker) model).applyParams(transform);
        } else if (model instanceof CollageBorder) {
            needRepaint = ((CollageBorder) model).setTransform(transform);
        } else {
            needRepaint = ((TextSticker) model).applyParams(transform);
        }
        // Redraws only when the model reports a change, and passes that result back to the caller.
        if (needRepaint) {
            invalidate();
        }
        return needRepaint;
    }

    @Override
    public void onTouchUp(Object sender, TouchHandler.TouchState state) {
    }

    @Override
    public Object findObjectAt(TouchHandler.TouchState state) {
        float touchX = state.getX();
        float touchY = state.getY();
        // Text and image stickers take precedence over borders
        for (int i = CollageState.getInstance().getItems().size() - 1; i >= 0; i--) {
            Object obj = CollageState.getInstance().getItems().get(i);
            boolean containsPoint;
            if (obj instanceof TextSticker) {
                containsPoint = ((TextSticker) obj).contains(touchX, touchY);
            } else if (obj instanceof ImageSticker) {
                ImageSticker imageSticker = (ImageSticker) obj;
                containsPoint = imageSticker.contains(touchX, touchY) && !imageSticker.isLocked();
            } else {
                containsPoint = false;
            }
            if (containsPoint) {
                return obj;
            }
        }
        // Borders are hit only when no text or image sticker matched, even if a border sits above
        // a sticker in the list.
        for (int i = CollageState.getInstance().getItems().size() - 1; i >= 0; i--) {
            Object obj = CollageState.getInstance().getItems().get(i);
            if ((obj instanceof CollageBorder) && ((CollageBorder) obj).containsPoint(touchX, touchY)) {
                return obj;
            }
        }
        // Null means nothing was under the touch.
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
        // Updating CollageState on every frame keeps its canvas size in step with the view after a
        // resize.
        viewWidth = (float) canvas.getWidth();
        viewHeight = (float) canvas.getHeight();
        CollageState.getInstance().setCanvasWidth(viewWidth);
        CollageState.getInstance().setCanvasHeight(viewHeight);
        // Items are drawn in list order, so later ones cover earlier ones; types other than the
        // five listed are not drawn.
        int count = CollageState.getInstance().getItems().size();
        for (int i = 0; i < count; i++) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof CollageBorder) {
                    ((CollageBorder) CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof ImageSticker) {
                    ((ImageSticker) CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextSticker) {
                    ((TextSticker) CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof DrawingLayer) {
                    ((DrawingLayer) CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextItem) {
                    ((TextItem) CollageState.getInstance().getItems().get(i)).draw(canvas);
                }
            } catch (Exception e) {
            }
        }
        // The free-hand path is drawn over every item, and the guides go over everything.
        canvas.drawPath(this.drawPath, this.drawPaint);
        if (this.showGuides) {
            drawGuides(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redraws on every event; the handler's return value decides whether Android keeps
        // delivering the rest of the gesture.
        invalidate();
        return this.touchHandler.onTouchEvent(event);
    }

    /**
     * Changes only drawPaint, the paint used to draw drawPath.
     */
    public void setDrawColor(int color) {
        this.drawColor = color;
        this.drawPaint.setColor(this.drawColor);
        invalidate();
    }

}
