/*
 * A photo-collage view that draws a centred base bitmap under sticker, text and overlay items, and
 * lets the user either move those items with gestures or paint freehand brush strokes on top.
 * onTouchEvent routes each event one of three ways: to the active brush when freehand mode is on,
 * to handleDrag when a corner handle of the current sticker was hit, and otherwise to
 * GestureHandler. GestureHandler then calls back through the Host methods to hit-test, read and
 * apply item layouts. When a gesture-moved sticker is released over another sticker, the two
 * exchange their bitmap and text. onDraw clips to frameClipRect and scales the photo layers by
 * scaleFactor, while brush strokes and touch markers are drawn unscaled in view coordinates.
 */
package com.km.multicamera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.BlurBrush;
import com.km.drawonphotolib.brush.BlurBrush2;
import com.km.drawonphotolib.brush.DashBrush;
import com.km.drawonphotolib.brush.DashedBrush;
import com.km.drawonphotolib.brush.FlowerBrush;
import com.km.drawonphotolib.brush.GradientBrush;
import com.km.drawonphotolib.brush.InnerBlurBrush;
import com.km.drawonphotolib.brush.JitterBrush;
import com.km.drawonphotolib.brush.MultiStrokeBrush;
import com.km.drawonphotolib.brush.OuterBlurBrush;
import com.km.drawonphotolib.brush.PenBrush;
import com.km.drawonphotolib.brush.PenBrush2;
import com.km.drawonphotolib.brush.SmoothBrush;
import com.km.drawonphotolib.brush.SolidBlurBrush;
import com.km.drawonphotolib.brush.SprayBrush;
import com.km.drawonphotolib.brush.SprayBrush2;
import com.km.drawonphotolib.brush.StampBrush;
import com.km.drawonphotolib.brush.StarBrush;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.editor.TouchController;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GestureHandler.Host so the shared gesture handler can query and move the items held
 * in images and overlays.
 */
public class StickerView extends View implements GestureHandler.Host {
    public Paint paint;
    public Path path;
    private Bitmap bitmap;
    private BitmapDrawable texture;
    /**
     * Called unguarded from setActiveItem and setCurrentItem, so it must be set through
     * setOnLongClickListener before any non-freehand touch arrives.
     */
    private OnStickerListener listener;
    /**
     * Only stored, returned and counted here; nothing in this view draws or hit-tests it.
     */
    private ArrayList<?> layers;

    /**
     * Bit flags read by fillItemLayout: bit 1 turns on the angle argument, and bit 2 chooses
     * per-axis scale over uniform scale. The constructor sets 1, meaning angle on with uniform
     * scale.
     */
    private int flags;
    private Context context;
    private Sticker currentSticker;
    private boolean freeHandDrawMode;
    /**
     * Mixed list of Sticker and TextArtItem objects; index order is the draw order, so later
     * entries paint over earlier ones and are hit-tested first.
     */
    private ArrayList<Object> images;

    // 叠加元素
    private ArrayList<Object> overlays;

    // 手势处理器
    private GestureHandler gestureHandler;
    /**
     * Copy of the latest gesture touch, kept only so drawTouchPoints can draw markers for it.
     */
    private GestureHandler.TouchPoint multiTouch;

    /**
     * The stroke being drawn between ACTION_DOWN and ACTION_UP in freehand mode; null at all other
     * times.
     */
    private Brush currentBrush;

    /**
     * Position of the previous drag event, used by handleDrag to turn each move into a delta.
     * Stored as int, so the fractional part of a coordinate is dropped at every step.
     */
    int lastTouchX;
    int lastTouchY;
    /**
     * Set by moveItem while a Sticker is dragged by the gesture handler, and consumed on ACTION_UP
     * to trigger a content swap.
     */
    private Sticker movingSticker;

    /**
     * Brush settings copied from the template passed to setDrawingObject; a fresh Brush is built
     * from them on every ACTION_DOWN.
     */
    private int brushType;
    private int brushColor;
    private int brushSize;
    private int brushExtra;
    private float brushParam;

    /**
     * Callbacks fired on selection changes: setActiveItem reports through onLongPressed, and
     * setCurrentItem reports through onSelected.
     */
    public interface OnStickerListener {
        void onLongPressed(Object element, GestureHandler.TouchPoint touch);
        void onSelected(Object element, GestureHandler.TouchPoint touch);
    }

    /**
     * True while a corner handle of currentSticker is being dragged; in that state touches go to
     * handleDrag instead of the gesture handler.
     */
    private boolean resizeMode = false;
    /**
     * The corner handle hit by the last ACTION_DOWN, or null when the touch landed outside all
     * four handles.
     */
    private ControlPoint activePoint;
    private boolean showTouchPoints = true;
    private Paint touchPaint;


    private ArrayList<Brush> brushList;

    /**
     * Completed freehand strokes, redrawn in insertion order on every frame.
     */
    private List<Brush> finishedStrokes;

    private int drawColor;
    private int cornerAngle;
    private int blockPadding;

    /**
     * Region that onDraw clips to; setTexture also uses it to size the tiled background.
     */
    private RectF frameClipRect;
    /**
     * Smallest sticker width and height, in pixels, that a corner drag may leave; a drag step that
     * would go below either is undone.
     */
    private float minWidth;
    private float minHeight;
    /**
     * Zoom applied around the view centre to the base bitmap and items, but not to brush strokes.
     */
    private float scaleFactor;

    boolean threeDEnabled;

    /**
     * Chains to the three-argument constructor, which does all the setup; the repeated context and
     * layer-type assignments re-apply the same values.
     */
    public StickerView(Context context) {
        this(context, null);
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Every path into construction ends here, so every list, the paint and the default 50x50
     * minimum sticker size are ready before any draw or touch.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.layers = new ArrayList<>();
        this.images = new ArrayList<>();
        this.overlays = new ArrayList<>();
        this.flags = 1;

        // 初始化手势处理器
        this.gestureHandler = new GestureHandler(this);
        this.multiTouch = new GestureHandler.TouchPoint();

        this.resizeMode = false;
        this.showTouchPoints = true;
        this.touchPaint = new Paint();

        this.context = context;

        // Switches the view to a software layer, so everything it draws, including brush strokes,
        // is rendered without hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.brushList = new ArrayList<Brush>();
        this.finishedStrokes = new ArrayList<Brush>();
        this.path = new Path();
        this.drawColor = Color.WHITE;
        this.brushSize = 10;

        this.frameClipRect = new RectF();
        this.minWidth = 50;
        this.minHeight = 50;
        this.scaleFactor = 1.0f;

        initPaint();
    }

    private void drawTexture(Canvas canvas) {
        if (texture != null)
            texture.draw(canvas);
    }

    /**
     * Tests the four corner handles of currentSticker in a fixed order (top-left, top-right,
     * bottom-left, bottom-right) and returns the first that contains the touch. Where handles
     * overlap, that order decides which one wins.
     */
    private ControlPoint findControlPointAt(MotionEvent e) {
        //Gets the clicked Handle
        if(currentSticker != null){
            if(currentSticker.handleTopLeft.containsPoint(e.getX(), e.getY())) {
                return currentSticker.handleTopLeft;

            }else if(currentSticker.handleTopRight.containsPoint(e.getX(), e.getY())) {
                return currentSticker.handleTopRight;

            }else if(currentSticker.handleBottomLeft.containsPoint(e.getX(), e.getY())) {
                return currentSticker.handleBottomLeft;

            }else if(currentSticker.handleBottomRight.containsPoint(e.getX(), e.getY())) {
                return currentSticker.handleBottomRight;
            }
        }
        return null;
    }

    /**
     * On ACTION_DOWN a touch outside every handle drops resize mode, deselects all stickers and
     * fires listener.onLongPressed with null; a handle hit enters resize mode. On ACTION_UP, a
     * sticker that the gesture handler moved swaps content with whatever sticker lies under the
     * finger.
     */
    private void handleTouchStartEnd(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            activePoint = findControlPointAt(e);
            if (activePoint == null) {
                resizeMode = false;
                clearSelection();
                setActiveItem(null, null);
            } else {
                resizeMode = true;
            }
        }

        else if (e.getAction() == MotionEvent.ACTION_UP){
            if (movingSticker != null){
                swapStickerAt(movingSticker, (int)e.getX(), (int)e.getY());
                movingSticker = null;
            }
        }
    }

    /**
     * Moves the active handle by the finger delta and rebuilds the sticker geometry. If the new
     * bounds fail isInvalidPlacement, the same delta is applied in reverse, so a blocked step
     * leaves the sticker where it was. It always consumes the event and redraws.
     */
    private boolean handleDrag(MotionEvent e)
    {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) e.getX();
                lastTouchY = (int) e.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                activePoint.move(e.getX()-lastTouchX, e.getY()-lastTouchY);
                currentSticker.updateGeometry();
                if (isInvalidPlacement(currentSticker)){
                    // Negating the exact delta restores the handle; this relies on move being a
                    // plain additive offset.
                    activePoint.move(-(e.getX()-lastTouchX), -(e.getY()-lastTouchY));
                    currentSticker.updateGeometry();
                }

                lastTouchX = (int) e.getX();
                lastTouchY = (int) e.getY();
                break;
        }
        invalidate();
        return true;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(brushSize);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(drawColor);
    }

    /**
     * Rejects a placement when the sticker's bounds intersect any other Sticker in images, or when
     * they are smaller than minWidth or minHeight. Both checks run inside the loop, so a list with
     * no Sticker entries always yields false.
     */
    private boolean isInvalidPlacement(Sticker mSticker){
        for (Object element : images) {
            if (!(element instanceof Sticker))
                continue;
            Sticker sticker = (Sticker) element;
            if (mSticker != sticker && RectF.intersects(sticker.bounds, mSticker.bounds))
                return true;
            if (mSticker.bounds.width() < minWidth || mSticker.bounds.height() < minHeight)
                return true;
        }
        return false;
    }

    /**
     * Picks the larger of the width ratio and the height ratio so the bitmap covers the sticker
     * bounds. Example: bounds of 200x100 and a 400x100 bitmap give a width ratio of 0.5, which
     * would leave a height of 50, below 100, so scale becomes 1.0. The result is then centred on
     * the bounds.
     */
    private void scaleToFit(Resources res, Sticker sticker) {
        RectF bounds = sticker.getBounds();
        float width = sticker.getBitmap().getWidth();
        float height = sticker.getBitmap().getHeight();
        float scale = bounds.width() / width;

        if (height * scale < bounds.height())
            scale = bounds.height() / height;

        // Set before placeAt so the sticker recomputes its layout for the new bitmap.
        sticker.needsRelayout = true;
        sticker.placeAt(res, bounds.centerX(), bounds.centerY(), scale);
    }

    /**
     * Draws a green circle for each of at most two touches, with radius size × 40 (a reported size
     * of 0.25 gives 10 px), and joins two touches with a line.
     */
    private void drawTouchPoints(Canvas canvas){
        if (multiTouch.isActive()){

            touchPaint.setColor(Color.GREEN);

            touchPaint.setStrokeWidth(1);
            touchPaint.setStyle(Paint.Style.STROKE);
            touchPaint.setAntiAlias(true);

            float xs[] = multiTouch.getXs();
            float ys[] = multiTouch.getYs();
            float sizes[] = multiTouch.getSizes();
            int count = Math.min(multiTouch.getCount(), 2);

            for (int i = 0; i < count; i++) {
                canvas.drawCircle(xs[i], ys[i], sizes[i]* 20 * 2, touchPaint);
            }
            if (count == 2) {
                touchPaint.setStrokeWidth(2);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], touchPaint);
            }
        }
    }

    /**
     * Insets the texture 15 px on each side of frameClipRect. It reads the rect as it is at call
     * time, so setFrameClipRect must come before setTexture for the two to line up.
     */
    private void updateTextureBounds(){
        if (texture != null) {
            RectF bounds = new RectF(0, 0, getWidth(), getHeight());
            Matrix mat = new Matrix();
            float cx = bounds.centerX();
            float cy = bounds.centerY();
            mat.postScale(1/scaleFactor, 1/scaleFactor, cx, cy);
            mat.mapRect(bounds);
            texture.setBounds((int)frameClipRect.left + 15, (int)frameClipRect.top + 15, (int)frameClipRect.right - 15, (int)frameClipRect.bottom - 15);
        }
    }

    // 实现 GestureHandler.Host 接口方法
    @Override
    public void fillItemLayout(Object item, TouchController.ItemRenderer renderer) {
        // Each branch feeds the renderer the item centre, the uniform scale and the angle. The
        // uniform scale is the mean of scaleX and scaleY, for example 1.2 and 0.8 give 1.0. The
        // booleans come from flags bits 2 and 1.
        if (item instanceof TextArtItem) {
            TextArtItem text = (TextArtItem) item;
            renderer.set(text.getCenterX(), text.getCenterY(), (flags & 2) == 0,
                    (text.getScaleX() + text.getScaleY()) / 2.0f, (flags & 2) != 0,
                    text.getScaleX(), text.getScaleY(), (flags & 1) != 0, text.getAngle());
        } else if (item instanceof ImageSticker) {
            ImageSticker sticker = (ImageSticker) item;
            renderer.set(sticker.getCenterX(), sticker.getCenterY(), (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (flags & 2) != 0,
                    sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getAngle());
        } else if (item instanceof Sticker) {
            ImageSticker sticker = (Sticker) item;
            renderer.set(sticker.getCenterX(), sticker.getCenterY(), (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (flags & 2) != 0,
                    sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getAngle());
        }
    }

    @Override
    public Object findItemAt(GestureHandler.TouchPoint touch) {
        float x = touch.getX();
        float y = touch.getY();

        // 先检查叠加元素（文字和某些贴纸）
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Object overlay = overlays.get(i);
            if (overlay instanceof TextArtItem) {
                TextArtItem text = (TextArtItem) overlay;
                if (text.containsPoint(x, y)) {
                    return text;
                }
            } else if (overlay instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) overlay;
                if (sticker.isPointInside(x, y)) {
                    return sticker;
                }
            }
        }

        // 检查顶层文字元素
        for (int i = images.size() - 1; i >= 0; i--) {
            Object element = images.get(i);
            if (element instanceof TextArtItem) {
                TextArtItem text = (TextArtItem) element;
                if (text.containsPoint(x, y)) {
                    return text;
                }
            }
        }

        // 检查贴纸元素
        for (int i = images.size() - 1; i >= 0; i--) {
            Object element = images.get(i);
            if (element instanceof Sticker) {
                Sticker sticker = (Sticker) element;
                if (sticker.containsPoint(x, y)) {
                    return sticker;
                }
            }
        }

        return null;
    }

    @Override
    public void setActiveItem(Object item, GestureHandler.TouchPoint touch) {
        if (item instanceof Sticker) {
            currentSticker = (Sticker) item;
        } else {
            currentSticker = null;
        }
        listener.onLongPressed(item, touch);
    }

    @Override
    public void setCurrentItem(Object item, GestureHandler.TouchPoint touch) {
        if (item instanceof Sticker) {
            currentSticker = (Sticker) item;
        } else {
            currentSticker = null;
        }
        listener.onSelected(item, touch);
    }

    @Override
    public boolean moveItem(Object item, TouchController.ItemRenderer renderer, GestureHandler.TouchPoint touch) {
        multiTouch.copyFrom(touch);

        boolean result = false;
        if (item instanceof TextArtItem) {
            TextArtItem text = (TextArtItem) item;
            result = text.applyLayoutData(renderer);
        } else if (item instanceof Sticker) {
            Sticker sticker = (Sticker) item;
            movingSticker = sticker;
            result = sticker.applyLayoutData(renderer);
        } else if (item instanceof ImageSticker) {
            ImageSticker overlay = (ImageSticker) item;
            result = overlay.applyLayoutData(renderer);
        }

        invalidate();
        return result;
    }

    @Override
    public void onItemSelected(Object item, GestureHandler.TouchPoint touch) {
        multiTouch.copyFrom(touch);
        Log.e("lp", "selecte object");
        invalidate();
    }

    /**
     * Clears only the selection state of the Sticker entries; TextArtItems and overlays keep
     * theirs.
     */
    public void clearSelection() {
        for (Object element : images) {
            if (element instanceof Sticker) {
                Sticker sticker = (Sticker) element;
                sticker.setSelected(false);
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBlockPadding() {
        return blockPadding;
    }

    public int getCornerAngle() {
        return cornerAngle;
    }

    public ArrayList<Object> getImages() {
        return images;
    }

    public ArrayList<?> getLayers() {
        return layers;
    }

    public int getLayersCount() {
        return layers.size();
    }

    /**
     * Renders the whole view offscreen, then crops the rectangle where onDraw centres the base
     * bitmap, using the same integer arithmetic. Example: a 1080x1920 view and an 800x600 bitmap
     * crop from (140, 660). bitmap must be non-null.
     */
    public Bitmap getSavedBitmap() {
        Bitmap tempResultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempBitmapCanvas = new Canvas(tempResultBitmap);
        draw(tempBitmapCanvas);
        return Bitmap.createBitmap(tempResultBitmap, (getWidth() / 2 - bitmap.getWidth() / 2), (getHeight() / 2 - bitmap.getHeight() / 2), bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Counts every entry in images, text items as well as stickers.
     */
    @Deprecated
    public int getStickersCount()
    {
        return images.size();
    }

    /**
     * Scans images in index order and swaps with the first other Sticker whose bounds contain the
     * point; when no sticker is there, nothing changes.
     */
    public void swapStickerAt(Sticker mSticker, int x,int y)
    {
        for (int i = 0; i < images.size(); i++) {
            if (mSticker != images.get(i) && (images.get(i) instanceof Sticker) && ((Sticker)images.get(i)).getBounds().contains(x, y))
            {
                swapStickers(mSticker, (Sticker)images.get(i));
                break;
            }
        }
    }

    /**
     * Exchanges only bitmap and text. Each sticker then rescales its new bitmap to its own
     * unchanged bounds, so both stay in place and take on the other's picture.
     */
    public void swapStickers(Sticker sticker1, Sticker sticker2) {
        Bitmap backupBitmap = sticker1.getBitmap();
        String backupText = sticker1.getText();

        sticker1.setBitmap(sticker2.getBitmap());
        sticker1.setText(sticker2.getText());
        scaleToFit(getResources(), sticker1);

        sticker2.setBitmap(backupBitmap);
        sticker2.setText(backupText);
        scaleToFit(getResources(), sticker2);

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (images == null)
            images = new ArrayList<>();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (images.size() > 0)
        {
            for (Object element : images) {
                if (element instanceof Sticker)
                    ((Sticker) element).release();
            }
            images.clear();
            images = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(frameClipRect);
        drawTexture(canvas);
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor, canvas.getWidth()/2, canvas.getHeight()/2);
        if (bitmap != null)
            canvas.drawBitmap(bitmap,(getWidth() / 2 - bitmap.getWidth() / 2), (getHeight() / 2 - bitmap.getHeight() / 2), null);

        final int stickersCount = images.size();
        final int textCount = overlays.size();

        // 绘制贴纸
        for (int i = 0; i < stickersCount; i++) {
            if (images.get(i) instanceof Sticker) {
                Sticker sticker = (Sticker) images.get(i);
                sticker.draw(canvas);
            }
        }

        // 绘制文字
        for (int i = 0; i < textCount; i++) {
            // Any overlay that is not a TextArtItem is cast to ImageSticker, so overlays may hold
            // only those two types.
            if (overlays.get(i) instanceof TextArtItem) {
                TextArtItem textArItem = (TextArtItem) overlays.get(i);
                textArItem.draw(canvas);
            } else {
                ImageSticker imageSticker = (ImageSticker) overlays.get(i);
                imageSticker.draw(canvas);
            }
        }
        // 绘制顶部文字
        for (int i = 0; i < stickersCount; i++) {
            if (images.get(i) instanceof TextArtItem) {
                TextArtItem textArItem = (TextArtItem) images.get(i);
                textArItem.draw(canvas);
            }
        }
        canvas.restore();

        for (Brush b : finishedStrokes) {
            b.draw(canvas);
        }

        if (currentBrush != null)
            currentBrush.draw(canvas);

        canvas.drawPath(path, paint);

        if (showTouchPoints){
            drawTouchPoints(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (freeHandDrawMode){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Builds a brush of the stored type and primes it with the down event. Only
                    // SPRAY receives brushParam as density, and only SMOOTH, BLUR2, DASHED, DASH
                    // and STAMP receive brushExtra as alpha. A brushType matching no branch leaves
                    // currentBrush null, which makes the following MOVE and UP events no-ops.
                    if (brushType == BrushStyles.PEN2) {
                        currentBrush = new PenBrush2();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.MULTI_STROKE) {
                        currentBrush = new MultiStrokeBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.SPRAY2) {
                        currentBrush = new SprayBrush2();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.JITTER) {
                        currentBrush = new JitterBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.STAR) {
                        // Star and flower brushes are constructed with the current view size.
                        currentBrush = new StarBrush(getWidth(), getHeight());
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.FLOWER) {
                        currentBrush = new FlowerBrush(getWidth(), getHeight());
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.SPRAY) {
                        currentBrush = new SprayBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setDensity(brushParam);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.PEN) {
                        currentBrush = new PenBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.BLUR) {
                        currentBrush = new BlurBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.INNER_BLUR) {
                        currentBrush = new InnerBlurBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.OUTER_BLUR) {
                        currentBrush = new OuterBlurBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.SOLID_BLUR) {
                        currentBrush = new SolidBlurBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.GRADIENT) {
                        currentBrush = new GradientBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.SMOOTH) {
                        currentBrush = new SmoothBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setAlpha(brushExtra);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.BLUR2) {
                        currentBrush = new BlurBrush2();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setAlpha(brushExtra);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.DASHED) {
                        currentBrush = new DashedBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setAlpha(brushExtra);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.DASH) {
                        currentBrush = new DashBrush();
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setAlpha(brushExtra);
                        currentBrush.onTouch(event);
                    } else if (brushType == BrushStyles.STAMP) {
                        currentBrush = new StampBrush(context);
                        currentBrush.setColor(brushColor);
                        currentBrush.setStrokeWidth(brushSize);
                        currentBrush.setAlpha(brushExtra);
                        currentBrush.setStrokeCap(Paint.Cap.ROUND);
                        currentBrush.onTouch(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentBrush != null)
                        currentBrush.onTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    if (currentBrush != null) {
                        // The stroke is kept before it receives the final up event; nothing draws
                        // between the two calls, so the stored brush still includes the last
                        // point.
                        finishedStrokes.add(currentBrush);
                        currentBrush.onTouch(event);
                        currentBrush = null;
                    }
                    break;
            }

            invalidate();
            return true;
        }

        handleTouchStartEnd(event);

        if (resizeMode){
            return handleDrag(event);
        }

        // 交给手势处理器
        return gestureHandler.onTouch(event);
    }

    /**
     * Pushes the flag to every Sticker currently in images; stickers added later are not updated
     * by this call.
     */
    public void set3DEnabled(boolean threeDEnabled) {
        final int stickersCount = images.size();
        for (int i = 0; i < stickersCount; i++) {
            if (images.get(i) instanceof Sticker) {
                Sticker sticker = (Sticker) images.get(i);
                sticker.setThreeDEnabled(threeDEnabled);
            }
        }
        this.threeDEnabled = threeDEnabled;
        invalidate();
    }

    /**
     * The previously held bitmap is recycled before replacement, so callers must not keep using it
     * afterwards.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            System.gc();
        }
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Applies the change in padding rather than the absolute value, so each sticker keeps its own
     * offset. Example: going from 10 to 15 gives a diff of 5, and a sticker padded 12 becomes 17.
     */
    public void setBlockPadding(int blockPadding) {
        int diffPadding = (blockPadding - this.blockPadding);
        Log.e("pad", diffPadding + " " + blockPadding + " " + this.blockPadding);
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) instanceof Sticker) {
                int aux = ((Sticker)images.get(i)).getPadding() + diffPadding;
                ((Sticker)images.get(i)).setPadding(aux);
            }
        }
        this.blockPadding = blockPadding;
    }

    /**
     * Affects only paint, which draws path; brushes read brushSize, which setDrawingObject also
     * overwrites.
     */
    public void setBrushSize(int newSize){
        brushSize = newSize;
        paint.setStrokeWidth(brushSize);
        invalidate();
    }

    /**
     * Like setBlockPadding, adds the change in angle to each sticker's current corner angle, so
     * stickers with different angles stay offset from one another.
     */
    public void setCornerAngle(int cornerAngle) {
        int diffAngle = cornerAngle - this.cornerAngle;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) instanceof Sticker) {
                float aux = ((Sticker)images.get(i)).getCornerAngle() + diffAngle;
                ((Sticker)images.get(i)).setCornerAngle(aux);
            }
        }
        this.cornerAngle = cornerAngle;
    }

    public void setDrawColor(int color){
        drawColor = color;
        paint.setColor(drawColor);
        invalidate();
    }

    /**
     * Treats the argument as a template: its colour, width, density, alpha and type are copied,
     * then the reference is dropped so no stroke starts until the next ACTION_DOWN. The argument
     * must be a Brush or the cast fails.
     */
    public void setDrawingObject(Object object){
        currentBrush = (Brush)object;
        brushColor = currentBrush.getColor();
        brushSize = currentBrush.getStrokeWidth();
        brushParam = currentBrush.getDensity();
        brushExtra = currentBrush.getAlpha();
        brushType = currentBrush.getBrushType();

        currentBrush = null;
    }

    /**
     * Keeps the caller's rect object itself, and does not redraw or refresh the texture bounds.
     */
    public void setFrameClipRect(RectF frameClipRect) {
        this.frameClipRect = frameClipRect;
    }

    public void setFreHandDrawMode(boolean enabled) {
        this.freeHandDrawMode = enabled;
    }

    public void setLayers(ArrayList<?> layers) {
        this.layers = layers;
    }

    public void setOnLongClickListener(OnStickerListener listener) {
        this.listener = listener;
    }

    public void setResizeMode(boolean enabled){
        this.resizeMode = enabled;
    }

    /**
     * Takes effect on the next draw; the texture bounds are not recomputed.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Wraps the bitmap in a drawable that tiles in both directions, then sizes it from the current
     * frameClipRect.
     */
    public void setTexture(Bitmap bitmap) {
        this.texture = new BitmapDrawable(getResources(), bitmap);
        this.texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        updateTextureBounds();
    }
}
