/*
 * Draws an optional background bitmap, letterboxed to fit the view, with a stack of text-art items
 * and image stickers on top, and turns touches into item moves, scaling, rotation and handle taps.
 * All touch events go to a TouchHandler, which calls back into findItemAt, onTouchDown,
 * onTouchScale, onTouchMoved and onTouchTap on this view. The items list sets both drawing order
 * and hit-test priority: the last element is drawn last and tested first. getFinalBitmap renders
 * the same scene offscreen, mapping item rectangles through the inverse of the background
 * sticker's fit into initialRect, so it reads the rectangle given to setInitialRect.
 */
package com.km.textartlibnew.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.textartlibnew.editor.ImageSticker;
import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.editor.TouchHandler;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class StickerViewAddText extends View implements TouchHandler.TouchListener {
    /**
     * Draw order is list order, so the last element appears on top; the hit tests walk it from the
     * end so the topmost item wins.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Set by setBackgroundImage and drawn scaled to fit the view with its aspect ratio kept.
     */
    private Bitmap backgroundBitmap;
    private TouchHandler touchHandler = new TouchHandler(this);
    private OnActionListener onActionListener;
    /**
     * Copy of the latest touch state, kept only so drawTouchGuide can draw pointer circles.
     */
    private TouchHandler.TouchPoint touchPoint = new TouchHandler.TouchPoint();
    /**
     * When true, onDraw draws the touch guide after the items and outside their clip.
     */
    private boolean showTouchGuide = false;
    /**
     * Integer rectangle where the background bitmap was last drawn, rebuilt by each onDraw and
     * getFinalBitmap; items are clipped to it once it is wider than 10 px.
     */
    public Rect imageRect;
    /**
     * Bit value 2 switches the handler from uniform scale to separate X/Y scale, and bit value 1
     * enables rotation, so the default 1 means uniform scale plus rotation.
     */
    private int controlFlags = 1;
    private Paint paint = new Paint();
    /**
     * Reference rectangle for the background sticker; getFinalBitmap maps the sticker's current
     * rectangle back onto it.
     */
    private RectF initialRect;
    /**
     * Holds margins, not a rectangle: top and bottom both get the vertical letterbox margin, left
     * and right both get the horizontal one.
     */
    public RectF bitmapBounds = new RectF();

    private float touchRadius = 8f;

    /**
     * Only this constructor sets a black background; views inflated from XML keep whatever
     * background their attributes give.
     */
    public StickerViewAddText(Context context) {
        this(context, null);
        this.setBackgroundColor(Color.BLACK);
        setHardwareLayer();
    }

    public StickerViewAddText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setHardwareLayer();
    }

    public StickerViewAddText(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setHardwareLayer();
    }

    /**
     * Draws a green outline circle at each of the first two pointers, with radius pointer radius ×
     * 40 (a 0.5 radius gives a 20 px circle), plus a line between them during a two-finger
     * gesture.
     */
    private void drawTouchGuide(Canvas canvas) {

        if (touchPoint.isTracking()) {
            paint.setColor(0xFF00FF00);
            paint.setStrokeWidth(1f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            float[] xs = touchPoint.getXs();
            float[] ys = touchPoint.getYs();
            float[] rs = touchPoint.getRadii();
            int cnt = Math.min(touchPoint.getPointerCount(), 2);
            for (int i = 0; i < cnt; i++) {
                canvas.drawCircle(xs[i], ys[i], rs[i] * 20f * 2f, paint);
            }
            if (cnt == 2) {
                paint.setStrokeWidth(2f);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], paint);
            }
        }
    }

    /**
     * Loads the renderer with the item's center, scale and rotation, and the flags say which parts
     * the handler may change; with controlFlags = 1, the uniform scale is the mean of scaleX and
     * scaleY (1.0 and 2.0 give 1.5), separate X/Y scaling is off and rotation is on.
     */
    @Override
    public void renderItem(Object item, ImageSticker.ItemRenderer renderer) {
        if (item instanceof TextArtItem) {
            TextArtItem artItem = (TextArtItem) item;

            renderer.render(artItem.getCenterX(), artItem.getCenterY(), (controlFlags & 2) == 0,
                    0.5f * (artItem.getScaleX() + artItem.getScaleY()), (controlFlags & 2) != 0,
                    artItem.getScaleX(), artItem.getScaleY(), (controlFlags & 1) != 0, artItem.getRotation()
            );
        } else if (item instanceof ImageSticker) {
            // Same fields for image stickers; any other item type leaves the renderer untouched.
            ImageSticker artItem = (ImageSticker) item;

            renderer.render(artItem.getCenterX(), artItem.getCenterY(), (controlFlags & 2) == 0,
                    0.5f * (artItem.getScaleX() + artItem.getScaleY()), (controlFlags & 2) != 0,
                    artItem.getScaleX(), artItem.getScaleY(), (controlFlags & 1) != 0, artItem.getRotation()
            );
        }
    }


    /**
     * Moving the touched item to the end of the list draws it on top and makes later hit tests
     * find it first; background stickers keep their place so they stay underneath everything.
     */
    @Override
    public void onTouchDown(Object item, TouchHandler.TouchPoint touch) {
        this.touchPoint.setFrom(touch);
        if (item != null && (!(item instanceof ImageSticker) || !((ImageSticker) item).isBackground())) {
            items.remove(item);
            items.add(item);
        }
        invalidate();
    }

    /**
     * Only reports the move; redrawing happens in onTouchScale once the item accepts new values.
     */
    @Override
    public void onTouchMoved(Object item, TouchHandler.TouchPoint touch) {
        if (onActionListener != null) {
            onActionListener.onItemMoved(item, touch);
        }
    }

    /**
     * The item decides whether to accept the renderer's new center, scale and rotation; the result
     * goes back to the handler, and the view redraws only on acceptance. Other item types return
     * false.
     */
    @Override
    public boolean onTouchScale(Object item, ImageSticker.ItemRenderer renderer, TouchHandler.TouchPoint touch) {
        this.touchPoint.setFrom(touch);
        boolean handled = false;

        if (item instanceof ImageSticker) {
            handled = ((ImageSticker) item).applyRenderer(renderer);
        } else if (item instanceof TextArtItem) {
            handled = ((TextArtItem) item).applyLayoutData(renderer);
        }

        if (handled) {
            invalidate();
        }
        return handled;
    }

    /**
     * Scans from the topmost item down and returns the first one containing the point; a locked
     * background sticker stops the scan with null, so the touch counts as hitting nothing.
     */
    @Override
    public Object findItemAt(TouchHandler.TouchPoint touch) {

        Object obj = null;
        float x = touch.getX();
        float y = touch.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Object item = items.get(i);

            if (item instanceof TextArtItem) {
                TextArtItem artItem = (TextArtItem) item;
                if (artItem.containsPoint(x, y)) {
                    obj = item;
                    break;
                }
            } else if (item instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) item;
                if (sticker.isBackground() && sticker.isLocked()) {
                    obj = null;
                    break;//tap but not part of sticker
                } else if (sticker.containsPoint(x, y)) {
                    //handle select stickers
                    obj = item;
                    break;
                }
            }
        }

        return obj;
    }

    /**
     * Handle checks run in a fixed order (delete, flip, edit, rotate) and the first that claims
     * the tap ends it; a tap on no handle goes to the listener as a background touch, with the hit
     * item still passed.
     */
    @Override
    public void onTouchTap(Object item, TouchHandler.TouchPoint touch) {

        if (
                handleDeleteTouch(item, touch) ||
                        handleFlipTouch(item, touch) ||
                        handleEditTouch(item, touch) ||
                        handleRotateTouch(item, touch)) {
            return;
        }

        if (onActionListener != null) {
            onActionListener.onBackgroundTouched(item, touch);
        }
    }

    /**
     * Despite the name, this sets a software layer on API 11 and above, so all drawing, including
     * shadows, is done in software.
     */
    @SuppressLint("NewApi")
    void setHardwareLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Renders at view size into a new bitmap, drawing clones so live items keep their positions.
     * The matrix stays null until the background sticker is reached in the list, so items before
     * it are drawn at screen coordinates and items after it are mapped into initialRect's space.
     */
    public Bitmap getFinalBitmap() {
        Bitmap bitmapResult = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);

        Matrix matrix = null;

        float scaleX = 1;
        float scaleY = 1;

        if (backgroundBitmap != null) {
            // Fits width first: a 2000×1000 bitmap in a 1080×1920 view gives ratio 2, height 540,
            // top margin 690 and imageRect (0, 690, 1080, 1230); if that height exceeds the view,
            // it fits height instead, so 1000×3000 gives height 1920, width 640 and left margin
            // 220.
            float ratio = (backgroundBitmap.getWidth() * 1f) / backgroundBitmap.getHeight() * 1f;
            float newHeight = getWidth() * 1f / ratio;
            float newWidth = getWidth();
            bitmapBounds.top = ((getHeight() - newHeight) / 2f);
            bitmapBounds.bottom = ((getHeight() - newHeight) / 2f);
            bitmapBounds.left = 0;
            bitmapBounds.right = 0;

            if (newHeight > getHeight() * 1f) {
                // to limit this
                newHeight = getHeight();
                newWidth = getHeight() * 1f * ratio;
                bitmapBounds.left = ((getWidth() - newWidth) / 2f);
                bitmapBounds.right = ((getWidth() - newWidth) / 2f);
                bitmapBounds.top = 0;
                bitmapBounds.bottom = 0;
                Log.e("View", getHeight() + " height : newHeight" + newHeight);
            }
            imageRect = new Rect((int) bitmapBounds.left, (int) bitmapBounds.top, (int) (newWidth + bitmapBounds.left), (int) (newHeight + bitmapBounds.top));
            canvas.drawBitmap(backgroundBitmap, null, imageRect, null);
            paint.setColor(Color.BLUE);
        }

        final int N = items.size();


        canvas.save();
        // The width test skips clipping for a missing or near-empty image area; save and restore
        // keep this clip and the background clip off later drawing.
        if (imageRect != null && imageRect.width() > 10) {
            canvas.clipRect(imageRect);
        }
        for (int i = 0; i < N; i++) {
            try {
                if (items.get(i) instanceof TextArtItem) {
                    TextArtItem artItem = (TextArtItem) ((TextArtItem) items.get(i)).clone();

                    int itemLeft = (int) artItem.getLeft();
                    int itemTop = (int) artItem.getTop();
                    int itemRight = (int) artItem.getRight();
                    int itemBottom = (int) artItem.getBottom();

                    // Bounds are truncated to whole pixels before mapping.
                    RectF rf = new RectF(itemLeft, itemTop, itemRight, itemBottom);
                    if (matrix != null) {
                        matrix.mapRect(rf);
                    }
                    artItem.setLeft(rf.left);
                    artItem.setTop(rf.top);
                    artItem.setRight(rf.right);
                    artItem.setBottom(rf.bottom);

                    // Dividing by the background's scale keeps text relative to the background's
                    // original size: with the background shown at 2× (scaleX 2), a text scale of
                    // 1.0 becomes 0.5.
                    artItem.setScaleX(artItem.getScaleX() * 1 / scaleX);
                    artItem.setScaleY(artItem.getScaleY() * 1 / scaleY);
                    artItem.draw(canvas);

                } else if (items.get(i) instanceof ImageSticker) {

                    if (((ImageSticker) items.get(i)).isBackground()) {
                        ImageSticker sticker = (ImageSticker) ((ImageSticker) items.get(i)).clone();
                        int bitmapLeft = (int) sticker.getLeft();
                        int bitmapTop = (int) sticker.getTop();
                        int bitmapRight = (int) sticker.getRight();
                        int bitmapBottom = (int) sticker.getBottom();

                        float origWFactor = initialRect.right - initialRect.left;
                        float origHFactor = initialRect.bottom - initialRect.top;

                        RectF bitMapRect = new RectF(initialRect.left, initialRect.top, initialRect.right,
                                initialRect.bottom);
                        RectF clipRect = new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
                        Matrix _fit_center = new Matrix();

                        // Displayed size over initial size, for example a 1000 px wide sticker
                        // with a 500 px wide initialRect gives scaleX 2.
                        scaleX = clipRect.width() * 1 / origWFactor;
                        scaleY = clipRect.height() * 1 / origHFactor;

                        // CENTER keeps the aspect ratio while fitting initialRect into the
                        // sticker's rectangle; the inverse maps screen coordinates back into
                        // initialRect's space, and every later item is mapped through it.
                        _fit_center.setRectToRect(bitMapRect, clipRect, Matrix.ScaleToFit.CENTER);

                        matrix = new Matrix();
                        _fit_center.invert(matrix);

                        RectF rf = new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);

                        matrix.mapRect(rf);

                        sticker.setLeft(rf.left);
                        sticker.setTop(rf.top);
                        sticker.setRight(rf.right);
                        sticker.setBottom(rf.bottom);
                        // This clip stays in force for every item after the background until
                        // restore.
                        canvas.clipRect(rf);
                        sticker.draw(canvas);
                    } else {
                        ImageSticker sticker = (ImageSticker) ((ImageSticker) items.get(i)).clone();
                        int bitmapLeft = (int) sticker.getLeft();
                        int bitmapTop = (int) sticker.getTop();
                        int bitmapRight = (int) sticker.getRight();
                        int bitmapBottom = (int) sticker.getBottom();

                        // Ordinary stickers are mapped only when a background sticker came earlier
                        // in the list.
                        RectF rf = new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);

                        if (matrix != null) {
                            matrix.mapRect(rf);
                        }

                        sticker.setLeft(rf.left);
                        sticker.setTop(rf.top);
                        sticker.setRight(rf.right);
                        sticker.setBottom(rf.bottom);

                        sticker.draw(canvas);
                    }
                }
            } catch (Exception e) {

            }
        }
        canvas.restore();

        return bitmapResult;
    }

    public Bitmap getBitmap() {
        return backgroundBitmap;
    }

    /**
     * Returns the live list, so the caller's changes affect drawing and hit testing.
     */
    public ArrayList<Object> getImages() {
        return items;
    }

    /**
     * Draws the whole view into a bitmap, clipped to the first background sticker's clip rectangle
     * if one exists; the break ignores any later background stickers.
     */
    public Bitmap getTextureBitmap() {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        int mImagesCount = items.size();
        for (int i = 0; i < mImagesCount; i++) {
            if (items.get(i) instanceof ImageSticker) {
                if (((ImageSticker) items.get(i)).isBackground()) {
                    c.clipRect(((ImageSticker) items.get(i)).getClipRect());
                    break;
                }
            }
        }
        draw(c);
        return result;
    }

    /**
     * Appends on top of the stack; nothing here triggers a redraw.
     */
    public void addItem(Object item) {
        items.add(item);
    }

    /**
     * Ignores the item argument and tests every sticker's delete handle from the top down. It
     * returns true even with no listener, so the tap is still consumed; text items have no handles
     * here.
     */
    public boolean handleDeleteTouch(Object item, TouchHandler.TouchPoint touch) {
        float px = touch.getX();
        float py = touch.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Object obj = items.get(i);

            if (obj instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) obj;
                if (sticker.isOnDeleteHandle(px, py)) {
                    if (onActionListener != null) {
                        onActionListener.onItemDelete(obj, touch, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same top-down handle scan as handleDeleteTouch, for the flip handle.
     */
    public boolean handleFlipTouch(Object item, TouchHandler.TouchPoint touch) {
        float px = touch.getX();
        float py = touch.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Object obj = items.get(i);

            if (obj instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) obj;
                if (sticker.isOnFlipHandle(px, py)) {
                    if (onActionListener != null) {
                        onActionListener.onItemFlip(obj, touch, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same top-down handle scan, for the edit handle.
     */
    public boolean handleEditTouch(Object item, TouchHandler.TouchPoint touch) {
        float px = touch.getX();
        float py = touch.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Object obj = items.get(i);

            if (obj instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) obj;
                if (sticker.isOnEditHandle(px, py)) {
                    if (onActionListener != null) {
                        onActionListener.onItemEdit(obj, touch, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same top-down handle scan, for the rotate handle.
     */
    public boolean handleRotateTouch(Object item, TouchHandler.TouchPoint touch) {
        float px = touch.getX();
        float py = touch.getY();

        for (int i = items.size() - 1; i >= 0; --i) {
            Object obj = items.get(i);

            if (obj instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) obj;
                if (sticker.isOnRotateHandle(px, py)) {
                    if (onActionListener != null) {
                        onActionListener.onItemRotate(obj, touch, true);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only re-lays out the topmost item, and only if it is a text item; an empty list makes the
     * index -1 and throws.
     */
    public void setColorsFromResources(Context context, final int colorsRes[]) {
        Resources res = context.getResources();
        if (items.get(items.size() - 1) instanceof TextArtItem) {
            ((TextArtItem) items.get(items.size() - 1)).relayout(res, colorsRes);
        }
    }

    /**
     * Always stores the bitmap, returning 0 for landscape and 1 for portrait or square; it does
     * not redraw, and a null bitmap throws.
     */
    public int setBackgroundImage(Bitmap bitmap) {
        int returnType;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            backgroundBitmap = bitmap;
            returnType = 0;
        } else {
            backgroundBitmap = bitmap;
            returnType = 1;
        }

        return returnType;
    }

    /**
     * Uses the same letterbox layout as getFinalBitmap, then draws the live items at screen
     * coordinates; each item's exception is swallowed so one failing item does not stop the rest.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (backgroundBitmap != null) {
            float ratio = (backgroundBitmap.getWidth() * 1f) / backgroundBitmap.getHeight() * 1f;
            float newHeight = getWidth() * 1f / ratio;
            float newWidth = getWidth();
            bitmapBounds.top = ((getHeight() - newHeight) / 2f);
            bitmapBounds.bottom = ((getHeight() - newHeight) / 2f);
            bitmapBounds.left = 0;
            bitmapBounds.right = 0;

            if (newHeight > getHeight() * 1f) {
                // to limit this
                newHeight = getHeight();
                newWidth = getHeight() * 1f * ratio;
                bitmapBounds.left = ((getWidth() - newWidth) / 2f);
                bitmapBounds.right = ((getWidth() - newWidth) / 2f);
                bitmapBounds.top = 0;
                bitmapBounds.bottom = 0;
                Log.e("View", getHeight() + " height : newHeight" + newHeight);
            }
            imageRect = new Rect((int) bitmapBounds.left, (int) bitmapBounds.top, (int) (newWidth + bitmapBounds.left), (int) (newHeight + bitmapBounds.top));
            canvas.drawBitmap(backgroundBitmap, null, imageRect, null);

            paint.setColor(Color.BLUE);
        }

        final int N = items.size();


        canvas.save();
        if (imageRect != null && imageRect.width() > 10) {
            canvas.clipRect(imageRect);
        }
        for (int i = 0; i < N; i++) {
            try {
                if (items.get(i) instanceof TextArtItem) {
                    ((TextArtItem) items.get(i)).draw(canvas);
                } else if (items.get(i) instanceof ImageSticker) {
                    ((ImageSticker) items.get(i)).draw(canvas);
                }
            } catch (Exception e) {

            }
        }
        canvas.restore();

        // Drawn after restore so the guide is not clipped to the image area.
        if (showTouchGuide) {
            drawTouchGuide(canvas);
        }
    }

    /**
     * Every event goes to the handler, which calls back into this view's TouchListener methods.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.handleEvent(event);
    }

    /**
     * Stored by reference, so later changes to the caller's RectF affect getFinalBitmap.
     */
    public void setInitialRect(RectF rectF) {
        initialRect = rectF;
    }

    public void setOnActionListener(OnActionListener listener) {
        onActionListener = listener;
    }

    /**
     * Calls from this view always pass true for isFromTouch.
     */
    public interface OnActionListener {
        void onItemRotate(Object item, TouchHandler.TouchPoint touchPoint, boolean isFromTouch);

        void onItemDelete(Object item, TouchHandler.TouchPoint touchPoint, boolean isFromTouch);

        void onItemFlip(Object item, TouchHandler.TouchPoint touchPoint, boolean isFromTouch);

        void onItemEdit(Object item, TouchHandler.TouchPoint touchPoint, boolean isFromTouch);

        void onItemMoved(Object item, TouchHandler.TouchPoint touchPoint);

        void onBackgroundTouched(Object item, TouchHandler.TouchPoint touchPoint);
    }
}
