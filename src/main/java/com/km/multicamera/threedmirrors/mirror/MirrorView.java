/*
 * A custom Android view that layers a mirrored photo, a centred frame bitmap, movable image and
 * text items, and freehand brush strokes on one canvas. Touch input takes one of three paths.
 * Freehand mode builds Brush strokes. Mirror mode forwards events inside mirrorRect to the
 * MirrorManager. Otherwise MirrorTouchHandler drives hit testing, raising and transforming of
 * items through the MirrorSurface callbacks implemented below. onDraw paints in a fixed order:
 * mirror layout, then frame and clipped items, then finished strokes, the stroke in progress, and
 * touch guides. setTwoMirrorType or setFourMirrorType must create the MirrorManager before
 * rebuildMirror or the two-mirror getters and setters run, since those dereference it.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import clip.path.segment.PathSegment;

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
import com.km.textartlibnew.editor.ImageSticker;
import com.km.textartlibnew.editor.TextArtItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class MirrorView extends View implements MirrorTouchHandler.TouchListener, MirrorSurface {
    // Bit value 2 picks which of the two scale flags passed to the renderer is true: the averaged
    // scale when clear, the separate X/Y scales when set. Bit value 1 sets the flag passed
    // alongside rotation. With the default 1, the renderer gets the averaged-scale flag true, the
    // separate-scale flag false and the rotation flag true. Being static, it is shared by every
    // MirrorView.
    public static int modeFlags = 1;
    private boolean mirrorMode;
    private List<PathSegment> pathSegmentList;
    Bitmap CeturedBitmap;

    // Z-ordered item list holding MirrorItem, TextArtItem and HitArea objects. A higher index is
    // drawn later and is searched first by hitTest within its type.
    private ArrayList<Object> objects = new ArrayList<Object>();
    // Handles touches only when neither freehand mode nor mirror mode is on. It calls back into
    // this view as its TouchListener.
    private MirrorTouchHandler touchHandler = new MirrorTouchHandler(this);
    // Copy of the latest touch snapshot, refreshed in transformObject and raiseObject and read by
    // drawGuides.
    private MirrorTouchHandler.MirrorItemCallback touchState = new MirrorTouchHandler.MirrorItemCallback();
    // While true, onDraw calls drawGuides on every frame, and guides appear whenever touchState
    // reports an active touch.
    private boolean showGuides = true;
    private Paint guidePaint = new Paint();

    public interface OnButtonClickListener {
    }

    // Receives the object and touch snapshot that notifyTap forwards from the touch handler.
    public interface OnTapListener {
        void onTap(Object obj, MirrorTouchHandler.MirrorItemCallback mirrorItemCallback);
    }


    // Appends the item to the top of the z-order. There is no invalidate() here, so it appears at
    // the next redraw.
    public void addObject(Object obj) {
        this.objects.add(obj);
    }

    // Draws a green circle around each of up to two touch points, with radius equal to the touch
    // radius times 40. A touch radius of 0.5 gives a 20-pixel circle. With two pointers it also
    // joins them with a 2-pixel line.
    private void drawGuides(Canvas canvas) {
        if (touchState.isActive()) {
            guidePaint.setColor(0xFF00FF00);
            guidePaint.setStrokeWidth(1f);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);
            float[] xs = touchState.getTouchXs();
            float[] ys = touchState.getTouchYs();
            float[] rs = touchState.getTouchRadii();
            // Caps the count at two because only the first two pointers get circles, and the
            // connecting line needs exactly two points.
            int count = Math.min(touchState.getTouchCount(), 2);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(xs[i], ys[i], rs[i] * 20f * 2f, guidePaint);
            }
            if (count == 2) {
                guidePaint.setStrokeWidth(2f);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], guidePaint);
            }
        }
    }

    @Override
    public void applyTo(Object obj, ImageSticker.ItemRenderer renderer) {
        if (obj instanceof TextArtItem) {
            TextArtItem textArtItem = (TextArtItem) obj;
            renderer.render(
                    textArtItem.getCenterX(),
                    textArtItem.getCenterY(),
                    (modeFlags & 2) == 0,
                    (textArtItem.getScaleX() + textArtItem.getScaleY()) * 0.5f,
                    (modeFlags & 2) != 0,
                    textArtItem.getScaleX(),
                    textArtItem.getScaleY(),
                    (modeFlags & 1) != 0,
                    textArtItem.getRotation());
        } else if (obj instanceof MirrorItem) {
            MirrorItem mirrorItem = (MirrorItem) obj;
            renderer.render(
                    mirrorItem.getCenterX(),
                    mirrorItem.getCenterY(),
                    (modeFlags & 2) == 0,
                    (mirrorItem.getScaleX() + mirrorItem.getScaleY()) * 0.5f,
                    (modeFlags & 2) != 0,
                    mirrorItem.getScaleX(),
                    mirrorItem.getScaleY(),
                    (modeFlags & 1) != 0,
                    mirrorItem.getRotation());
        } else {
            HitArea hitArea = (HitArea) obj;
            renderer.render(
                    hitArea.getPivotX(),
                    hitArea.getPivotY(),
                    (modeFlags & 2) == 0,
                    (hitArea.getScaleX() + hitArea.getScaleY()) * 0.5f,
                    (modeFlags & 2) != 0,
                    hitArea.getScaleX(),
                    hitArea.getScaleY(),
                    (modeFlags & 1) != 0,
                    hitArea.getRotation());
        }
    }

    @Override
    public Object hitTest(MirrorTouchHandler.MirrorItemCallback mirrorItemCallback) {
        float x = mirrorItemCallback.getX();
        float y = mirrorItemCallback.getY();
        int lastIndex = objects.size() - 1;
        for (int index = lastIndex; index >= 0; index--) {
            Object obj = objects.get(index);
            if ((obj instanceof TextArtItem) && ((TextArtItem) obj).containsPoint(x, y)) {
                return obj;
            }
        }
        for (int index = lastIndex; index >= 0; index--) {
            Object obj = objects.get(index);
            if ((obj instanceof HitArea) && ((HitArea) obj).contains(x, y)) {
                return obj;
            }
        }
        for (int index = lastIndex; index >= 0; index--) {
            Object obj = objects.get(index);
            if ((obj instanceof MirrorItem) && ((MirrorItem) obj).contains(x, y)) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public boolean transformObject(
            Object obj,
            ImageSticker.ItemRenderer renderer,
            MirrorTouchHandler.MirrorItemCallback mirrorItemCallback) {
        touchState.copyFrom(mirrorItemCallback);
        boolean changed = false;
        if (obj instanceof MirrorItem) {
            changed = ((MirrorItem) obj).placeAt(renderer);
        } else if (obj instanceof TextArtItem) {
            changed = ((TextArtItem) obj).applyLayoutData(renderer);
        }
        if (changed) {
            invalidate();
        }
        return changed;
    }

    @Override
    public void notifyTap(Object obj, MirrorTouchHandler.MirrorItemCallback mirrorItemCallback) {
        tapListener.onTap(obj, mirrorItemCallback);
    }

    @Override
    public void raiseObject(Object obj, MirrorTouchHandler.MirrorItemCallback mirrorItemCallback) {
        touchState.copyFrom(mirrorItemCallback);
        if (obj != null) {
            objects.remove(obj);
            objects.add(obj);
        }
        invalidate();
    }

    // Drops the item from the z-order and redraws. Its bitmaps are not recycled here.
    public void removeObject(Object obj) {
        objects.remove(obj);
        invalidate();
    }

    // Finished strokes in creation order. undo pops from the end, and a stroke committed on
    // ACTION_UP is appended.
    private List<Brush> drawnObjects = new ArrayList<>();
    // Selects which Brush subclass ACTION_DOWN creates. It is copied from the object given to
    // setDrawingObject.
    private int brushType;
    private Context context;
    // Passed as density to SprayBrush only.
    private float brushHardness;
    // Passed through setAlpha to the SMOOTH, BLUR2, DASHED, DASH and STAMP brushes only.
    private int brushOption;


    // Every constructor calls this. Java runs field initialisers before the constructor body, so
    // brushSize is already 10 and drawColor already -1 (opaque white) when the paints are
    // configured. Calling it again creates fresh undo lists and clears drawnObjects, discarding
    // all strokes and their history.
    public void init(Context context) {
        // Renders this view through a software layer. The SDK check keeps the setLayerType call
        // off platforms before API 11, which lack it.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.context = context;
        brushPaint = new Paint();
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(this.drawColor);

        brushPath = new Path();
        undoneObjects = new ArrayList<>();
        pendingObjects = new ArrayList<>();
        drawnObjects.clear();
        cursorPaint = new Paint();
        cursorPaint.setStrokeWidth(12.0f);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(-1);
        cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        invalidate();
    }

    public Bitmap getBitmap() {
        return this.originalBitmap;
    }

    // Renders the whole view, including any active guides and the stroke in progress, into a new
    // ARGB_8888 bitmap of the view's size. Bitmap.createBitmap throws IllegalArgumentException if
    // the view has not been laid out and its width or height is 0.
    public Bitmap getFinalBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(createBitmap));
        return createBitmap;
    }

    public Bitmap getMaskBitmap() {
        return this.maskBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return this.originalBitmap;
    }

    // Recomputes mirrorRect as a rectangle the full view width wide and width times aspectRatio
    // tall, centred in the view. For a 1080x1920 view with aspectRatio 1, the rectangle is
    // 1080x1080 and offsetTo moves its top to 960 - 540 = 420. The result is stored, not returned.
    public void getSquareRect() {
        this.squareWidth = 960;
        this.squareHeight = 960;
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), ((float) getWidth()) * this.aspectRatio);
        RectF rectF2 = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        rectF.offsetTo(rectF2.centerX() - rectF.centerX(), rectF2.centerY() - rectF.centerY());
        this.mirrorRect = new RectF(rectF);
    }

    public Bitmap getTexture() {
        return this.textureBitmap;
    }

    // These three getters delegate to mirrorLayout, which is null until setTwoMirrorType or
    // setFourMirrorType has run.
    public int getTwoMirrorEffect() {
        return this.mirrorLayout.getShape();
    }

    public SideMirror.MirrorSide getTwoMirrorType() {
        return this.mirrorLayout.getSideMirror();
    }

    public ReflectionType getTwoMirrorreflactionType() {
        return this.mirrorLayout.getReflectionType();
    }

    // When z is false, it scans in list order and resets the first MirrorItem that is selected or
    // is the last entry, then stops. When z is true, only the last entry is reset, and only if it
    // is a MirrorItem. That branch reads index size-1, so it expects a non-empty list.
    public void applyFrameTexture(Context context, boolean z, int[] iArr) {
        Resources resources = context.getResources();
        int size = this.objects.size();
        if (!z) {
            for (int i = 0; i < this.objects.size(); i++) {
                if ((this.objects.get(i) instanceof MirrorItem) && (((MirrorItem) this.objects.get(i)).isSelected() || this.objects.size() == i + 1)) {
                    ((MirrorItem) this.objects.get(i)).resetPosition(resources, iArr);
                    return;
                }
            }
        } else if (this.objects.get(size - 1) instanceof MirrorItem) {
            ((MirrorItem) this.objects.get(size - 1)).resetPosition(resources, iArr);
        }
    }

    // Configured in init and updated by setBrushSize and setDrawColor.
    public Paint brushPaint;
    // Moves the most recently undone stroke back onto drawnObjects. It does nothing once the undo
    // list is empty, and that list is cleared whenever a new stroke is committed.
    public void redo() {
        if (this.undoneObjects.size() > 0) {
            this.drawnObjects.add(this.undoneObjects.remove(this.undoneObjects.size() - 1));
            invalidate();
        }
    }

    // Moves the last finished stroke to undoneObjects so redo can restore it. An empty stroke list
    // is a no-op.
    public void undo() {
        if (this.drawnObjects.size() > 0) {
            this.undoneObjects.add(this.drawnObjects.remove(this.drawnObjects.size() - 1));
            invalidate();
        }
    }

    // Written by onDraw from the frame's placement and applied to the mirror layout at the start
    // of the following onDraw. The mirror is therefore clipped to the rectangle computed on the
    // previous frame.
    public Rect clipRect = null;

    // Each bitmap is checked for null and for already being recycled before recycle(), and its
    // field is then nulled. A repeated call skips those bitmaps, and the null frameBitmap makes
    // onDraw skip the frame and items. originalBitmap and textureBitmap are left untouched.
    public void release() {
        if (!(this.frameBitmap == null || this.frameBitmap.isRecycled())) {
            this.frameBitmap.recycle();
            this.frameBitmap = null;
        }
        if (!(this.photoFrame == null || this.photoFrame.isRecycled())) {
            this.photoFrame.recycle();
            this.photoFrame = null;
        }
        if (!(this.CeturedBitmap == null || this.CeturedBitmap.isRecycled())) {
            this.CeturedBitmap.recycle();
            this.CeturedBitmap = null;
        }

        if (!(this.maskBitmap == null || this.maskBitmap.isRecycled())) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        if (this.mirrorLayout != null) {
            this.mirrorLayout.release();
        }
        if (this.objects != null) {
            for (Object obj : this.objects) {
                if (obj instanceof MirrorItem) {
                    ((MirrorItem) obj).recycle();
                }
            }
        }
    }

    // Only stores the bitmap. A MirrorManager receives originalBitmap when it is constructed, in
    // setTwoMirrorType, setFourMirrorType or rebuildMirror. The result is always 0.
    public int setSourceBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        invalidate();
        return 0;
    }

    // Stored as width divided by height and used by getSquareRect as the height factor. For
    // example, (3, 4) gives 0.75, so a 1080-wide view gets an 810-tall mirror rectangle. Float
    // division by a zero height yields Infinity, or NaN when both are 0, instead of throwing.
    public void setAspectRatio(int width, int height) {
        this.aspectRatio = ((float) width) / ((float) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        if (this.mirrorLayout != null) {
            canvas.save();
            // Recomputed every frame, so touch routing in onTouchEvent uses the current view size
            // and aspectRatio.
            getSquareRect();
            if (this.clipRect != null) {
                canvas.clipRect(this.clipRect);
            }
            this.mirrorLayout.draw(canvas);
        }
        int size = this.objects.size();
        if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
            // The frame first fills the view width, with height = width × bitmap height / bitmap
            // width. A 1000x1500 frame in a 1080x1920 view gets height 1620, which fits. In a
            // 1080x1400 view the 1620 overflows, so the branch below switches to height 1400 and
            // width 1400 × 1000 / 1500 ≈ 933.3.
            float frameHeight = ((1.0f * ((float) this.frameBitmap.getHeight())) / ((float) this.frameBitmap.getWidth())) * 1.0f;
            frameHeight = ((1.0f * ((float) getWidth())) * frameHeight);
            float frameWidth = (float) getWidth();
            // Fit the frame to the view height when it would overflow vertically
            if (frameHeight > ((float) getHeight()) * 1.0f) {
                float widthPerHeight = (1.0f * ((float) this.frameBitmap.getWidth())) / ((float) this.frameBitmap.getHeight());
                frameHeight = (float) getHeight();
                frameWidth = widthPerHeight * (1.0f * ((float) getHeight()));
            }
            this.frameRect.top = (((float) getHeight()) - frameHeight) / 2.0f;
            this.frameRect.bottom = (((float) getHeight()) - frameHeight) / 2.0f;
            this.frameRect.left = (((float) getWidth()) - frameWidth) / 2.0f;
            this.frameRect.right = (((float) getWidth()) - frameWidth) / 2.0f;
            // Built from the left/top offsets plus the fitted size. In the 1080x1400 example, left
            // = (1080 - 933.3) / 2 ≈ 73.3 and top = 0, giving Rect(73, 0, 1006, 1400) after
            // truncation to int.
            this.clipRect = new Rect((int) this.frameRect.left, (int) this.frameRect.top, (int) (frameWidth + this.frameRect.left), (int) (this.frameRect.top + frameHeight));
            // The frame and then the optional photo frame are stretched into clipRect, so the
            // photo frame sits above the frame and both sit below the items.
            canvas.drawBitmap(this.frameBitmap, null, this.clipRect, null);
            if (this.photoFrame != null) {
                canvas.drawBitmap(this.photoFrame, null, this.clipRect, null);
            }
            // This clip stays in force until restoreToCount, so the items, the finished strokes,
            // the live stroke and the guides are all cut to the frame rectangle.
            canvas.clipRect(this.clipRect);
            // All MirrorItems are drawn before any TextArtItem, so text always sits above images
            // whatever the list order. Items are painted only inside this branch, that is, only
            // while a frame bitmap is set. Exceptions thrown while drawing one item are swallowed,
            // so the rest still draw.
            for (int index = 0; index < size; index++) {
                try {
                    if (this.objects.get(index) instanceof MirrorItem) {
                        ((MirrorItem) this.objects.get(index)).draw(canvas);
                    }
                } catch (Exception e) {
                }
            }
            for (int index = 0; index < size; index++) {
                try {
                    if (this.objects.get(index) instanceof TextArtItem) {
                        ((TextArtItem) this.objects.get(index)).draw(canvas);
                    }
                } catch (Exception e2) {
                }
            }
        }
        // Strokes paint over the items in creation order, and the stroke in progress comes last,
        // above them all.
        for (Brush brush : drawnObjects) {
            brush.draw(canvas);
        }
        if (drawingObject != null) {
            drawingObject.draw(canvas);
        }
        if (showGuides) {
            drawGuides(canvas);
        }
        canvas.restoreToCount(saveCount);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    // The argument must be a Brush, or the cast throws ClassCastException. Its colour, width,
    // density, alpha and type become the settings for later strokes, and the object itself becomes
    // the live stroke. The next ACTION_DOWN replaces it with a fresh instance when its type
    // matches a branch there.
    public void setDrawingObject(Object obj) {
        this.drawingObject = (Brush) obj;
        this.brushColor = this.drawingObject.getColor();
        this.brushSize = this.drawingObject.getStrokeWidth();
        this.brushHardness = this.drawingObject.getDensity();
        this.brushOption = this.drawingObject.getAlpha();
        this.brushType = this.drawingObject.getBrushType();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.freeHandDrawMode) {
            switch (motionEvent.getAction()) {
                // The stroke is committed before it receives the final event, and the redo history
                // is dropped once a new stroke exists. getAction() values for extra pointers, and
                // ACTION_CANCEL, match no case, so only the first pointer's down and up start and
                // finish a stroke.
                case MotionEvent.ACTION_UP:
                    if (drawingObject != null) {
                        drawnObjects.add(drawingObject);
                        undoneObjects.clear();
                        drawingObject.onTouch(motionEvent);
                        drawingObject = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (drawingObject != null) {
                        drawingObject.onTouch(motionEvent);
                    }
                    break;

                // Every branch creates its brush with the current colour and width. SPRAY also
                // gets the density, and SMOOTH, BLUR2, DASHED, DASH and STAMP also get the alpha
                // option. STAR and FLOWER get the view size, and STAMP gets the Context and a
                // round cap. A brushType that matches no branch leaves drawingObject as it was.
                case MotionEvent.ACTION_DOWN:
                    if (brushType == BrushStyles.PEN2) {
                        drawingObject = new PenBrush2();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.MULTI_STROKE) {
                        drawingObject = new MultiStrokeBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.SPRAY2) {
                        drawingObject = new SprayBrush2();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.JITTER) {
                        drawingObject = new JitterBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.STAR) {
                        drawingObject = new StarBrush(getWidth(), getHeight());
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.FLOWER) {
                        drawingObject = new FlowerBrush(getWidth(), getHeight());
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.SPRAY) {
                        drawingObject = new SprayBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setDensity(brushHardness);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.PEN) {
                        drawingObject = new PenBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.BLUR) {
                        drawingObject = new BlurBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.INNER_BLUR) {
                        drawingObject = new InnerBlurBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.OUTER_BLUR) {
                        drawingObject = new OuterBlurBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.SOLID_BLUR) {
                        drawingObject = new SolidBlurBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.GRADIENT) {
                        drawingObject = new GradientBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.SMOOTH) {
                        drawingObject = new SmoothBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setAlpha(brushOption);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.BLUR2) {
                        drawingObject = new BlurBrush2();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setAlpha(brushOption);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.DASHED) {
                        drawingObject = new DashedBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setAlpha(brushOption);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.DASH) {
                        drawingObject = new DashBrush();
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setAlpha(brushOption);
                        drawingObject.onTouch(motionEvent);
                    } else if (brushType == BrushStyles.STAMP) {
                        drawingObject = new StampBrush(context);
                        drawingObject.setColor(brushColor);
                        drawingObject.setStrokeWidth(brushSize);
                        drawingObject.setAlpha(brushOption);
                        drawingObject.setStrokeCap(Paint.Cap.ROUND);
                        drawingObject.onTouch(motionEvent);
                    }
                    break;
            }
            // Redraws on every freehand event so the live stroke follows the finger.
            invalidate();
            return true;
        }
        // Events outside mirrorRect, or before a MirrorManager and mirrorRect exist, are still
        // consumed but change nothing.
        if (this.mirrorMode) {
            if (this.mirrorLayout != null && this.mirrorRect != null && this.mirrorRect.contains(motionEvent.getX(), motionEvent.getY())) {
                this.mirrorLayout.dispatchTouch(motionEvent);
                Log.e("log", "on touch view");
                invalidate();
            }
            return true;
        }
        return this.touchHandler.onTouchEvent(motionEvent);
    }

    // Replaces the manager with a new one built from the current originalBitmap, view size, paths,
    // bounds and background clip. It keeps the side for two-mirror layouts and the layout style
    // for four-mirror layouts. Any other type is rebuilt as MIRROR_TYPE_TWO_TILD. mirrorLayout
    // must already exist, because its type is read first.
    public void rebuildMirror() {
        MirrorManager.MirrorType mirrorType = this.mirrorLayout.getMirrorType();
        if (mirrorType == MirrorManager.MirrorType.MIRROR_TYPE_TWO) {
            SideMirror.MirrorSide sideMirror = this.mirrorLayout.getSideMirror();
            this.mirrorLayout = new MirrorManager(getContext(), this.originalBitmap, MirrorManager.MirrorType.MIRROR_TYPE_TWO, getWidth(), getHeight(), this.backgroundClip);
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.setSideMirror(sideMirror);
        } else if (mirrorType == MirrorManager.MirrorType.MIRROR_TYPE_FOUR) {
            FourMirrorRenderer.MirrorLayout fourMirrorStyle = this.mirrorLayout.getFourMirrorStyle();
            this.mirrorLayout = new MirrorManager(getContext(), this.originalBitmap, MirrorManager.MirrorType.MIRROR_TYPE_FOUR, getWidth(), getHeight(), this.backgroundClip);
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.switchToFourMirror(fourMirrorStyle);
        } else {
            this.mirrorLayout = new MirrorManager(getContext(), this.originalBitmap, MirrorManager.MirrorType.MIRROR_TYPE_TWO_TILD, getWidth(), getHeight(), this.backgroundClip);
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.setMirrorType(MirrorManager.MirrorType.MIRROR_TYPE_TWO_TILD);
        }
        invalidate();
    }

    public void setBackgroundClip(PathSegment pathSegment) {
        this.backgroundClip = pathSegment;
    }

    // Affects strokes created after this call, since ACTION_DOWN copies brushSize into each new
    // brush. Existing strokes keep their width.
    public void setBrushSize(int size) {
        this.brushSize = size;
        this.brushPaint.setStrokeWidth((float) size);
        invalidate();
    }

    // New strokes take their colour from brushColor, which setDrawingObject sets, not from this
    // value.
    public void setDrawColor(int color) {
        this.drawColor = color;
        this.brushPaint.setColor(color);
        invalidate();
    }

    // getSquareRect runs first so the bounds handed to the manager are non-null and current. An
    // existing manager of any type is switched in place, and its paths and bounds are refreshed.
    public void setFourMirrorType(FourMirrorRenderer.MirrorLayout layout) {
        getSquareRect();
        if (this.mirrorLayout == null) {
            this.mirrorLayout = new MirrorManager(getContext(), this.originalBitmap, MirrorManager.MirrorType.MIRROR_TYPE_FOUR, getWidth(), getHeight(), this.backgroundClip);
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.switchToFourMirror(layout);
        } else {
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.switchToFourMirror(layout);
        }
        invalidate();
    }

    // A set frame bitmap also enables the branch of onDraw that draws and clips the items.
    public void setFrame(int frameResId) {
        this.frameBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
        invalidate();
    }

    // Takes priority over mirror mode in onTouchEvent.
    public void setFreHandDrawMode(boolean enabled) {
        this.freeHandDrawMode = enabled;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        this.maskBitmap = bitmap;
        invalidate();
    }

    public void setMirrorMode(boolean enabled) {
        this.mirrorMode = enabled;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
    }


    public void setOnTapListener(OnTapListener onTapListener) {
        this.tapListener = onTapListener;
    }

    // The list reaches the mirror manager only on the next setTwoMirrorType, setFourMirrorType or
    // rebuildMirror. A null list throws NullPointerException at size().
    public void setPathList(List<Path> list) {
        this.pathList = list;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("changeframe ");
        stringBuilder.append(this.pathList.size());
        stringBuilder.toString();
        invalidate();
    }

    public void setPathSegmentList(List<PathSegment> list) {
        this.pathSegmentList = list;
    }

    // Drawn only while a frame bitmap is set, stretched into the same rectangle above it.
    public void setPhotoFrame(Bitmap bitmap) {
        this.photoFrame = bitmap;
        invalidate();
    }

    // Only stored and returned by getTexture. There is no redraw here.
    public void setTexture(Bitmap bitmap) {
        this.textureBitmap = bitmap;
    }

    // Requires an existing mirrorLayout. There is no invalidate() here, so the change shows at the
    // next redraw.
    public void setTwoMirrorEffect(int index) {
        this.mirrorLayout.setIndex(index);
    }

    // Requires an existing mirrorLayout and, like setTwoMirrorEffect, leaves the redraw to the
    // next invalidation.
    public void setTwoMirrorReflactionType(ReflectionType reflectionType) {
        this.mirrorLayout.setReflectionType(reflectionType);
    }

    // A new manager receives backgroundClip through its constructor, while an existing one gets it
    // through setPattern, so a clip set after creation is still applied. The chosen side is also
    // recorded in twoMirrorType.
    public void setTwoMirrorType(SideMirror.MirrorSide mirrorSide) {
        getSquareRect();
        if (this.mirrorLayout == null) {
            this.mirrorLayout = new MirrorManager(getContext(), this.originalBitmap, MirrorManager.MirrorType.MIRROR_TYPE_TWO, getWidth(), getHeight(), this.backgroundClip);
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.setSideMirror(mirrorSide);
        } else {
            this.mirrorLayout.setPaths(this.pathList);
            this.mirrorLayout.setBounds(this.mirrorRect);
            this.mirrorLayout.setPattern(this.backgroundClip);
            this.mirrorLayout.setSideMirror(mirrorSide);
        }
        this.twoMirrorType = mirrorSide;
        invalidate();
    }


    // Each constructor delegates setup to init so that paints and stroke lists exist before any
    // touch or draw.
    public MirrorView(Context context) {
        super(context);
        init(context);
    }



    public MirrorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MirrorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    // Null until setOnTapListener is called, and notifyTap dereferences it.
    private OnTapListener tapListener;

    private Bitmap originalBitmap;
    private Bitmap maskBitmap;
    private Paint cursorPaint;
    private Bitmap textureBitmap;
    private List<Path> pathList;
    private Bitmap frameBitmap;
    private Bitmap photoFrame;
    private int brushColor;
    private int brushSize = 10;
    private int squareHeight;
    private int squareWidth;
    private float aspectRatio = 1.0f;
    // Null until setTwoMirrorType or setFourMirrorType creates it. onDraw skips the mirror while
    // it is null, and rebuildMirror replaces it.
    private MirrorManager mirrorLayout;
    public Path brushPath;
    private ArrayList<Brush> undoneObjects;
    public RectF frameRect = new RectF();
    private int drawColor = -1;
    private boolean freeHandDrawMode;
    // Defaults to LEFT_MIRROR and is updated by setTwoMirrorType.
    private SideMirror.MirrorSide twoMirrorType = SideMirror.MirrorSide.LEFT_MIRROR;
    private PathSegment backgroundClip;

    // The stroke currently being drawn. It is non-null between ACTION_DOWN and ACTION_UP, or after
    // setDrawingObject.
    private Brush drawingObject;
    public ArrayList<Brush> pendingObjects;
    // Stays null until getSquareRect runs, and mirror-mode touches are ignored until then.
    private RectF mirrorRect = null;
    public boolean needsRedraw = false;

    private Paint maskPaint = new Paint();

    private Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
}
