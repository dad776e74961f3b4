/*
 * Renders the collage items held in CollageState.getInstance().getItems() and routes touches to
 * them through TouchHandler. The handler calls back into findObjectAt to pick the topmost hit,
 * applyStyle to fill a transform from the picked item, and applyTransform to write a changed
 * transform back; invalidate then triggers a redraw. onDraw paints a tiled background, then every
 * CollageBorder, then images, text items and drawing layers in list order, clipped to frameRect
 * when one is set. getFinalBitmap uses the same frameRect as its crop.
 */
package com.km.multicamera.crazaart.collageedit.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TouchHandler;
import com.km.multicamera.crazaart.drawing.DrawingLayer;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

import java.util.List;

public class StickerViewEditCollage extends View implements TouchHandler.TouchListener {

    /**
     * Rewritten from the canvas size on every onDraw and shared statically across instances.
     */
    public static float screenWidth;
    public static float screenHeight;
    private TouchHandler touchHandler = new TouchHandler(this);
    private BitmapDrawable backgroundDrawable;
    private RectF frameRect;
    private TouchHandler.TouchState selection = new TouchHandler.TouchState();
    private Paint controlPaint = new Paint();
    private boolean showControls = true;
    /**
     * applyStyle passes (mode & 2) == 0 beside the mean scale, (mode & 2) != 0 beside the per-axis
     * scales, and (mode & 1) != 0 beside the rotation; with 1 these are true, false and true.
     */
    private int mode = 1;
    PointF lastTouchPoint = null;
    Context context;

    /**
     * Each constructor chains down to the three-argument one, so initBackground can run up to
     * three times; its null check makes the later calls no-ops.
     */
    public StickerViewEditCollage(Context context) {
        this(context, null);
        this.context = context;
        initBackground();
    }

    public StickerViewEditCollage(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.context = context;
        initBackground();
    }

    public StickerViewEditCollage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBackground();
    }

    /**
     * getAction is read unmasked, so pointer-down and pointer-up events for extra fingers fall
     * through. An up needs an earlier down to have set lastTouchPoint. A release more than 50
     * pixels away on either axis, such as down at (100, 100) and up at (160, 110), sets the shared
     * locked flag.
     */
    private void handleTouchDown(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(lastTouchPoint.x - motionEvent.getX()) > 50 || Math.abs(lastTouchPoint.y - motionEvent.getY()) > 50) {
                    CollageState.getInstance().setLocked(true);
                }
                break;
        }
    }

    private void initBackground() {
        if (backgroundDrawable == null) {
            // Decoded once and tiled in both directions so it fills the whole view behind the
            // items.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
            backgroundDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
            backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    private void drawControlPoints(Canvas canvas) {
        if (selection.isDown()) {
            float[] x = selection.getXs();
            float[] y = selection.getYs();
            float[] pressure = selection.getPressures();
            // At most two touches are drawn. Each circle's radius is the pressure times 40, so a
            // press of 0.5 gives a 20-pixel radius.
            int activeTouches = Math.min(selection.getNumTouchPoints(), 2);
            controlPaint.setColor(0xFF00FF00);
            controlPaint.setStrokeWidth(1.0F);
            controlPaint.setStyle(Paint.Style.STROKE);
            controlPaint.setAntiAlias(true);
            for (int counter = 0; counter < activeTouches; counter++) {
                float radius = pressure[counter] * 20;
                canvas.drawCircle(x[counter], y[counter], radius * 2, controlPaint);
            }
            if (activeTouches == 2) {
                controlPaint.setStrokeWidth(2.0F);
                canvas.drawLine(x[0], y[0], x[1], y[1], controlPaint);
            }
        }
    }

    @Override
    public void onDeselect(Object object, TouchHandler.TouchState touchState) {
    }

    @Override
    public void onObjectUpdate(Object object, TouchHandler.TouchState touchState) {
        // Copies the touch state so drawControlPoints can show it on the redraw.
        selection.set(touchState);
        invalidate();
    }

    @Override
    public void applyStyle(Object sticker, CollageBorder.ElementTransform params) {
        if (sticker instanceof TextItem) {
            TextItem s = (TextItem) sticker;
            // The uniform scale is the mean of the two axes: 1.2 and 0.8 give 1.0.
            float scale = (s.getScaleX() + s.getScaleY()) / 2;
            params.set(s.getCenterX(), s.getCenterY(), (mode & 2) == 0, scale, (mode & 2) != 0, s.getScaleX(),
                    s.getScaleY(), (mode & 1) != 0, s.getRotation());
        } else if (sticker instanceof ImageSticker) {
            ImageSticker s = (ImageSticker) sticker;
            float scale = (s.getScaleX() + s.getScaleY()) / 2;
            params.set(s.getCenterX(), s.getCenterY(), (mode & 2) == 0, scale, (mode & 2) != 0, s.getScaleX(),
                    s.getScaleY(), (mode & 1) != 0, s.getRotation());
        } else {
            // Any item that is neither a TextItem nor an ImageSticker is cast to CollageBorder.
            CollageBorder s = (CollageBorder) sticker;
            float scale = (s.getScaleX() + s.getScaleY()) / 2;
            params.set(s.getCenterX(), s.getCenterY(), (mode & 2) == 0, scale, (mode & 2) != 0, s.getScaleX(),
                    s.getScaleY(), (mode & 1) != 0, s.getRotation());
        }
    }

    @Override
    public void onSelect(Object object, TouchHandler.TouchState touchState) {
    }

    @Override
    public boolean applyTransform(Object obj, CollageBorder.ElementTransform params, TouchHandler.TouchState touchState) {
        // Items that are neither ImageSticker nor CollageBorder are cast to TextItem. invalidate
        // runs only when the item accepted the move, so refused off-canvas moves cause no redraw.
        selection.set(touchState);
        boolean modified = false;
        if (obj instanceof ImageSticker) {
            modified = ((ImageSticker) obj).applyParams(params);
        } else if (obj instanceof CollageBorder) {
            modified = ((CollageBorder) obj).applyParams(params);
        } else {
            modified = ((TextItem) obj).applyParams(params);
        }
        if (modified) {
            invalidate();
        }
        return modified;
    }

    @Override
    public Object findObjectAt(TouchHandler.TouchState touchState) {
        Object obj = null;
        float x = touchState.getX();
        float y = touchState.getY();
        // Scans from the end of the list so later items, drawn over earlier ones in their pass,
        // win. Drawing layers are never picked, and an image is hit only while isVisible returns
        // false, which reads its selectable field.
        for (int i = CollageState.getInstance().getItems().size() - 1; i >= 0; i--) {
            obj = CollageState.getInstance().getItems().get(i);
            if (obj instanceof TextItem) {
                TextItem textSticker = (TextItem) obj;
                if (textSticker.contains(x, y)) {
                    return textSticker;
                }
            } else if (obj instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) obj;
                if (sticker.contains(x, y) && !sticker.isVisible()) {
                    return sticker;
                }
            } else if (obj instanceof CollageBorder) {
                CollageBorder collageBorder = (CollageBorder) obj;
                if (collageBorder.contains(x, y)) {
                    return collageBorder;
                }
            }
        }
        return null;
    }

    public Bitmap getFinalBitmap() {
        // Needs a laid-out view and a non-null frameRect lying inside it, since
        // Bitmap.createBitmap throws when the crop exceeds the source. The full-view draw includes
        // the touch overlay while a touch is down, and the full bitmap is recycled once the crop
        // is taken.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, (int) frameRect.left,
                (int) frameRect.top, (int) frameRect.width(), (int) frameRect.height());
        bitmap.recycle();

        return resultBitmap;
    }

    public RectF getFrameRect() {
        return this.frameRect;
    }

    public List<Object> getImageList() {
        return CollageState.getInstance().getItems();
    }

    public List<Object> getImages() {
        return CollageState.getInstance().getItems();
    }

    public void addImage(Object image) {
        CollageState.getInstance().getItems().add(image);
    }

    public void fitLastToFrame(Context context, RectF frameRect) {
        Resources resources = context.getResources();
        // Works on the last item only, so an empty list makes get(-1) throw. With no frame, only a
        // CollageBorder is initialised. With a frame, an ImageSticker whose isSelectable is true
        // is fitted by height ratio through fitToFrame, any other ImageSticker is stretched by
        // fitToBounds, and any other item is cast to TextItem.
        int index = CollageState.getInstance().getItems().size() - 1;
        if (frameRect == null) {
            if (CollageState.getInstance().getItems().get(index) instanceof CollageBorder) {
                ((CollageBorder) CollageState.getInstance().getItems().get(index)).init(resources);
            }
        } else {
            if (CollageState.getInstance().getItems().get(index) instanceof ImageSticker) {
                if (((ImageSticker) CollageState.getInstance().getItems().get(index)).isSelectable()) {
                    ((ImageSticker) CollageState.getInstance().getItems().get(index)).fitToFrame(resources, frameRect, true);
                } else {
                    ((ImageSticker) CollageState.getInstance().getItems().get(index)).fitToBounds(resources, frameRect);
                }
            } else {
                ((TextItem) CollageState.getInstance().getItems().get(index)).fitToFrame(resources, frameRect);
            }
        }
    }

    public void recycleImages() {
        for (Object image : getImages()) {
            if (image instanceof ImageSticker) {
                ((ImageSticker) image).recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip confines both background and items to the frame; the restore at the end is
        // conditioned on the same field.
        if (frameRect != null) {
            canvas.save();
            canvas.clipRect(frameRect);
        }

        backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        backgroundDrawable.draw(canvas);

        /**
         * 获取画布宽高
         */
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        CollageState.getInstance().setCanvasWidth(screenWidth);
        CollageState.getInstance().setCanvasHeight(screenHeight);
        // The count is read once, so items added during drawing wait for the next frame. Borders
        // get their own pass so they lie under every other item whatever their list position, and
        // an exception from one item is swallowed so the rest still draw.
        int itemsCount = CollageState.getInstance().getItems().size();
        for (int i = 0; i < itemsCount; i++) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof CollageBorder) {
                    CollageBorder border = (CollageBorder) CollageState.getInstance().getItems().get(i);
                    border.draw(canvas);
                }
            } catch (Exception e) {
            }
        }
        for (int i = 0; i < itemsCount; i++) {
            try {
                if (CollageState.getInstance().getItems().get(i) instanceof ImageSticker) {
                    ImageSticker image = (ImageSticker) CollageState.getInstance().getItems().get(i);
                    image.draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextItem) {
                    TextItem textSticker = (TextItem) CollageState.getInstance().getItems().get(i);
                    textSticker.draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof DrawingLayer) {
                    DrawingLayer layer = (DrawingLayer) CollageState.getInstance().getItems().get(i);
                    layer.draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextItem) {
                    TextItem textSticker = (TextItem) CollageState.getInstance().getItems().get(i);
                    textSticker.draw(canvas);
                }
            } catch (Exception e) {
            }
        }
        // Drawn last so the touch overlay sits over every item.
        if (showControls) {
            drawControlPoints(canvas);
        }
        if (frameRect != null) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release-distance check runs before the handler so it sees every event. The handler's
        // result decides whether the view keeps receiving the gesture.
        handleTouchDown(event);
        return touchHandler.onTouchEvent(event);
    }

    public void setFrameRect(RectF frameRect) {
        // Sets both the clip and the export crop and hands the frame to CollageState; no redraw is
        // requested here.
        this.frameRect = frameRect;
        CollageState.getInstance().setCanvasRect(frameRect);
    }
}
