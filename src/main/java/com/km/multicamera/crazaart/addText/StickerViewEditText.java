/*
 * A touch canvas that draws every item in CollageState and lets the selected TextItem be moved
 * through TouchController. The controller calls back through ObjectCanvas:
 * getDraggableObjectAtPoint hit-tests only the selected item, getTransform reports its centre,
 * scale and angle, and setTransform writes the new transform and redraws. Drawing is clipped to
 * CollageState's canvas rect and paints CollageBorder items first, then ImageSticker and TextItem
 * items in list order, then drawPath and touch markers. Each constructor requests a software
 * layer.
 */
package com.km.multicamera.crazaart.addText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.addText.multitouch.ItemTransform;
import com.km.multicamera.crazaart.addText.multitouch.TextItem;
import com.km.multicamera.crazaart.addText.multitouch.TouchController;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;

import java.util.List;

public class StickerViewEditText extends View implements TouchController.ObjectCanvas {

    /**
     * Round-capped white stroke 10 pixels wide used to draw drawPath over the items; setDrawColor
     * changes its color.
     */
    public Paint drawPaint;

    private int drawColor;

    public Path drawPath;

    private int strokeWidth;

    private Bitmap bitmap;

    private Paint helperPaint;

    private TouchController touchHandler = new TouchController(this);
    private TouchController.PointInfo touchState = new TouchController.PointInfo();

    private TextItem selectedObject;

    private boolean showTouchPoints = true;
    /**
     * Bit 2 chooses which of the two scale flags passed to ItemTransform.set is true, and bit 1
     * sets the angle flag; the value 1 gives the uniform-scale flag and the angle flag.
     */
    private int controlFlags = 1;

    /**
     * The one- and two-argument constructors chain to the three-argument one, which does all the
     * paint and path setup.
     */
    public StickerViewEditText(Context context) {
        this(context, null);
        this.context = context;
        setSoftwareLayer();
    }

    public StickerViewEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.context = context;
        setSoftwareLayer();
    }

    public StickerViewEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setSoftwareLayer();
        this.context = context;
        helperPaint = new Paint();
        drawColor = 0xffffffff;
        strokeWidth = 10;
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
    public void getTransform(Object obj, ItemTransform retVal) {
        if (obj instanceof TextItem) {
            TextItem pcs = (TextItem) obj;
            retVal.set(pcs.getCenterX(), pcs.getCenterY(), (controlFlags & 2) == 0,
                    (pcs.getScaleX() + pcs.getScaleY()) / 2.0f, (controlFlags & 2) != 0,
                    pcs.getScaleX(), pcs.getScaleY(),
                    (controlFlags & 1) != 0, pcs.getAngle());
        }
    }

    @Override
    public void selectObject(Object obj, TouchController.PointInfo touchState) {
        // Copies the touch state only for drawing the touch markers; the selected object is set by
        // the activity, not here.
        this.touchState.set(touchState);
        invalidate();
    }

    @Override
    public void onObjectTouched(Object obj, TouchController.PointInfo touchState) {

    }

    @Override
    public boolean setTransform(Object obj, ItemTransform pos, TouchController.PointInfo state) {
        touchState.set(state);
        boolean ret = false;
        if (obj instanceof TextItem) {
            TextItem decor = (TextItem) obj;
            ret = decor.setTransform(pos);
        }
        if (ret) {
            invalidate();
        }
        return ret;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSelectedObject(TextItem selectedObject) {
        this.selectedObject = selectedObject;
    }

    Context context;


    @Override
    public void onObjectReleased(Object obj, TouchController.PointInfo touchState) {

    }

    public List<Object> getImages() {
        return CollageState.getInstance().getItems();
    }

    public List<Object> getImageList() {
        return CollageState.getInstance().getItems();
    }

    @Override
    public Object getDraggableObjectAtPoint(TouchController.PointInfo touchState) {
        Log.e("test", "getDraggableObjectAtPoint " + selectedObject);

        float x = touchState.getX();
        float y = touchState.getY();
        if (selectedObject.contains(x,y)){
            Log.e("test", "getDraggableObjectAtPoint 1111 ");
            return selectedObject;
        }
        return null;
    }

    @SuppressLint("NewApi")
    void setSoftwareLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 1 is View.LAYER_TYPE_SOFTWARE.
            setLayerType(1, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save and restore are both guarded by the same null check, keeping them paired.
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.save();
            canvas.clipRect(CollageState.getInstance().getCanvasRect());
        }

        // The count is read once and items are fetched again by index; an exception from one
        // item's draw is swallowed so the rest still draw.
        final int cc = CollageState.getInstance().getItems().size();
        for (int k = 0; k < cc; k++) {
            try {
                if (CollageState.getInstance().getItems().get(k) instanceof CollageBorder) {
                    ((CollageBorder) CollageState.getInstance().getItems().get(k)).draw(canvas);
                }
            } catch (Exception e) {

            }
        }

        // Second pass, so every sticker and text item is painted over the borders drawn in the
        // first pass.
        for (int k = 0; k < cc; k++) {
            try {
                if (CollageState.getInstance().getItems().get(k) instanceof ImageSticker) {
                    ImageSticker datk = (ImageSticker) CollageState.getInstance().getItems().get(k);
                    datk.draw(canvas);
                } else if(CollageState.getInstance().getItems().get(k) instanceof TextItem){
                    ((TextItem)CollageState.getInstance().getItems().get(k)).draw(canvas);
                }
            } catch (Exception e) {

            }
        }
        canvas.drawPath(drawPath, drawPaint);
        if (showTouchPoints) {
            drawTouchPoints(canvas);
        }
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redraws on every event so the touch markers follow the fingers.
        invalidate();
        return touchHandler.onTouchEvent(event);

    }

    /**
     * Draws green circles at up to two touch points, with radius 40 times the reported area, so an
     * area of 0.5 gives radius 20; with two fingers down a line joins them.
     */
    private void drawTouchPoints(Canvas canvas) {
        if (touchState.isDown()) {
            helperPaint.setColor(0xff00ff00);
            helperPaint.setStrokeWidth(1);
            helperPaint.setStyle(Paint.Style.STROKE);
            helperPaint.setAntiAlias(true);
            float xPositions[] = touchState.getXs();
            float yPositions[] = touchState.getYs();
            float areas[] = touchState.getAreas();
            int s = Math.min(touchState.getPointCount(), 2);
            for (int i = 0; i < s; i++) {
                canvas.drawCircle(xPositions[i], yPositions[i],
                        20 * areas[i] * 2, helperPaint);
            }
            if (s == 2) {
                helperPaint.setStrokeWidth(2);
                canvas.drawLine(xPositions[0], yPositions[0], xPositions[1],
                        yPositions[1], helperPaint);
            }
        }

    }

    public void setDrawColor(int color) {
        drawColor = color;
        drawPaint.setColor(drawColor);
        invalidate();
    }

}
