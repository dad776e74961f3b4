/*
 * Shows an image the user erases, or paints over, with finger strokes, plus a mode that pans,
 * pinch-zooms and rotates the image and an optional magnifier under the finger. onTouchEvent
 * routes zoom-mode touches to the rotate and scale detectors and handleZoomTouch, which update
 * translateX/Y, zoomFactor and gestureRotation; other touches go through startStroke,
 * continueStroke and finishStroke to build currentPath. finishStroke bakes the strokes into new
 * bitmaps, stores them in the static currentBitmap, AppConfig.currentBitmap and
 * BitmapHolder.bitmap, and pushes the result onto the history that undo and redo walk. setImages
 * scales to the view's current size, so it depends on layout having run; onSizeChanged tells
 * loadListener once the view has a non-zero size.
 */
package com.km.cutpaste.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.cutpaste.effects.BitmapHolder;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.Iterator;

public class EraseView extends View implements RotateListener, ScaleListener {
    private static final int defaultColor = Color.parseColor("#37343b");
    /**
     * Static, so every EraseView shares one current image; undo, redo and finishStroke also copy
     * it into AppConfig.currentBitmap and BitmapHolder.bitmap.
     */
    private static Bitmap currentBitmap;
    /**
     * When true, one finger pans and two fingers zoom or rotate instead of drawing strokes.
     */
    public boolean zoomMode = false;
    public boolean enabled = false;
    public boolean autoMode = false;
    private Bitmap originalBitmap;
    private boolean magnifierOnLeft = true;
    private Rect magnifierRect;
    private Rect magnifierSrcRect;
    private Rect magnifierDstRect;
    /**
     * Never changed here, so the magnifier always samples a square of half its own width (see
     * drawMagnifier).
     */
    private float magnifierZoom = 1.0f;
    private Paint tilePaint;
    private Paint fillPaint;
    private float rotationAngle = 0.0f;
    /**
     * Rotation of the gesture in progress; ACTION_UP adds it into rotationAngle and resets it to
     * 0.
     */
    private float gestureRotation = 0.0f;
    private boolean effectMode = false;
    private float zoomFactor = 1.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    /**
     * Current touch point mapped back into unrotated, unzoomed bitmap coordinates by
     * getExactTouchPoint, used to centre the magnifier.
     */
    private float mapX, mapY;
    private boolean dragging;
    /**
     * if true Magnifier is on on screen
     */
    private boolean touching = false;
    /**
     * SRC_IN keeps a source pixel only where the destination already has alpha, so the original
     * image shows only over pixels that have not been erased.
     */
    Paint maskPaint;
    private Bitmap glassBitmap;
    private int screenWidth, screenHeight;
    /**
     * Always 0 in this class; it is only passed on to each EraseStroke.
     */
    private int strokeMode = 0;
    private int strokeWidth = 50;
    /**
     * Holds EraseStroke objects. finishStroke adds a stroke and clears the list in the same call,
     * so between gestures it is empty.
     */
    private ArrayList strokes = new ArrayList();
    private float deltaX = 0;
    private float deltaY = 0;
    private EffectSelectListener loadListener;
    private RotateDetector rotateDetector;
    private ScaleDetector scaleDetector;
    /**
     * Finger touch positions
     **/
    private float touchX, touchY, lastX, lastY;

    private float xTranslate = 0.0f;

    private float yTranslate = 0.0f;

    private float scale;
    /**
     * Bitmap that stores the undo and redo history of erasing stokes
     */
    private BitmapHistory history;
    private Context context;
    /**
     * Preview to be shown in Magnifier
     */
    private Path previewPath;
    /**
     * Path of stroke currently erasing drawn
     */
    private Path currentPath;
    /**
     * Paint to be user for erase stroke
     */
    private Paint strokePaint;
    /**
     * Number of fingers in the latest event; zoom-mode panning runs only while this is 1 or less.
     */
    int pointerCount = 0;
    private float downX, downY;

    /**
     * Every constructor runs init first and then creates the detectors with this view as their
     * listener. fitBitmapToView uses scaleDetector, so it must not run before these constructors
     * finish.
     */
    public EraseView(Context context) {
        super(context);
        this.context = context;
        init(context);
        rotateDetector = new RotateDetector(this);
        scaleDetector = new ScaleDetector(this);
    }

    public EraseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
        rotateDetector = new RotateDetector(this);
        scaleDetector = new ScaleDetector(this);
    }

    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        rotateDetector = new RotateDetector(this);
        scaleDetector = new ScaleDetector(this);
    }

    /**
     * set the Zoom factor
     *
     * @param factor
     */
    private void setZoomFactor(float factor) {
        // Clearing dragging stops handleZoomTouch from panning during a pinch. Panning resumes
        // only on the next ACTION_DOWN.
        dragging = false;
        zoomFactor = (factor);
    }

    /**
     * Start drawing wipe stroke
     *
     * @param x
     * @param y
     */
    private void startStroke(float x, float y) {
        // A new stroke also resets the magnifier preview, so it never joins the previous stroke's
        // line.
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        previewPath.reset();
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // Screen width, not view width, sets the magnifier size: a square of width/2 - 20. For
        // example, a 1080 px screen gives a 520 x 520 magnifier.
        screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        history = new BitmapHistory(getContext());
        this.context = context;
        currentPath = new Path();
        previewPath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        // CLEAR sets the pixels under the stroke to fully transparent, which is what makes the
        // stroke erase.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setColor(Color.TRANSPARENT);
        setPaintMode(false);
        if (Build.VERSION.SDK_INT >= 11) {
            // A software layer makes the CLEAR and SRC_IN transfer modes act on this view's own
            // pixels as drawn.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Black fill paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
        // Bitmap of glass used to draw glass visual effect on magnifier
        glassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.glass);
        magnifierDstRect = new Rect();
        // The rect starts at left 0. drawMagnifier treats left == 0 as "not placed yet" and moves
        // it to its first position.
        magnifierRect = new Rect(0, 0, (screenWidth / 2) - 20, (screenWidth / 2) - 20);
        magnifierSrcRect = new Rect(0, 0, magnifierRect.width(), magnifierRect.height());
        // Off-screen buffer in which the round magnified image is put together before it is copied
        // to the view.
        magnifierBitmap = Bitmap.createBitmap(magnifierRect.width(), magnifierRect.height(), Bitmap.Config.ARGB_8888);
        magnifierCanvas = new Canvas(magnifierBitmap);
        Bitmap map = BitmapFactory.decodeResource(getResources(), R.drawable.tr_tile);
        tilePaint = new Paint();
        // The repeating tile is painted as the backdrop circle behind the magnifier image.
        tilePaint.setShader(new BitmapShader(map, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Translates the path by x and y also scales and rotates the path
     *
     * @param path
     * @param angle
     * @param xtranslate
     * @param ytranslate
     * @param scale
     * @param px
     * @param py
     */
    private void transformPath(Path path, float angle, float xtranslate, float ytranslate, float scale, float px, float py) {

        // Offset, then rotate, then scale, both about (px, py). The order matters: the shift must
        // happen before the rotation pivot applies. The path passed in is changed in place, not
        // copied.
        path.offset(xtranslate, ytranslate, path);
        Matrix m = new Matrix();
        m.postRotate(angle, px, py);
        m.postScale(scale, scale, px, py);
        path.transform(m);

    }

    /**
     * Panning is incremental: downX and downY are reset on every move, so each event adds only its
     * own delta. For example, down at x=100 followed by moves to 110 and 125 adds 10 and then 15
     * to translateX.
     */
    private void handleZoomTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                    translateX += deltaX;
                    translateY += deltaY;
                    downX = event.getX();
                    downY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                deltaX = 0;
                deltaY = 0;
                dragging = false;
                break;
        }
    }

    /**
     * Continue drawing wiping stroke based on current finger position
     *
     * @param x
     * @param y
     */
    private void continueStroke(float x, float y) {
        currentPath.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * go back to previous version of the image
     */
    public void undo() {
        // When history returns a bitmap, all three shared references are pointed at it so other
        // screens see the same image. The view is redrawn even when the result is null.
        if (history.canUndo()) {
            Bitmap temp = history.undo();
            if (temp != null) {
                currentBitmap = temp;
                AppConfig.currentBitmap = currentBitmap;
                BitmapHolder.bitmap = currentBitmap;
                System.gc();
            }
            invalidate();
        }
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * Draws brush original bitmap on canvas to show smudging effect
     *
     * @param canvas
     */
    private void drawOverlay(Canvas canvas) {
        if (originalBitmap != null) {
            // Drawn with maskPaint, so the original appears only where the destination already has
            // pixels.
            canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, maskPaint);
        }
    }

    /**
     * Calculates the Exact coordinates of actual image based of mapX, mapY based on current view coordinates
     */
    private void getExactTouchPoint() {

        // This reverses onDraw's transform: subtract the pan, rotate back by 360 minus the total
        // angle, and scale by 1/zoom, all about the view centre. For example, with a 1000 x 1000
        // view, zoom 2, no pan and no rotation, a touch at (700, 500) maps to (500 + 200 * 0.5,
        // 500) = (600, 500).
        mapX = touchX - translateX;
        mapY = touchY - translateY;

        Matrix mat = new Matrix();
        mat.postRotate(360 - (rotationAngle + gestureRotation), getWidth() / 2, getHeight() / 2);
        mat.postScale(1 / zoomFactor, 1 / zoomFactor, getWidth() / 2, getHeight() / 2);
        float ar[] = {mapX, mapY};
        mat.mapPoints(ar);

        mapX = ar[0];
        mapY = ar[1];
    }

    /**
     * set the original image bitmap and current image bitmap which may be edited with erasing/modifying effects
     *
     * @param bitmap
     * @param originalBmp
     */
    public void setImages(Bitmap bitmap, Bitmap originalBmp) {

        // Both images are scaled to the view's current size. The current one also becomes the
        // source image in AppConfig and the first history entry.
        originalBitmap = originalBmp;
        currentBitmap = bitmap;
        currentBitmap = BitmapUtils.scaleBitmap(currentBitmap, getWidth(), getHeight());
        if (originalBitmap != null) {
            originalBitmap = BitmapUtils.scaleBitmap(originalBitmap, getWidth(), getHeight());
        }
        fitBitmapToView();
        AppConfig.sourceBitmap = AppConfig.currentBitmap = currentBitmap;
        history.push(currentBitmap);
        invalidate();
    }

    private Bitmap magnifierBitmap;
    private Canvas magnifierCanvas;

    /**
     * Calculates magnifier/zoom image coordinates and draws them on Magnifying circle (Magnifier)
     * Also Draw brush on zoomed image located left/right side of the View and the circle is drawn
     *
     * @param canvas
     */
    public void drawMagnifier(Canvas canvas) {
        // On first use the magnifier is placed 20 px from the left edge and centred vertically.
        if (magnifierRect.left == 0) {
            magnifierRect.offsetTo(20, (canvas.getHeight()) / 2 - magnifierRect.height() / 2);
        }
        // The flag is true when the magnifier's centre is right of the view's centre and false
        // when it is left of it. An exactly centred magnifier keeps the previous value.
        if (getWidth() / 2 < magnifierRect.centerX()) {

            magnifierOnLeft = true;

        } else if (getWidth() / 2 > magnifierRect.centerX()) {

            magnifierOnLeft = false;

        }
        if (magnifierRect.contains((int) touchX, (int) touchY) && magnifierOnLeft) {
            magnifierRect.offsetTo(20, (canvas.getHeight()) / 2 - magnifierRect.height() / 2);
        }
        if (magnifierRect.contains((int) touchX, (int) touchY) && !magnifierOnLeft) {
            magnifierRect.offsetTo(canvas.getWidth() - (magnifierRect.width() + 20), (canvas.getHeight()) / 2 - magnifierRect.height() / 2);
        }
        // diff is half the sampled square. For example, a 520 px magnifier gives diff 130, so a
        // 260 px area around (mapX, mapY) is stretched into 520 px, a 2x magnification.
        int diff = (int) (magnifierRect.width() / 4 * magnifierZoom);
        magnifierDstRect = new Rect((int) mapX - diff, (int) mapY - diff, (int) mapX + diff, (int) mapY + diff);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clear the buffer, paint an opaque circle, then draw the image with SRC_IN so it is cut
        // to that circle.
        magnifierCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        magnifierCanvas.drawCircle(magnifierSrcRect.centerX(), magnifierSrcRect.centerY(), magnifierSrcRect.width() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        magnifierCanvas.drawBitmap(currentBitmap, magnifierDstRect, magnifierSrcRect, paint);
        Paint mPaint = new Paint(strokePaint);
        // The brush preview is scaled by the same 2x as the image and divided by zoomFactor. For
        // example, strokeWidth 50 at zoom 1 gives 100.
        mPaint.setStrokeWidth(strokeWidth * (1 / magnifierZoom) * 2 / zoomFactor);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The preview path is kept in 2x bitmap coordinates to match the magnified image.
        float x = 2 * mapX;
        float y = 2 * mapY;
        if (previewPath.isEmpty()) {
            previewPath.moveTo(x, y);
        } else {
            previewPath.lineTo(x, y);
        }
        previewPath.offset(-(x), -(y));
        previewPath.offset(magnifierRect.width() / 2, magnifierRect.width() / 2);
        magnifierCanvas.drawPath(previewPath, mPaint);
        previewPath.offset(-(magnifierRect.width() / 2), -(magnifierRect.width() / 2));
        previewPath.offset(x, y);
        if (originalBitmap != null) {
            magnifierCanvas.drawBitmap(originalBitmap, magnifierDstRect, magnifierSrcRect, maskPaint);
        }
        // The glass image is drawn last, over the whole buffer.
        magnifierCanvas.drawBitmap(glassBitmap, null, magnifierSrcRect, null);
        canvas.drawCircle(magnifierRect.centerX(), magnifierRect.centerY(), magnifierRect.width() / 2, tilePaint);
        canvas.save();
        // The magnifier is rotated about its own centre by the image's total rotation, so its
        // content stays aligned with the image.
        canvas.rotate(rotationAngle + gestureRotation, magnifierRect.centerX(), magnifierRect.centerY());
        canvas.drawBitmap(magnifierBitmap, null, magnifierRect, null);
        canvas.restore();

    }

    @Override
    public void onRotate(RotateDetector detector) {
        // Rotation and scale gestures change nothing unless zoom mode is on.
        if (isZoomMode()) {
            dragging = false;
            gestureRotation = detector.getAngle();
            invalidate();
        }
    }

    @Override
    public void onScale(ScaleDetector detector) {
        if (isZoomMode()) {
            setZoomFactor(detector.getScale());
            invalidate();
        }
    }

    /**
     * fit Bitmap according to current view after loading
     */
    private void fitBitmapToView() {

        // Only an image smaller than the view in both width and height is enlarged; otherwise
        // zoomFactor is left as it is. If the width fit leaves the height within the view, scaleX
        // is used, else scaleY. For example, a 500 x 500 image in a 1000 x 1500 view gives scaleX
        // 2 and a height of 1000, which fits, so zoomFactor becomes 2. The detector is then set to
        // match, so a later pinch starts from that scale.
        if ((currentBitmap.getWidth() < getWidth() && currentBitmap.getHeight() < getHeight())) {
            // Scale up to fit inside the view
            float viewWidth = getWidth() * 1.0f;
            float viewHeight = getHeight() * 1.0f;
            float bmpWidth = currentBitmap.getWidth();
            float bmpHeight = currentBitmap.getHeight();

            float scaleY = viewHeight / bmpHeight;
            float scaleX = viewWidth / bmpWidth;
            float actualHeight = scaleX * bmpHeight;

            if (actualHeight <= viewHeight) {

                zoomFactor = scaleX;
            } else {
                zoomFactor = scaleY;
            }
            scaleDetector.setScale(zoomFactor);
        }

    }

    public void setZoom(boolean zoom) {
        zoomMode = zoom;
        invalidate();

    }

    /**
     * Paint mode draws an opaque light grey with normal blending. Erase mode restores CLEAR with a
     * transparent colour and removes any mask filter.
     */
    public void setPaintMode(boolean paint) {
        paintMode = paint;
        if (paintMode) {
            strokePaint.setXfermode(null);
            strokePaint.setColor(Color.parseColor("#e5e5e5"));
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setMaskFilter(null);
        }
    }

    boolean paintMode;

    /**
     * Redo to go to next version of edited image
     */
    public void redo() {
        if (history.canRedo()) {
            Bitmap temp = history.redo();
            if (temp != null) {
                currentBitmap = temp;
                AppConfig.currentBitmap = currentBitmap;
                BitmapHolder.bitmap = currentBitmap;
                System.gc();
            }
            invalidate();
        }
    }

    public void recycleBitmaps() {
        // Each shared bitmap is recycled and nulled, so onDraw's null checks skip it afterwards.
        history.release(context);
        if ((currentBitmap != null) && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (AppConfig.currentBitmap != null) {
            AppConfig.currentBitmap.recycle();
            AppConfig.currentBitmap = null;
        }
        if (AppConfig.sourceBitmap != null) {
            AppConfig.sourceBitmap.recycle();
            AppConfig.sourceBitmap = null;
        }
        if (BitmapHolder.bitmap != null) {
            BitmapHolder.bitmap.recycle();
            BitmapHolder.bitmap = null;
        }
        System.gc();
    }

    public boolean isZoomMode() {
        return zoomMode;
    }

    /**
     * Unlike recycleBitmaps, this also frees the glass and magnifier buffers. currentBitmap is
     * recycled but not nulled, and onDraw's isRecycled check covers that.
     */
    public void releaseResources() {
        if (glassBitmap != null)
            glassBitmap.recycle();
        if (magnifierBitmap != null)
            magnifierBitmap.recycle();
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
        if (AppConfig.currentBitmap != null) {
            AppConfig.currentBitmap.recycle();
            AppConfig.currentBitmap = null;
        }
        if (AppConfig.sourceBitmap != null) {
            AppConfig.sourceBitmap.recycle();
            AppConfig.sourceBitmap = null;
        }
        System.gc();

    }

    public boolean isEffectMode() {
        return effectMode;
    }

    /**
     * Remove all strokes
     */
    public void clearStrokes() {
        currentPath.reset();
        strokes.clear();
    }


    /**
     * get the Bitmap of with all the strokes treated with fild CLEAR
     *
     * @return
     */
    public Bitmap getErasedBitmap() {


        // A view-sized ARGB_4444 copy of the current image is made. Each stroke is then mapped
        // from screen to bitmap coordinates by the inverse of the view's rotation, pan and zoom,
        // and its width is divided by zoomFactor. For example, strokeWidth 50 at zoom 2 erases a
        // 25 px line. Only rotationAngle is undone here; gestureRotation is reset to 0 when each
        // zoom gesture ends.
        Bitmap bmOverlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(bmOverlay);
        if (!currentBitmap.isRecycled()) {
            canvas1.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
        }
        for (Iterator it = strokes.iterator(); it.hasNext(); ) {
            EraseStroke stroke = (EraseStroke) it.next();
            Path path = stroke.getPath();
            strokePaint.setStrokeWidth(stroke.getWidth() * (1 / zoomFactor));
            transformPath(path, 360 - rotationAngle, -translateX, -translateY, 1 / zoomFactor, canvas1.getWidth() / 2, canvas1.getHeight() / 2);
            canvas1.drawPath(path, strokePaint);
        }
        strokePaint.setStrokeWidth(strokeWidth * (1 / zoomFactor));
        transformPath(currentPath, 360 - rotationAngle, -translateX, -translateY, 1 / zoomFactor, canvas1.getWidth() / 2, canvas1.getHeight() / 2);
        canvas1.drawPath(currentPath, strokePaint);
        // The screen-space width is restored because onDraw draws the live path with strokePaint.
        strokePaint.setStrokeWidth(strokeWidth);
        drawOverlay(canvas1);
        return bmOverlay;
    }

    /**
     * Starts from BitmapHolder.bitmap and draws the strokes without any coordinate mapping.
     */
    public Bitmap getFlipedErasedBitmap() {


        Bitmap bmOverlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(bmOverlay);
        if (!BitmapHolder.bitmap.isRecycled()) {
            canvas1.drawBitmap(BitmapHolder.bitmap, 0.0f, 0.0f, null);
        }
        for (Iterator it = strokes.iterator(); it.hasNext(); ) {
            EraseStroke stroke = (EraseStroke) it.next();
            Path path = stroke.getPath();
            strokePaint.setStrokeWidth(stroke.getWidth() * (1 / zoomFactor));
            canvas1.drawPath(path, strokePaint);
        }
        strokePaint.setStrokeWidth(strokeWidth * (1 / zoomFactor));
        canvas1.drawPath(currentPath, strokePaint);
        strokePaint.setStrokeWidth(strokeWidth);
        return bmOverlay;
    }

    /**
     * Starts from AppConfig.currentBitmap and lets each stroke draw itself with its own settings.
     */
    public Bitmap getOrignalErasedBitmap() {


        Bitmap bmOverlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(bmOverlay);
        if (!AppConfig.currentBitmap.isRecycled()) {
            canvas1.drawBitmap(AppConfig.currentBitmap, 0.0f, 0.0f, null);
        }
        for (Iterator it = strokes.iterator(); it.hasNext(); ) {
            EraseStroke stroke = (EraseStroke) it.next();
            stroke.draw(canvas1);
        }
        strokePaint.setStrokeWidth(strokeWidth * (1 / zoomFactor));
        canvas1.drawPath(currentPath, strokePaint);
        strokePaint.setStrokeWidth(strokeWidth);
        drawOverlay(canvas1);

        return bmOverlay;
    }

    /**
     * end the stroke and add it in strokes
     */
    private void finishStroke() {
        // Ends the path at the last touch point and records it as a stroke. A fresh Path is used
        // so the stored stroke is not reset by the next startStroke.
        currentPath.lineTo(lastX, lastY);
        strokes.add(new EraseStroke(currentPath, strokeWidth, strokeMode, strokePaint));
        currentPath = new Path();
        // All three shared images are rebuilt before the list is cleared. Clearing first would
        // bake no strokes in.
        currentBitmap = getErasedBitmap();
        AppConfig.currentBitmap = getOrignalErasedBitmap();

        // BitmapHolder's image is updated only if another screen has already set one.
        if (BitmapHolder.bitmap != null) {
            BitmapHolder.bitmap = getFlipedErasedBitmap();
        }

        System.gc();
        history.push(currentBitmap);
        // the strokes are now part of the current image, so clear them
        strokes.clear();
        invalidate();
        previewPath.reset();
    }


    /**
     * main draw of the view to draw current image, strokes and brush effect while drawing
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Outside zoom mode, only the image and the original overlay are drawn with the pan, zoom
        // and rotation. Strokes are recorded in view coordinates, so they are drawn untransformed.
        if (!zoomMode && currentBitmap != null && !currentBitmap.isRecycled()) {
            // draw the current image

            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(zoomFactor, zoomFactor, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.rotate(rotationAngle + gestureRotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
            canvas.restore();
            //draw the strokes
            canvas.save();
            canvas.translate(0, 0);
            canvas.scale(1, 1, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.rotate(0, canvas.getWidth() / 2, canvas.getHeight() / 2);

            for (Iterator it = strokes.iterator(); it.hasNext(); ) {
                EraseStroke stroke = (EraseStroke) it.next();
                stroke.draw(canvas);
            }
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(currentPath, strokePaint);
            // draw the brush effect
            if (originalBitmap != null) {
                canvas.save();
                canvas.translate(translateX, translateY);
                canvas.scale(zoomFactor, zoomFactor, canvas.getWidth() / 2, canvas.getHeight() / 2);
                canvas.rotate(rotationAngle + gestureRotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
                canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, maskPaint);
                canvas.restore();
            }
            canvas.restore();

        } else if (currentBitmap != null && !currentBitmap.isRecycled() && zoomMode) {

            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(zoomFactor, zoomFactor, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.rotate(rotationAngle + gestureRotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
            for (Iterator it = strokes.iterator(); it.hasNext(); ) {
                EraseStroke stroke = (EraseStroke) it.next();
                stroke.draw(canvas);
            }
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(currentPath, strokePaint);
            drawOverlay(canvas);
            canvas.restore();
        }
        // The magnifier appears only while a finger is drawing, and only if the preference allowed
        // it on ACTION_DOWN.
        if (touching && !zoomMode) {
            getExactTouchPoint();
            drawMagnifier(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Set a new current bitmap and add it to the history
     *
     * @param bitmap
     */
    public void setEffectBitmap(Bitmap bitmap) {
        // The bitmap is stored as given, without scaling or fitting, and becomes a new history
        // step.
        currentBitmap = bitmap;
        history.push(currentBitmap);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the current image and the AppConfig images when the view leaves the window;
        // AppConfig's references are also nulled.
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
        if (AppConfig.currentBitmap != null) {
            AppConfig.currentBitmap.recycle();
            AppConfig.currentBitmap = null;
        }
        if (AppConfig.sourceBitmap != null) {
            AppConfig.sourceBitmap.recycle();
            AppConfig.sourceBitmap = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    public void setEffectMode(boolean effectMode) {
        this.effectMode = effectMode;
    }

    public void setLoadListener(EffectSelectListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Whatever argument is passed, the current original image is recycled and dropped, which turns
     * off the overlay drawing.
     */
    public void setOriginalBmp(Object originalBmp) {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            System.gc();
        }
        originalBitmap = null;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public float getScale() {
        return zoomFactor;
    }

    public float getXTranslate() {
        return translateX;
    }

    public float getYTranslate() {
        return translateY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs only once: it is nulled after the first call with a positive size.
        if (w > 0 && h > 0) {
            if (loadListener != null) {

                loadListener.onImagesLoaded();
                loadListener = null;
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Handles the touch event while user draws a stroke, or moves and zooms the image
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pointerCount = event.getPointerCount();
        // Effect mode consumes touches without doing anything. Panning, zooming and rotating
        // happen only when zoom mode is on and effect mode is off.
        if (isZoomMode() || isEffectMode()) {
            if (isZoomMode() && !isEffectMode()) {
                rotateDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);
                // getAction is compared without masking, so secondary-finger down and up events
                // match no case and reach only the detectors.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        gestureRotation = 0.0f;
                        if (pointerCount <= 1) {
                            handleZoomTouch(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pointerCount = event.getPointerCount();
                        if (pointerCount <= 1) {
                            handleZoomTouch(event);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        downX = 0;
                        downY = 0;
                        rotationAngle += gestureRotation;
                        gestureRotation = 0;
                        break;

                }

            }
        } else {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // first finger down only
                    startStroke(touchX, touchY);
                    // The magnifier is turned on only when the user's preference allows it.
                    if (AppPreferences.isEditMagnifierEnabled(getContext())){
                        touching = true;
                    }
                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(touchX, touchY);
                    invalidate();


                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    finishStroke();
                    //draw the new strokes on canvas
                    break;
            }

        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }
}
