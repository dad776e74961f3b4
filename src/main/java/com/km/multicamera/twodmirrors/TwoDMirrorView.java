/*
 * Custom Android view that layers a mirrored photo, optional texture or mask, frame images,
 * overlay items and freehand brush strokes, with one of three ways to handle touch. Touches go to
 * the current brush when freehand mode is on, to the mirror renderer inside squareRect when mirror
 * mode is on, and otherwise to a MirrorTouchHandler. That handler calls back hitTest, applyTo,
 * moveObject, bringToFront and notifyTap on this view, and those methods act on the overlayObjects
 * list. Each onDraw recomputes squareRect and the fitted photo rectangle before drawing on top of
 * them. A mirror layout must be chosen with setTwoMirrorType or setFourMirrorType before the
 * mirror layer draws or the mirror getters and setters can be used.
 */
package com.km.multicamera.twodmirrors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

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
import com.km.multicamera.threedmirrors.mirror.HitArea;
import com.km.multicamera.threedmirrors.mirror.MirrorItem;
import com.km.multicamera.threedmirrors.mirror.MirrorState;
import com.km.multicamera.threedmirrors.mirror.MirrorSurface;
import com.km.multicamera.threedmirrors.mirror.MirrorTouchHandler;
import com.km.multicamera.threedmirrors.mirror.MirrorTouchHandler.MirrorItemCallback;
import com.km.multicamera.threedmirrors.mirror.MirrorTouchHandler.TouchListener;
import com.km.multicamera.threedmirrors.mirror.ReflectionType;
import com.km.multicamera.twodmirrors.FourMirror.FourMirrorMode;
import com.km.multicamera.twodmirrors.MirrorManager.MirrorType;
import com.km.multiphoto.camera.R;
import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.editor.TouchController.ItemRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The class serves as both the touch handler's listener and its drawing surface. Its overlay list,
 * its stroke stacks and the static symmetry flags are the state that drawing and touch handling
 * share.
 */
@SuppressLint("NewApi")
public class TwoDMirrorView extends View implements TouchListener, MirrorSurface {

    /**
     * Stays null until setTwoMirrorType or setFourMirrorType creates it. onDraw skips the mirror
     * layer while it is null, but the mirror getters, setters and switchMirrorType call it
     * directly, so they need it set first.
     */
    private MirrorManager mirrorRenderer;
    /**
     * When true and freehand mode is off, every touch is consumed here, so the overlay touch
     * handler receives nothing.
     */
    private boolean       mirrorMode;
    /** Source content width. */
    private int contentWidth;
    /** Source content height. */
    private int          contentHeight;
    /**
     * Photo handed to each newly built MirrorManager. Replacing it through setSourceBitmap does
     * not rebuild the renderer; switchMirrorType does.
     */
    private Bitmap       sourceBitmap;
    /**
     * When non-null it is drawn over squareRect and takes the place of the mask layer.
     */
    private Bitmap       textureBitmap;
    /**
     * Drawn over squareRect only while no texture is set.
     */
    private Bitmap       maskBitmap;
    /**
     * Decoded from a resource in setFrame and recycled in releaseBitmaps.
     */
    private Bitmap       frameBitmap;
    public ArrayList<Brush> strokes;
    public Path          strokePath;
    public Paint         brushPaint;
    /**
     * Drawn into clipRect, which onDraw only recomputes after drawing this bitmap, so each pass
     * uses the rectangle left by the previous pass.
     */
    private Bitmap       photoFrameBitmap;
    /**
     * notifyTap calls this without a null check, so it must be set through setOnTapListener before
     * taps reach the handler.
     */
    private TapListener  tapListener;
    /**
     * Checked before mirrorMode in onTouchEvent, so it wins when both are on.
     */
    private boolean      freeHandMode;
    /**
     * A BrushStyles constant that decides which Brush subclass ACTION_DOWN creates. It is loaded
     * from setDrawingObject.
     */
    private int          brushType;
    /**
     * Holds strokes taken off by undo, newest at the end. A finished new stroke empties it.
     */
    private ArrayList<Brush> redoStack;
    private Context      appContext;
    /**
     * The stroke being drawn. It is drawn after the finished strokes and set back to null on
     * ACTION_UP. setDrawingObject also stores its template brush here.
     */
    private Brush        currentStroke;
    /**
     * Colour given to every new stroke. It comes from setDrawingObject and is separate from
     * drawColor.
     */
    private int          strokeStyle;
    /**
     * Only SprayBrush receives this value, as its density.
     */
    private float        strokeAngle;
    /**
     * Passed as alpha only to the smooth, second blur, dashed, dash and stamp brushes.
     */
    private int          strokeParam;

    /**
     * Z-order list: index 0 is the bottom and the end is the top. bringToFront moves an item to
     * the end, and hitTest scans from the end.
     */
    private ArrayList<Object> overlayObjects = new ArrayList<>();
    /**
     * Receives touches only when neither freehand nor mirror mode is on, and reports results back
     * through this view's listener methods.
     */
    private MirrorTouchHandler                        touchHandler = new MirrorTouchHandler(this);
    /**
     * Latest touch info, copied in moveObject and bringToFront. drawGuides reads it to draw the
     * finger circles.
     */
    private MirrorTouchHandler.MirrorItemCallback touchState       = new MirrorTouchHandler.MirrorItemCallback();


    private boolean        showGuides = true;
    private Paint          guidePaint = new Paint();

    /**
     * Rebuilt on each onDraw to hold the offsets of the photo fitted to the view.
     */
    public  RectF          displayRect = new RectF();
    Bitmap tempBitmap;

    /**
     * Only brushPaint uses this colour. New strokes take strokeStyle instead.
     */
    private int drawColor  = Color.WHITE;
    /**
     * Sets the width of new strokes and of brushPaint. Changing it leaves finished strokes as they
     * are.
     */
    private int brushSize  = 10;

    /**
     * Finished strokes, drawn in list order on every onDraw, so later strokes paint over earlier
     * ones. undo takes from the end.
     */
    private List<Brush> undoStack = new ArrayList<Brush>();

    // current aspect ratio of the view
    private float aspectRatio = 1.0f;
    // rectangle defining the mirrored area
    private RectF squareRect = null;

    /**
     * Static bitmask shared by every instance and read by applyTo. Bit 1 turns on rotation, and
     * bit 2 switches from uniform scaling to separate x and y scales. The default of 1 gives
     * rotation with uniform scale.
     */
    public static int  symmetryFlags = 1;
    public        boolean active         = false;
    /**
     * Rebuilt on each onDraw that has a source bitmap, as the fitted photo area that overlays are
     * clipped to.
     */
    public        Rect    clipRect       = null;

    private Paint maskPaint = new Paint();
    private Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Single tap on an item.
     */
    public static interface TapListener {
        /**
         * Called when an item is tapped.
         *
         * @param tapped
         *         Item under the (first) touch.
         * @param touchInfo
         *         All touch points info.
         */
        void onTap(final Object tapped, final MirrorItemCallback touchInfo);
    }

    /**
     * Apply transform affecting an item and its renderer.
     *
     * @param obj
     *         Item to apply.
     * @param itemRenderer
     *         Renderer to apply the transform.
     */
    @Override
    public void applyTo(final Object obj, final ItemRenderer itemRenderer) {
        // Each branch loads the renderer with the item's centre (a HitArea's pivot), the mean of
        // its two scales, both scales and its rotation. The flags from symmetryFlags pick which of
        // these apply. Example: with symmetryFlags 3 and scales 2 and 1, doMu is false, doSx and
        // doA are true, and mu 1.5 is passed but not selected.
        if (obj instanceof TextArtItem) {
            final TextArtItem sticker = (TextArtItem) obj;
            itemRenderer
                    .set(sticker.getCenterX(),//x
                            sticker.getCenterY(),//y
                            (symmetryFlags & 2) == 0,//doMu
                            (sticker.getScaleX() + sticker.getScaleY()) / 2.0f,//mu
                            (symmetryFlags & 2) != 0,//doSx
                            sticker.getScaleX(),//sx
                            sticker.getScaleY(),//sy
                            (symmetryFlags & 1) != 0,//doA
                            sticker.getRotation());//a
        } else if (obj instanceof MirrorItem) {
            final MirrorItem sticker = (MirrorItem) obj;
            itemRenderer
                    .set(sticker.getCenterX(),//x
                            sticker.getCenterY(),//y
                            (symmetryFlags & 2) == 0,//doMu
                            (sticker.getScaleX() + sticker.getScaleY()) / 2.0f,//mu
                            (symmetryFlags & 2) != 0,//doSx
                            sticker.getScaleX(),//sx
                            sticker.getScaleY(),//sy
                            (symmetryFlags & 1) != 0,//doA
                            sticker.getRotation());//a
        } else {
            // Assume HitArea
            final HitArea hit = (HitArea) obj;
            // Any object that is neither TextArtItem nor MirrorItem is cast to HitArea, so
            // overlayObjects should hold only these three kinds.
            itemRenderer
                    .set(hit.getPivotX(),//x
                            hit.getPivotY(),//y
                            (symmetryFlags & 2) == 0,//doMu
                            (hit.getScaleX() + hit.getScaleY()) / 2.0f,//mu
                            (symmetryFlags & 2) != 0,//doSx
                            hit.getScaleX(),//sx
                            hit.getScaleY(),//sy
                            (symmetryFlags & 1) != 0,//doA
                            hit.getRotation());//a
        }
    }

    /**
     * Find a sticker hit by the touch.
     *
     * @param touchInfo
     *         Multi-touch info.
     *
     * @return The sticker under (first) touch.
     */
    @Override
    public Object hitTest(final MirrorItemCallback touchInfo) {
        // Three passes run by kind: text first, then HitArea, then MirrorItem, each from the top
        // of the list down. So text under the finger wins even when a MirrorItem lies above it in
        // z-order.
        final float x   = touchInfo.getX();
        final float y   = touchInfo.getY();
        final int   cnt = this.overlayObjects.size();

        for (int i = cnt - 1; i >= 0; i--) {
            final Object itm = this.overlayObjects.get(i);
            if (itm instanceof TextArtItem) {
                final TextArtItem txt = (TextArtItem) itm;
                if (txt.containsPoint(x, y)) {
                    return itm;
                }
            }
        }
        for (int i = cnt - 1; i >= 0; i--) {
            final Object itm = this.overlayObjects.get(i);
            if (itm instanceof HitArea) {
                final HitArea hit = (HitArea) itm;
                if (hit.contains(x, y)) {
                    return itm;
                }
            }
        }

        // Reverse order, so topmost overlay is hit first.
        for (int i = cnt - 1; i >= 0; i--) {
            final Object itm = this.overlayObjects.get(i);
            if (itm instanceof MirrorItem) {
                final MirrorItem hit = (MirrorItem) itm;
                if (hit.contains(x, y)) {
                    return itm;
                }
            }
        }

        // Returned when no item of any kind contains the touch point.
        return null;
    }

    /**
     * Move an object to follow the touch.
     *
     * @param target
     *         Target object to move.
     * @param parentTransform
     *         Renderer of the parent view.
     * @param touchInfo
     *         Current multi-touch info, to apply the transform.
     *
     * @return Whether the object was changed.
     */
    @Override
    public boolean moveObject(final Object target, final ItemRenderer parentTransform, final MirrorItemCallback touchInfo) {
        // Touch info is saved before the move so the guides show the current fingers. A HitArea
        // target falls through both branches and reports no change.
        this.touchState.set(touchInfo);
        boolean result = false;
        if (target instanceof MirrorItem) {
            result = ((MirrorItem) target).placeAt(parentTransform);
        } else if (target instanceof TextArtItem) {
            result = ((TextArtItem) target).applyLayoutData(parentTransform);
        }
        // Redraws only when placeAt or applyLayoutData reports that the item changed.
        if (result == true) {
            invalidate();
        }
        return result;
    }

    /**
     * Notify about a sticker was tapped.
     *
     * @param itm
     *         Tapped item.
     * @param touchInfo
     *         Touch info at time when tap was made.
     */
    @Override
    public void notifyTap(final Object itm, final MirrorItemCallback touchInfo) {
        // Passes the tap straight to the listener, which must already be set.
        this.tapListener.onTap(itm, touchInfo);
    }

    /**
     * Bring an icon to front. In fact it removes and re-adds the drawable.
     *
     * @param target
     *         Sticker to bring to front.
     * @param touchInfo
     *         Current multi-touch info, to apply the transform..
     */
    @Override
    public void bringToFront(final Object target, final MirrorItemCallback touchInfo) {
        // Saves the touch info for the guides. A null target still causes a redraw.
        this.touchState.set(touchInfo);
        if (target != null) {
            // Removing and re-adding puts the item at the end of the list. It is then drawn last
            // among its kind and checked first by hitTest.
            this.overlayObjects.remove(target);
            this.overlayObjects.add(target); // Re-add to front.
        }
        this.invalidate();
    }

    /**
     * Remove an icon from the view.
     *
     * @param overlay
     *         Icon to remove.
     */
    public void removeObject(final Object overlay) {
        // Redraws at once so the removed item disappears.
        this.overlayObjects.remove(overlay);
        this.invalidate();
    }

    /**
     * Every constructor calls this. Calling it again discards all strokes and the redo history.
     */
    public void initBrush(Context context)
    {
        // From API 11 on, the view is switched to a software layer, so everything onDraw paints,
        // strokes included, is rendered in software.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        appContext = context;

        brushPaint = new Paint();
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(drawColor);

        strokePath = new Path();
        redoStack = new ArrayList<Brush>();
        strokes = new ArrayList<Brush>();
        // Cleared rather than replaced, because its field initializer has already created the
        // list.
        undoStack.clear();
        invalidate();
    }

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public Bitmap getFinalBitmap() {
        // Renders the whole view at its current size through draw(). The result includes
        // multi-touch guides if a gesture is in progress. Bitmap.createBitmap throws when the view
        // has zero width or height.
        Bitmap returnedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        this.draw(canvas);
        return returnedBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return sourceBitmap;
    }


    /**
     * Computes squareRect: the source size, with width stretched by aspectRatio, fitted inside a
     * rectangle of the photo's pixel size centred in the view. Example: view 1080x1920, bitmap
     * 800x600, aspectRatio 2: dst is (140,660,940,1260), src is 1600x600, scale min(0.5,1)=0.5,
     * result 800x300, giving top 810 and bottom 1110.
     */
    public void getSquareRect() {
        if(sourceBitmap!=null){
            // Reads the side from mirrorRenderer, so the renderer must exist. Both branches read
            // the same width and height.
            if (mirrorRenderer.getTwoMirrorSide()==TwoMirror.MirrorSide.LEFT_MIRROR || mirrorRenderer.getTwoMirrorSide()==TwoMirror.MirrorSide.RIGHT_MIRROR){
                contentWidth = sourceBitmap.getWidth();
                contentHeight = sourceBitmap.getHeight();

            }else{
                contentWidth = sourceBitmap.getWidth();
                contentHeight = sourceBitmap.getHeight();
            }


            // rectangle containing the stretched image before scaling
            RectF srcRect = new RectF(0,0,1*contentWidth*aspectRatio,contentHeight);
            // the photo's rect, centred in the view: the mirror covers it whichever the side
            RectF dstRect = new RectF((getWidth()-contentWidth)/2f,(getHeight()-contentHeight)/2f,(getWidth()+contentWidth)/2f,(getHeight()+contentHeight)/2f);
            // matrix to transform the srcRect to dstRect
            Matrix m = new Matrix();
            // CENTER keeps the stretched proportions and centres the result inside dstRect along
            // the axis that has room left.
            m.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            // find the scaled rectangle coordinates that contains the stretched image
            squareRect = new RectF(srcRect);
            m.mapRect(squareRect);

        }else{
            // With no source bitmap a toast is shown and squareRect keeps its earlier value.
            // onDraw calls this only when a source bitmap is present.
            Toast.makeText(appContext, R.string.no_bitmap_found_at_rect, Toast.LENGTH_SHORT).show();

        }
    }

    public Bitmap getTexture() {
        return textureBitmap;
    }

    /**
     * Passes the call to the renderer, so a mirror type must be set first. The next two getters
     * work the same way.
     */
    public int getTwoMirrorEffect() {
        return mirrorRenderer.getAngle();
    }

    public TwoMirror.MirrorSide getTwoMirrorType() {
        return mirrorRenderer.getTwoMirrorSide();
    }

    public ReflectionType getTwoMirrorreflactionType() {
        return mirrorRenderer.getOrientation();
    }


    /**
     * Appends the item on top of the z-order without redrawing, so the caller must invalidate.
     */
    public void addObject(final Object overlay) {
        this.overlayObjects.add(overlay);
    }
    /**
     * Locate active sticker and reset position.
     *
     * @param context
     *         To load resources.
     * @param isDemoMirror
     *         Whether only the last item is reset.
     * @param screenArea
     *         Area passed to the item's reset.
     */
    public void applyMirrorFrame(final Context context, boolean isDemoMirror, int[] screenArea) {
        // In demo mode only the last entry is reset, and only if it is a MirrorItem. get(cnt - 1)
        // needs a non-empty list.
        final Resources res = context.getResources();
        int cnt = this.overlayObjects.size();
        if (isDemoMirror) {
            if (this.overlayObjects.get(cnt - 1) instanceof MirrorItem) {
                final MirrorItem sticker = (MirrorItem) this.overlayObjects.get(cnt - 1);
                sticker.resetPosition(res, screenArea);
            }
        } else {
            // Scans from the bottom for the first selected MirrorItem or enabled MirrorState, or
            // stops at the last entry, then resets the entry just before it, or itself at index 0.
            // Example: in [A,B,C] with B selected, A is reset.
            for (int i = 0; i < this.overlayObjects.size(); i++) {
                if (this.overlayObjects.get(i) instanceof MirrorItem) {
                    if (((MirrorItem) this.overlayObjects.get(i)).isSelected() || this.overlayObjects.size() == i + 1) {
                        ((MirrorItem) this.overlayObjects.get(i != 0 ? i - 1 : i)).resetPosition(res, screenArea);
                        break;
                    }
                } else {
                    // Entries that are not MirrorItem are cast to MirrorState, and the entry being
                    // reset is cast to MirrorItem.
                    if (((MirrorState) this.overlayObjects.get(i)).isEnabled() || this.overlayObjects.size() == i + 1) {
                        ((MirrorItem) this.overlayObjects.get(i != 0 ? i - 1 : i)).resetPosition(res, screenArea);
                        break;
                    }
                }
            }
        }
    }


    /**
     * The 3D view's name for {@link #applyMirrorFrame}, as the mirror screens call it.
     */
    public void applyFrameTexture(Context context, boolean isDemoMirror, int[] screenArea) {
        applyMirrorFrame(context, isDemoMirror, screenArea);
    }

    /**
     * The 3D view's name for {@link #switchMirrorType}, as the mirror screens call it.
     */
    public void rebuildMirror() {
        switchMirrorType();
    }

    public void redo()
    {
        // Puts the most recently undone stroke back at the end of undoStack so it draws on top
        // again.
        if(redoStack.size()>0)
        {
            undoStack.add(redoStack.remove(redoStack.size()-1));
            invalidate();
        }
    }

    public void undo()
    {
        // Moves the newest finished stroke to redoStack, where onDraw no longer draws it. Example:
        // undo [s1,s2] becomes undo [s1] and redo [s2]. A new stroke s3 then empties redo.
        if(undoStack.size()>0)
        {
            redoStack.add(undoStack.remove(undoStack.size()-1));
            invalidate();
        }
    }

    /**
     * Recycles the bitmaps this view decoded or holds for drawing, and nulls them so onDraw skips
     * them. sourceBitmap and textureBitmap are left for their owners to release. mirrorRenderer
     * stays assigned after its own release.
     */
    public void releaseBitmaps() {
        if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
            this.frameBitmap.recycle();
            this.frameBitmap = null;
        }if (this.photoFrameBitmap != null && !this.photoFrameBitmap.isRecycled()) {
            this.photoFrameBitmap.recycle();
            this.photoFrameBitmap = null;
        }
        if (this.tempBitmap != null && !this.tempBitmap.isRecycled()) {
            this.tempBitmap.recycle();
            this.tempBitmap = null;
        }
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        if (mirrorRenderer != null) {
            mirrorRenderer.release();
        }
        if (this.overlayObjects != null) {
            // MirrorItems are recycled but stay in overlayObjects.
            for (Object ol : this.overlayObjects) {
                if (ol instanceof MirrorItem) {
                    ((MirrorItem) ol).recycle();
                }
            }
        }
    }

    /**
     * Stores the photo and redraws without rebuilding the renderer. The return value is always 0.
     */
    public int setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        invalidate();
        return 0;
    }

    /**
     * Set aspect ratio used to compute the mirrored area.
     * @param w -- width
     * @param h -- height
     */
    public void setAspectRatio(int w, int h) {
        // Float division, so setAspectRatio(4,3) gives 1.333. A height of 0 yields Infinity or NaN
        // instead of throwing. getSquareRect picks up the value on the next draw.
        aspectRatio = (float) w / (float) h;
    }

    /**
     * Each constructor runs initBrush after the View setup so that the paint, path and stroke
     * stacks exist before any touch or draw.
     */
    public TwoDMirrorView(Context context) {
        super(context);
        initBrush(context);
    }

    public TwoDMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBrush(context);
    }

    public TwoDMirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBrush(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saves the starting depth so restoreToCount at the end undoes the save and every clipRect
        // made during this pass.
        int saveCount = canvas.getSaveCount();
        // draw mirrored image
        if (mirrorRenderer != null && sourceBitmap != null) {
                // squareRect is recomputed every frame. The clip to it stays in effect for every
                // later layer until restoreToCount, overlays and strokes included.
                getSquareRect();
                canvas.save();
                canvas.clipRect(squareRect);
                mirrorRenderer.draw(canvas);
        }

        // draw texture
        if (textureBitmap != null && squareRect != null) {
            // The texture wins over the mask. The mask is drawn only while no texture is set.
            canvas.drawBitmap(textureBitmap, null, squareRect, null);
        }else if (maskBitmap != null && ! maskBitmap.isRecycled() && squareRect!=null &&
                textureBitmap == null) {
            // draw mask
            canvas.drawBitmap(maskBitmap, null, squareRect, null);
        }

        if (frameBitmap != null && !frameBitmap.isRecycled() && squareRect!=null) {
            canvas.drawBitmap(frameBitmap, null, squareRect, null);
        }
        // Uses clipRect as it stands before this pass rebuilds it below.
        if (photoFrameBitmap != null) {
            canvas.drawBitmap(photoFrameBitmap, null, clipRect, null);
        }
        final int cnt = this.overlayObjects.size();

        if (sourceBitmap != null) {
            float scale, w, h;
            // The bitmap's aspect ratio fits the photo to the view width first. Example: 800x600
            // in 1080x1920 gives scale 1.333, h 810, top offset 555, so clipRect is
            // (0,555,1080,1365).
            scale = sourceBitmap.getWidth() * 1.0f / sourceBitmap.getHeight() * 1.0f; // bitmap aspect ratio
            h = getWidth() * 1.0f / scale;
            w = getWidth();

            // top and bottom offset
            displayRect.top = (getHeight() - h) / 2.0f;
            // bottom and right hold the same offset as top and left, not edge coordinates.
            // clipRect is built from the offset plus w and h instead.
            displayRect.bottom = (getHeight() - h) / 2.0f;
            displayRect.left = 0;

            // Too narrow, i.e. the height beyond the screen, this time calibration margin
            if (h > getHeight() * 1.0f) {
                h = getHeight();
                w = getHeight() * 1.0f * scale;

                displayRect.left=(getWidth() - w) / 2.0f;
                displayRect.right=(getWidth() - w) / 2.0f;
                displayRect.top = 0;
                displayRect.bottom = 0;
            }

            clipRect = new android.graphics.Rect((int) displayRect.left, (int) displayRect.top, (int) (w + displayRect.left), (int) (displayRect.top + h));
            canvas.clipRect(clipRect);
            // All MirrorItems are drawn before any TextArtItem, so text always sits above images.
            // An exception from one item is swallowed so the rest still draw. HitAreas are not
            // drawn.
            for (int i = 0; i < cnt; i++) {
                try {
                    if (this.overlayObjects.get(i) instanceof MirrorItem) {
                        final MirrorItem sticker = (MirrorItem) this.overlayObjects.get(i);
                        sticker.draw(canvas);
                    }
                } catch (Exception e) {
                }
            }
            for (int i = 0; i < cnt; i++) {
                try {
                    if (this.overlayObjects.get(i) instanceof TextArtItem) {
                        final TextArtItem sticker = (TextArtItem) this.overlayObjects.get(i);
                        sticker.draw(canvas);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Finished strokes, then the stroke in progress, are drawn above overlays whether or not a
        // source bitmap is set.
        for(Brush b : undoStack)
        {
            b.draw(canvas);
        }
        if(currentStroke!=null)
            currentStroke.draw(canvas);
        if (this.showGuides) {
            this.drawGuides(canvas);
        }
        // Restores the canvas before the superclass draws, so the superclass drawing is not
        // clipped.
        canvas.restoreToCount(saveCount);
        super.onDraw(canvas);
    }
    /**
     * Draw guide lines and circles, visible only while multi-touch action is
     * present.
     */
    private void drawGuides(final Canvas canvas) {
        // Draws only while the saved touch is multi-touch. At most two fingers are shown, each as
        // a circle of radius pressure times 40, so pressure 0.5 gives 20 px. With two fingers a
        // line joins them.
        if (this.touchState.isMultiTouch()) {
            this.guidePaint.setColor(Color.GREEN);
            this.guidePaint.setStrokeWidth(1);
            this.guidePaint.setStyle(Paint.Style.STROKE);
            this.guidePaint.setAntiAlias(true);

            final float[] x = this.touchState.getXs();
            final float[] y = this.touchState.getYs();
            final float[] r = this.touchState.getPressures();
            final int cnt = Math.min(this.touchState.getNumTouchPoints(), 2);

            for (int i = 0; i < cnt; ) {
                canvas.drawCircle(x[i], y[i], r[i] * 20.0f * 2.0f, this.guidePaint);
                i++;
            }
            if (cnt == 2) {
                this.guidePaint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], this.guidePaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // No extra work happens here, since onDraw recomputes squareRect and clipRect every pass.
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // Freehand drawing comes first. It consumes every event and redraws after each one.
        if(freeHandMode)
        {
            // The action is not masked, so events from extra fingers match no case and only cause
            // a redraw.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each branch creates the brush for brushType, applies strokeStyle and
                    // brushSize plus any extra setting, then passes it the down event. An
                    // unmatched brushType leaves currentStroke as it was.
                    if(brushType == BrushStyles.PEN_BRUSH_2)
                    {
                        currentStroke = new PenBrush2();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.MULTI_STROKE_BRUSH)
                    {
                        currentStroke = new MultiStrokeBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.SPRAY_BRUSH_2)
                    {
                        currentStroke = new SprayBrush2();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.JITTER_BRUSH)
                    {
                        currentStroke = new JitterBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.STAR_BRUSH)
                    {
                        // Star and flower brushes are built with the view size.
                        currentStroke = new StarBrush(getWidth(),getHeight());
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.FLOWER_BRUSH)
                    {
                        currentStroke = new FlowerBrush(getWidth(),getHeight());
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.SPRAY_BRUSH)
                    {
                        // Only this brush receives strokeAngle, as its density.
                        currentStroke = new SprayBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setDensity(strokeAngle);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.PEN_BRUSH)
                    {
                        currentStroke = new PenBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.BLUR_BRUSH)
                    {
                        currentStroke = new BlurBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.INNER_BLUR_BRUSH)
                    {
                        currentStroke = new InnerBlurBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.OUTER_BLUR_BRUSH)
                    {
                        currentStroke = new OuterBlurBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.SOLID_BLUR_BRUSH)
                    {
                        currentStroke = new SolidBlurBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.GRADIENT_BRUSH)
                    {
                        currentStroke = new GradientBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.SMOOTH_BRUSH)
                    {
                        // These brushes also receive strokeParam as alpha.
                        currentStroke = new SmoothBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setAlpha(strokeParam);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.BLUR_BRUSH_2)
                    {
                        currentStroke = new BlurBrush2();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setAlpha(strokeParam);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.DASHED_BRUSH)
                    {
                        currentStroke = new DashedBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setAlpha(strokeParam);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.DASH_BRUSH)
                    {
                        currentStroke = new DashBrush();
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setAlpha(strokeParam);
                        currentStroke.onTouch(e);
                    }
                    else
                    if(brushType == BrushStyles.STAMP_BRUSH)
                    {
                        // The stamp brush is built with the stored context and a round cap.
                        currentStroke = new StampBrush(appContext);
                        currentStroke.setColor(strokeStyle);
                        currentStroke.setStrokeWidth(brushSize);
                        currentStroke.setAlpha(strokeParam);
                        currentStroke.setStrokeCap(Paint.Cap.ROUND);
                        currentStroke.onTouch(e);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                {

                    // Each move adds to the stroke in progress, if one was started.
                    if(currentStroke!=null)
                        currentStroke.onTouch(e);
                }
                break;
                case MotionEvent.ACTION_UP:
                {
                    if(currentStroke!=null)

                    {
                        // The stroke is pushed before it receives the up event. Emptying redoStack
                        // stops redo from bringing back strokes undone before this one.
                        undoStack.add(currentStroke);
                        redoStack.clear();
                        currentStroke.onTouch(e);
                        currentStroke = null;
                    }
                }
                break;
            }
            invalidate();
            return true;
        }

        if(mirrorMode){
            // Only touches inside squareRect reach the renderer. Before the first draw squareRect
            // is null and touches are ignored. Either way the event is consumed.
            if(mirrorRenderer != null && squareRect!=null) {
                if (squareRect.contains(e.getX(), e.getY())) {
                    mirrorRenderer.onTouchEvent(e);
                    invalidate();
                }
            }
            return true;
        }
        // Outside both modes, overlay dragging, scaling and tapping go through the touch handler.
        return this.touchHandler.onTouchEvent(e);
    }
    /**
     * Recreate the mirror renderer, keeping its current type and mode.
     */
    public void switchMirrorType() {
        // Builds a new MirrorManager from the current source bitmap and view size, then reapplies
        // the current two-mirror side or four-mirror mode. Values set through setTwoMirrorEffect
        // or setTwoMirrorReflactionType are not reapplied here.
        if (mirrorRenderer.getType() == MirrorType.MIRROR_TYPE_TWO) {
            TwoMirror.MirrorSide type = mirrorRenderer.getTwoMirrorSide();
            mirrorRenderer = new MirrorManager(getContext(),sourceBitmap,MirrorType.MIRROR_TYPE_TWO,getWidth(),getHeight());
            mirrorRenderer.switchToTwoMirror(type);
        } else {
            FourMirrorMode mode = mirrorRenderer.getFourMirrorMode();
            mirrorRenderer = new MirrorManager(getContext(),sourceBitmap,MirrorType.MIRROR_TYPE_FOUR,getWidth(),getHeight());
            mirrorRenderer.switchToFourMirror(mode);
        }
        invalidate();
    }


    public void setBrushSize(int brushSize)
    {
        // Affects brushPaint and strokes started later. Finished strokes keep their width.
        this.brushSize=brushSize;
        brushPaint.setStrokeWidth(brushSize);
        invalidate();
    }

    public void setDrawColor(int DrawColor)
    {
        // Changes only brushPaint. Strokes take their colour from strokeStyle, set through
        // setDrawingObject.
        this.drawColor=DrawColor;
        brushPaint.setColor(DrawColor);
        invalidate();
    }

    public void setDrawingObject(Object obj)
    {
        // The object must be a Brush. Its colour, width, density, alpha and type are copied into
        // the fields read at the next ACTION_DOWN. It also becomes currentStroke, so onDraw draws
        // it until a stroke replaces it.
        currentStroke=(Brush)obj;
        strokeStyle=currentStroke.getColor();
        brushSize=currentStroke.getStrokeWidth();
        strokeAngle=currentStroke.getDensity();
        strokeParam=currentStroke.getAlpha();
        brushType=currentStroke.getBrushType();
    }



    public void setFourMirrorType(FourMirrorMode mode) {
        // Creates the renderer on first use, sized to the view as it is now; both sizes are 0
        // before layout. Otherwise the existing renderer is switched to the four-mirror type and
        // keeps its size, then the mode is applied.
        if (mirrorRenderer == null) {
            mirrorRenderer = new MirrorManager(getContext(), sourceBitmap,MirrorType.MIRROR_TYPE_FOUR,getWidth(), getHeight());
        } else {
            mirrorRenderer.applyType(MirrorType.MIRROR_TYPE_FOUR);
        }
        mirrorRenderer.switchToFourMirror(mode);
        invalidate();
    }

    public void setFrame(int resID) {
        // Decodes the resource, which is then stretched over squareRect on each draw.
        frameBitmap = BitmapFactory.decodeResource(this.getResources(), resID);
        invalidate();
    }

    public void setFreHandDrawMode(boolean mode)
    {
        // Takes effect on the next touch event. Any stroke in progress is left as it is.
        freeHandMode=mode;
    }

    /**
     * Set foreground mask image
     *
     * @param bitmap
     *         Mask image.
     */
    public void setMaskBitmap(Bitmap bitmap) {
        // Takes effect only while no texture is set.
        maskBitmap = bitmap;
        invalidate();
    }


    public void setMirrorMode(boolean mode)
    {
        // Ignored while freehand mode is on.
        this.mirrorMode=mode;
    }

    public void setOnButtonClickListener(final ButtonClickListener btnEventListener) {

    }
    public void setOnTapListener(final TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setPhotoFrame(Bitmap frame){
        photoFrameBitmap = frame;
        invalidate();
    }

    /**
     * Stores the bitmap without redrawing, so it appears at the next redraw.
     */
    public void setTexture(Bitmap bitmap) {
        textureBitmap = bitmap;
    }


    /**
     * Passes the value to the renderer, which must exist, and does not redraw.
     */
    public void setTwoMirrorEffect(final int value) {
        mirrorRenderer.setAngle(value);
    }

    /**
     * Passes the type to the renderer, which must exist, and does not redraw.
     */
    public void setTwoMirrorReflactionType(final ReflectionType type) {
        mirrorRenderer.setOrientation(type);
    }

    public void setTwoMirrorType(TwoMirror.MirrorSide type) {
        // Creates the renderer on first use with the current source bitmap and view size.
        // Otherwise it only switches the side on the existing renderer.
        if (mirrorRenderer == null) {
            mirrorRenderer = new MirrorManager(getContext(), sourceBitmap,MirrorType.MIRROR_TYPE_TWO,getWidth(), getHeight());
            mirrorRenderer.switchToTwoMirror(type);
        } else {
            mirrorRenderer.switchToTwoMirror(type);
        }
        invalidate();
    }

    public interface ButtonClickListener {

    }
}
