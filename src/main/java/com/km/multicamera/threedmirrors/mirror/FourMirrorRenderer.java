/*
 * Draws a photo four times across a rectangular area and lets a single finger drag the copies. The
 * source bitmap fills the top-left quarter, and three copies made by MirrorBitmaps' horizontal and
 * vertical mirror calls fill the other quarters. A second bitmap and its mirrored copies are drawn
 * over them, inside four rectangles taken from the given paths. The constructor runs loadBitmaps,
 * initQuadrantRects and computeDrawRects in that order, because each step reads what the one
 * before it produced. Drags go from onTouchEvent through handleTouch into a layout-specific shift.
 * That shift moves the draw rectangles in place, and draw then paints each bitmap into its
 * rectangle, clipped to its region.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

/**
 * Of the MirrorController methods, setIndex and setReflectionType do nothing here, and
 * getReflectionType and getShape return fixed values.
 */
public class FourMirrorRenderer implements MirrorController{
    /**
     * Must hold at least four paths. initQuadrantRects reads index 0 as top-left, 1 as top-right,
     * 2 as bottom-right and 3 as bottom-left, and uses only each path's bounding rectangle.
     */
    private List<Path> paths;
    private int halfWidth;
    private int halfHeight;
    private int width;
    private int height;
    /**
     * Split at its center into the four primary quadrants. The left quadrants start at x = 0, not
     * at bounds.left.
     */
    private RectF bounds;
    private Bitmap sourceBitmap;
    /**
     * Built in loadBitmaps and owned by this object, so release and onDestroy recycle them.
     */
    private Bitmap topRightBitmap;
    private Bitmap bottomLeftBitmap;
    private Bitmap bottomRightBitmap;
    /**
     * Each quadrant is both the clip for its primary bitmap and, in the default layout, the area
     * that bitmap's draw rect must keep covering during a drag.
     */
    private RectF topLeftBounds;
    private RectF topRightBounds;
    private RectF bottomLeftBounds;
    private RectF bottomRightBounds;

    private Bitmap secondaryTopRightBitmap;
    private RectF secondaryTopLeftRect;
    private RectF secondaryTopRightRect;
    private Bitmap secondarySourceBitmap;
    /**
     * Bounding boxes of the four paths. They are created in initQuadrantRects before the layout
     * switch, so they exist once construction finishes.
     */
    private RectF secondaryTopLeftClip, secondaryTopRightClip, secondaryBottomLeftClip, secondaryBottomRightClip;

    /**
     * Both values give the same quadrants and clips. They differ in which bitmap sizes the
     * top-left draw rect and in how drags move and limit the rects.
     */
    public enum MirrorLayout {
        FOUR_MIRROR_DEFAULT, FOUR_MIRROR_INVERTED
    }

    private MirrorLayout layout = MirrorLayout.FOUR_MIRROR_DEFAULT;
    /**
     * Enlarges every draw rect 10% beyond a cover fit, which leaves about 5% slack per side for
     * dragging. For example, a 540-wide quadrant gets a 594-wide rect that reaches 27 px past each
     * side.
     */
    private float scaleFactor = 1.1f;
    private float zoom = 1;
    private Context context;
    /**
     * Position of the previous touch event. deltaX and deltaY hold the movement since that event,
     * and the shift methods read them.
     */
    private int lastX;
    private int lastY;
    private int deltaX;
    private int deltaY;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP. ACTION_MOVE does nothing unless it is set.
     */
    private boolean dragging;
    private Bitmap secondaryBottomLeftBitmap;
    private Bitmap secondaryBottomRightBitmap;
    private RectF secondaryBottomLeftRect;
    private RectF secondaryBottomRightRect;
    /**
     * The primary draw rects. They are built in computeDrawRects and then moved in place by
     * shiftDefaultLayout and shiftInvertedLayout.
     */
    RectF primaryTopLeftRect, primaryTopRightRect, primaryBottomLeftRect, primaryBottomRightRect;

    /**
     * Keeps references to both source bitmaps without copying or recycling them, and derives six
     * more bitmaps from them.
     */
    public FourMirrorRenderer(Context context, Bitmap secondarySourceBitmap, Bitmap sourceBitmap, int width, int height, MirrorLayout layout, List<Path> paths, RectF bounds) {
        this.context = context;
        this.layout = layout;
        this.secondarySourceBitmap = secondarySourceBitmap;
        this.width = width;
        this.height = height;
        // Integer division, so an odd width such as 1081 gives 540.
        halfWidth = width / 2;
        halfHeight = height / 2;
        this.paths = paths;
        this.bounds = bounds;
        this.sourceBitmap = sourceBitmap;
        // This order is required: initQuadrantRects needs the paths and bounds, and
        // computeDrawRects needs the derived bitmaps, the quadrants and the clips.
        loadBitmaps();
        initQuadrantRects();
        computeDrawRects();
    }

    /**
     * The bottom-right bitmap is derived from bottomLeftBitmap, so the vertical mirror must run
     * first; the secondary set follows the same order. The secondary top-left image is
     * secondarySourceBitmap itself, so it gets no derived copy.
     */
    private void loadBitmaps() {
        topRightBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), sourceBitmap, -1, null);
        bottomLeftBitmap = MirrorBitmaps.mirrorVertically(context.getResources(), sourceBitmap, -1, null);
        bottomRightBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), bottomLeftBitmap, -1, null);

        this.secondaryTopRightBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), secondarySourceBitmap, -1, null);

        secondaryBottomLeftBitmap = MirrorBitmaps.mirrorVertically(context.getResources(), secondarySourceBitmap, -1, null);
        secondaryBottomRightBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), secondaryBottomLeftBitmap, -1, null);
    }

    /**
     * ACTION_DOWN only sets the starting point. The deltaX and deltaY written there are replaced
     * by the first ACTION_MOVE before any shift reads them.
     */
    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                deltaX = (int) event.getX();
                deltaY = (int) event.getY();
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The float difference is truncated, and lastX then takes the truncated
                    // position. For example, lastX 100 and x 103.7 give deltaX 3 and lastX 103, so
                    // fractions are dropped event by event.
                    deltaX = (int) (event.getX() - lastX);
                    deltaY = (int) (event.getY() - lastY);
                    switch (layout) {
                        case FOUR_MIRROR_INVERTED:
                            shiftInvertedLayout();
                            break;
                        case FOUR_MIRROR_DEFAULT:
                            shiftDefaultLayout();
                            break;
                    }
                    // Updated after the shift, so the next delta is measured from this event
                    // whether or not the shift was reverted.
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Events with two or more pointers are ignored entirely, including moves, and dragging
        // keeps whatever value it had.
        if (event.getPointerCount() <= 1) {
            handleTouch(event);
        }
    }

    /**
     * Both branches build identical quadrants and clips. Only computeDrawRects and the shift
     * methods treat the layouts differently.
     */
    private void initQuadrantRects() {
        secondaryTopLeftClip = new RectF();
        secondaryTopRightClip = new RectF();
        secondaryBottomRightClip = new RectF();
        secondaryBottomLeftClip = new RectF();
        switch (layout) {
            case FOUR_MIRROR_INVERTED:
                // With bounds (0, 0, 1080, 1920), the quadrants are (0, 0, 540, 960), (540, 0,
                // 1080, 960), (0, 960, 540, 1920) and (540, 960, 1080, 1920).
                topLeftBounds = new RectF(0, bounds.top, bounds.centerX(), bounds.centerY());
                topRightBounds = new RectF(bounds.centerX(), bounds.top, bounds.right, bounds.centerY());
                bottomLeftBounds = new RectF(0, bounds.centerY(), bounds.centerX(), bounds.bottom);
                bottomRightBounds = new RectF(bounds.centerX(), bounds.centerY(), bounds.right, bounds.bottom);
                // The clip indices are not in reading order: index 2 is bottom-right and index 3
                // is bottom-left. Passing true asks for exact bounds, and since clipRect later
                // uses these rectangles, a curved path is clipped to its box, not its outline.
                paths.get(0).computeBounds(secondaryTopLeftClip, true);
                paths.get(1).computeBounds(secondaryTopRightClip, true);
                paths.get(2).computeBounds(secondaryBottomRightClip, true);
                paths.get(3).computeBounds(secondaryBottomLeftClip, true);
                break;
            case FOUR_MIRROR_DEFAULT:
                topLeftBounds = new RectF(0, bounds.top, bounds.centerX(), bounds.centerY());
                topRightBounds = new RectF(bounds.centerX(), bounds.top, bounds.right, bounds.centerY());
                bottomLeftBounds = new RectF(0, bounds.centerY(), bounds.centerX(), bounds.bottom);
                bottomRightBounds = new RectF(bounds.centerX(), bounds.centerY(), bounds.right, bounds.bottom);
                paths.get(0).computeBounds(secondaryTopLeftClip, true);
                paths.get(1).computeBounds(secondaryTopRightClip, true);
                paths.get(2).computeBounds(secondaryBottomRightClip, true);
                paths.get(3).computeBounds(secondaryBottomLeftClip, true);
                break;
        }

    }

    /**
     * Gives each bitmap a centered draw rect that covers its target area, then enlarges it by
     * scaleFactor. sX starts as the width ratio. If that leaves the scaled height short of the
     * area, the height ratio is used instead, so both sides are always covered. Example: a 540x960
     * quadrant and a 1000x1000 bitmap give sX 0.54 and a scaled height of 540, which is under 960,
     * so sX becomes 0.96. The half-width is then 500 * 0.96 * 1.1 = 528, and the rect runs from
     * -258 to 798 around center x 270.
     */
    private void computeDrawRects() {
        float sX, sY, left, right, bottom, top;
        switch (layout) {
            // Here the top-left rect takes its proportions from secondarySourceBitmap. The
            // remaining rects match the default branch.
            case FOUR_MIRROR_INVERTED:
                //primary rects
                sX = (topLeftBounds.width() * 1f) / (secondarySourceBitmap.getWidth() * 1f);
                sY = (secondarySourceBitmap.getHeight() * sX);
                // With a 1080x1920 bitmap in a 540x960 quadrant, the width ratio 0.5 gives a
                // scaled height of exactly 960, which is not less than 960, so sX stays 0.5.
                sX = sY < topLeftBounds.height() ? topLeftBounds.height() * 1f / (secondarySourceBitmap.getHeight() * 1f) : sX;
                // getWidth() / 2 is integer division before the float multiply, so a 1081-wide
                // bitmap counts as 1080.
                left = topLeftBounds.centerX() - secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                right = topLeftBounds.centerX() + secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                top = topLeftBounds.centerY() - secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = topLeftBounds.centerY() + secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryTopLeftRect = new RectF(left, top, right, bottom);

                sX = topRightBounds.width() * 1f / (topRightBitmap.getWidth() * 1f);
                sY = topRightBitmap.getHeight() * sX;
                sX = sY < topRightBounds.height() ? topRightBounds.height() * 1f / (topRightBitmap.getHeight() * 1f) : sX;
                left = topRightBounds.centerX() - topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = topRightBounds.centerX() + topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = topRightBounds.centerY() - topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = topRightBounds.centerY() + topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryTopRightRect = new RectF(left, top, right, bottom);


                sX = bottomLeftBounds.width() * 1f / (bottomLeftBitmap.getWidth() * 1f);
                sY = bottomLeftBitmap.getHeight() * sX;
                sX = sY < bottomLeftBounds.height() ? bottomLeftBounds.height() * 1f / (bottomLeftBitmap.getHeight() * 1f) : sX;
                left = bottomLeftBounds.centerX() - bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                right = bottomLeftBounds.centerX() + bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                top = bottomLeftBounds.centerY() - bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = bottomLeftBounds.centerY() + bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryBottomLeftRect = new RectF(left, top, right, bottom);

                sX = bottomRightBounds.width() * 1f / (bottomRightBitmap.getWidth() * 1f);
                sY = bottomRightBitmap.getHeight() * sX;
                sX = sY < bottomRightBounds.height() ? bottomRightBounds.height() * 1f / (bottomRightBitmap.getHeight() * 1f) : sX;
                left = bottomRightBounds.centerX() - bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = bottomRightBounds.centerX() + bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = bottomRightBounds.centerY() - bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = bottomRightBounds.centerY() + bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryBottomRightRect = new RectF(left, top, right, bottom);

                //secondary rects
                sX = secondaryTopLeftClip.width() * 1f / (secondarySourceBitmap.getWidth() * 1f);
                // The secondary rects cover their clip boxes the same way. The top-right,
                // bottom-left and bottom-right ones take their proportions from the primary
                // derived bitmaps, and draw stretches the secondary bitmaps to fit those rects.
                sY = secondarySourceBitmap.getHeight() * sX;
                sX = sY < secondaryTopLeftClip.height() ? secondaryTopLeftClip.height() * 1f / (secondarySourceBitmap.getHeight() * 1f) : sX;
                left = secondaryTopLeftClip.centerX() - secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryTopLeftClip.centerX() + secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryTopLeftClip.centerY() - secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryTopLeftClip.centerY() + secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryTopLeftRect = new RectF(left, top, right, bottom);

                sX = secondaryTopRightClip.width() * 1f / (topRightBitmap.getWidth() * 1f);
                sY = topRightBitmap.getHeight() * sX;
                sX = sY < secondaryTopRightClip.height() ? secondaryTopRightClip.height() * 1f / (topRightBitmap.getHeight() * 1f) : sX;
                left = secondaryTopRightClip.centerX() - topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryTopRightClip.centerX() + topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryTopRightClip.centerY() - topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryTopRightClip.centerY() + topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryTopRightRect = new RectF(left, top, right, bottom);

                sX = secondaryBottomLeftClip.width() * 1f / (bottomLeftBitmap.getWidth() * 1f);
                sY = bottomLeftBitmap.getHeight() * sX;
                sX = sY < secondaryBottomLeftClip.height() ? secondaryBottomLeftClip.height() * 1f / (bottomLeftBitmap.getHeight() * 1f) : sX;
                left = secondaryBottomLeftClip.centerX() - bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryBottomLeftClip.centerX() + bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryBottomLeftClip.centerY() - bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryBottomLeftClip.centerY() + bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryBottomLeftRect = new RectF(left, top, right, bottom);

                sX = secondaryBottomRightClip.width() * 1f / (bottomRightBitmap.getWidth() * 1f);
                sY = bottomRightBitmap.getHeight() * sX;
                sX = sY < secondaryBottomRightClip.height() ? secondaryBottomRightClip.height() * 1f / (bottomRightBitmap.getHeight() * 1f) : sX;
                left = secondaryBottomRightClip.centerX() - bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryBottomRightClip.centerX() + bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryBottomRightClip.centerY() - bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryBottomRightClip.centerY() + bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryBottomRightRect = new RectF(left, top, right, bottom);

                break;
            // Same computation as the inverted branch, except that the top-left rect is sized from
            // sourceBitmap.
            case FOUR_MIRROR_DEFAULT:
                //primary rects
                sX = (topLeftBounds.width() * 1f) / (sourceBitmap.getWidth() * 1f);
                sY = (sourceBitmap.getHeight() * sX);
                sX = sY < topLeftBounds.height() ? topLeftBounds.height() * 1f / (sourceBitmap.getHeight() * 1f) : sX;
                left = topLeftBounds.centerX() - sourceBitmap.getWidth() / 2 * sX * scaleFactor;
                right = topLeftBounds.centerX() + sourceBitmap.getWidth() / 2 * sX * scaleFactor;
                top = topLeftBounds.centerY() - sourceBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = topLeftBounds.centerY() + sourceBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryTopLeftRect = new RectF(left, top, right, bottom);

                sX = topRightBounds.width() * 1f / (topRightBitmap.getWidth() * 1f);
                sY = topRightBitmap.getHeight() * sX;
                sX = sY < topRightBounds.height() ? topRightBounds.height() * 1f / (topRightBitmap.getHeight() * 1f) : sX;
                left = topRightBounds.centerX() - topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = topRightBounds.centerX() + topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = topRightBounds.centerY() - topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = topRightBounds.centerY() + topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryTopRightRect = new RectF(left, top, right, bottom);


                sX = bottomLeftBounds.width() * 1f / (bottomLeftBitmap.getWidth() * 1f);
                sY = bottomLeftBitmap.getHeight() * sX;
                sX = sY < bottomLeftBounds.height() ? bottomLeftBounds.height() * 1f / (bottomLeftBitmap.getHeight() * 1f) : sX;
                left = bottomLeftBounds.centerX() - bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                right = bottomLeftBounds.centerX() + bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                top = bottomLeftBounds.centerY() - bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = bottomLeftBounds.centerY() + bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryBottomLeftRect = new RectF(left, top, right, bottom);

                sX = bottomRightBounds.width() * 1f / (bottomRightBitmap.getWidth() * 1f);
                sY = bottomRightBitmap.getHeight() * sX;
                sX = sY < bottomRightBounds.height() ? bottomRightBounds.height() * 1f / (bottomRightBitmap.getHeight() * 1f) : sX;
                left = bottomRightBounds.centerX() - bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = bottomRightBounds.centerX() + bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = bottomRightBounds.centerY() - bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = bottomRightBounds.centerY() + bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                primaryBottomRightRect = new RectF(left, top, right, bottom);

                //secondary rects
                sX = secondaryTopLeftClip.width() * 1f / (secondarySourceBitmap.getWidth() * 1f);
                sY = secondarySourceBitmap.getHeight() * sX;
                sX = sY < secondaryTopLeftClip.height() ? secondaryTopLeftClip.height() * 1f / (secondarySourceBitmap.getHeight() * 1f) : sX;
                left = secondaryTopLeftClip.centerX() - secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryTopLeftClip.centerX() + secondarySourceBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryTopLeftClip.centerY() - secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryTopLeftClip.centerY() + secondarySourceBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryTopLeftRect = new RectF(left, top, right, bottom);

                sX = secondaryTopRightClip.width() * 1f / (topRightBitmap.getWidth() * 1f);
                sY = topRightBitmap.getHeight() * sX;
                sX = sY < secondaryTopRightClip.height() ? secondaryTopRightClip.height() * 1f / (topRightBitmap.getHeight() * 1f) : sX;
                left = secondaryTopRightClip.centerX() - topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryTopRightClip.centerX() + topRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryTopRightClip.centerY() - topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryTopRightClip.centerY() + topRightBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryTopRightRect = new RectF(left, top, right, bottom);

                sX = secondaryBottomLeftClip.width() * 1f / (bottomLeftBitmap.getWidth() * 1f);
                sY = bottomLeftBitmap.getHeight() * sX;
                sX = sY < secondaryBottomLeftClip.height() ? secondaryBottomLeftClip.height() * 1f / (bottomLeftBitmap.getHeight() * 1f) : sX;
                left = secondaryBottomLeftClip.centerX() - bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryBottomLeftClip.centerX() + bottomLeftBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryBottomLeftClip.centerY() - bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryBottomLeftClip.centerY() + bottomLeftBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryBottomLeftRect = new RectF(left, top, right, bottom);

                sX = secondaryBottomRightClip.width() * 1f / (bottomRightBitmap.getWidth() * 1f);
                sY = bottomRightBitmap.getHeight() * sX;
                sX = sY < secondaryBottomRightClip.height() ? secondaryBottomRightClip.height() * 1f / (bottomRightBitmap.getHeight() * 1f) : sX;
                left = secondaryBottomRightClip.centerX() - bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                right = secondaryBottomRightClip.centerX() + bottomRightBitmap.getWidth() / 2 * sX * scaleFactor;
                top = secondaryBottomRightClip.centerY() - bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                bottom = secondaryBottomRightClip.centerY() + bottomRightBitmap.getHeight() / 2 * sX * scaleFactor;
                secondaryBottomRightRect = new RectF(left, top, right, bottom);
                break;
        }

    }

    /**
     * Moves the four images symmetrically about the center so the mirrored seams stay matched. A
     * drag of (+10, +5) moves top-left by (-10, -5), top-right by (+10, -5), bottom-left by (-10,
     * +5) and bottom-right by (+10, +5).
     */
    private void shiftDefaultLayout() {
        primaryTopLeftRect.offset(-deltaX, -deltaY);
        primaryTopRightRect.offset(deltaX, -deltaY);
        primaryBottomLeftRect.offset(-deltaX, deltaY);
        primaryBottomRightRect.offset(deltaX, deltaY);

        secondaryTopLeftRect.offset(-deltaX, -deltaY);
        secondaryTopRightRect.offset(deltaX, -deltaY);
        secondaryBottomLeftRect.offset(-deltaX, deltaY);
        secondaryBottomRightRect.offset(deltaX, deltaY);

        //secondary boundary checks: undo the move if any image no longer covers its clip
        if (secondaryTopLeftRect.left > secondaryTopLeftClip.left || secondaryTopLeftRect.right < secondaryTopLeftClip.right || secondaryTopLeftRect.top > secondaryTopLeftClip.top || secondaryTopLeftRect.bottom < secondaryTopLeftClip.bottom ||
                secondaryTopRightRect.left > secondaryTopRightClip.left || secondaryTopRightRect.right < secondaryTopRightClip.right || secondaryTopRightRect.top > secondaryTopRightClip.top || secondaryTopRightRect.bottom < secondaryTopRightClip.bottom ||
                secondaryBottomRightRect.left > secondaryBottomRightClip.left || secondaryBottomRightRect.right < secondaryBottomRightClip.right || secondaryBottomRightRect.top > secondaryBottomRightClip.top || secondaryBottomRightRect.bottom < secondaryBottomRightClip.bottom ||
                secondaryBottomLeftRect.left > secondaryBottomLeftClip.left || secondaryBottomLeftRect.right < secondaryBottomLeftClip.right || secondaryBottomLeftRect.top > secondaryBottomLeftClip.top || secondaryBottomLeftRect.bottom < secondaryBottomLeftClip.bottom
        ) {
            // Each offset here exactly reverses the one above. Because the four secondary rects
            // move as one group, a single uncovered clip cancels the whole group's move for this
            // event and keeps them symmetric.
            secondaryTopLeftRect.offset(deltaX, deltaY);
            secondaryTopRightRect.offset(-deltaX, deltaY);
            secondaryBottomLeftRect.offset(deltaX, -deltaY);
            secondaryBottomRightRect.offset(-deltaX, -deltaY);
        }
        // The primary group is checked and reverted separately from the secondary group, so one
        // group can move while the other stays put. Take a 540-wide quadrant with its rect at
        // -27..567. A total rightward drag of 27 px leaves the top-left right edge at 540, which
        // is kept. One more pixel makes it 539, under 540, so that event is reverted rather than
        // clamped.
        if (primaryBottomLeftRect.left > bottomLeftBounds.left || primaryBottomLeftRect.right < bottomLeftBounds.right || primaryBottomLeftRect.top > bottomLeftBounds.top || primaryBottomLeftRect.bottom < bottomLeftBounds.bottom ||
                primaryTopLeftRect.left > topLeftBounds.left || primaryTopLeftRect.right < topLeftBounds.right || primaryTopLeftRect.top > topLeftBounds.top || primaryTopLeftRect.bottom < topLeftBounds.bottom ||
                primaryBottomRightRect.left > bottomRightBounds.left || primaryBottomRightRect.right < bottomRightBounds.right || primaryBottomRightRect.top > bottomRightBounds.top || primaryBottomRightRect.bottom < bottomRightBounds.bottom ||
                primaryTopRightRect.left > topRightBounds.left || primaryTopRightRect.right < topRightBounds.right || primaryTopRightRect.top > topRightBounds.top || primaryTopRightRect.bottom < topRightBounds.bottom
        ) {
            primaryTopLeftRect.offset(deltaX, deltaY);
            primaryTopRightRect.offset(-deltaX, deltaY);
            primaryBottomLeftRect.offset(deltaX, -deltaY);
            primaryBottomRightRect.offset(-deltaX, -deltaY);
        }

    }

    /**
     * The offsets are the reverse of the default layout, so the top-left image moves with the
     * finger. The right pair (top-right and bottom-right) and the left pair are each reverted as a
     * unit.
     */
    private void shiftInvertedLayout() {
        primaryBottomRightRect.offset(-deltaX, -deltaY);
        primaryBottomLeftRect.offset(deltaX, -deltaY);
        primaryTopRightRect.offset(-deltaX, deltaY);
        primaryTopLeftRect.offset(deltaX, deltaY);

        // True when the bottom-right rect's vertical span no longer contains topLeftBounds.top,
        // the top edge of bounds. The two offsets below reverse this pair's move exactly.
        boolean rightRestored = primaryBottomRightRect.bottom < topLeftBounds.top || primaryBottomRightRect.top > topLeftBounds.top;
        if (rightRestored) {
            primaryBottomRightRect.offset(deltaX, deltaY);
            primaryTopRightRect.offset(deltaX, -deltaY);
        }
        // The same test for the left pair, using the bottom-left rect and topRightBounds.top,
        // which is the same y value.
        boolean leftRestored = primaryBottomLeftRect.bottom < topRightBounds.top || primaryBottomLeftRect.top > topRightBounds.top;
        if (leftRestored) {
            primaryBottomLeftRect.offset(-deltaX, deltaY);
            primaryTopLeftRect.offset(-deltaX, -deltaY);
        }
        // Horizontal test: the bottom-right rect's span must still contain topLeftBounds.left. The
        // !rightRestored guard stops the pair being undone twice, which would push it backward
        // past its start.
        if (!rightRestored && (primaryBottomRightRect.left > topLeftBounds.left || primaryBottomRightRect.right < topLeftBounds.left)) {
            primaryTopRightRect.offset(deltaX, -deltaY);
            primaryBottomRightRect.offset(deltaX, deltaY);
        }
        // The same horizontal test for the left pair, checked on the top-left rect and guarded so
        // an already reverted pair is not undone again.
        if (!leftRestored && (primaryTopLeftRect.left > topLeftBounds.left || primaryTopLeftRect.right < topLeftBounds.left)) {
            primaryTopLeftRect.offset(-deltaX, -deltaY);
            primaryBottomLeftRect.offset(-deltaX, deltaY);
        }

        //////////////////secondary
        secondaryBottomRightRect.offset(-deltaX, -deltaY);
        // The secondary rects move in the same directions as the primary ones but have no revert
        // step in this layout, so they follow the whole drag.
        secondaryBottomLeftRect.offset(deltaX, -deltaY);
        secondaryTopRightRect.offset(-deltaX, deltaY);
        secondaryTopLeftRect.offset(deltaX, deltaY);
    }

    /**
     * Each image is wrapped in save and restore so its clip applies only to that draw. The
     * primaries are drawn first and the secondaries over them. A null source rect stretches the
     * whole bitmap into the draw rect, and the clip cuts off the overscan outside the region.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(topLeftBounds);
        canvas.drawBitmap(sourceBitmap, null, primaryTopLeftRect, null);
        canvas.restore();

        canvas.save();
        canvas.clipRect(topRightBounds);
        canvas.drawBitmap(topRightBitmap, null, primaryTopRightRect, null);
        canvas.restore();

        canvas.save();
        canvas.clipRect(bottomLeftBounds);
        canvas.drawBitmap(bottomLeftBitmap, null, primaryBottomLeftRect, null);
        canvas.restore();

        canvas.save();
        canvas.clipRect(bottomRightBounds);
        canvas.drawBitmap(bottomRightBitmap, null, primaryBottomRightRect, null);
        canvas.restore();

        if (secondaryTopLeftClip != null) {
            canvas.save();
            canvas.clipRect(secondaryTopLeftClip);
            // The secondary top-left region shows secondarySourceBitmap itself, not a derived
            // copy.
            canvas.drawBitmap(secondarySourceBitmap, null, secondaryTopLeftRect, null);
            canvas.restore();
        }
        if (secondaryTopRightClip != null) {
            canvas.save();
            canvas.clipRect(secondaryTopRightClip);
            canvas.drawBitmap(secondaryTopRightBitmap, null, secondaryTopRightRect, null);
            canvas.restore();
        }
        if (secondaryBottomLeftClip != null) {
            canvas.save();
            canvas.clipRect(secondaryBottomLeftClip);
            canvas.drawBitmap(secondaryBottomLeftBitmap, null, secondaryBottomLeftRect, null);
            canvas.restore();
        }
        if (secondaryBottomRightClip != null) {
            canvas.save();
            canvas.clipRect(secondaryBottomRightClip);
            canvas.drawBitmap(secondaryBottomRightBitmap, null, secondaryBottomRightRect, null);
            canvas.restore();
        }

    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void release() {
        if (bottomLeftBitmap != null) {
            bottomLeftBitmap.recycle();
            bottomLeftBitmap = null;
        }
        if (bottomRightBitmap != null) {
            bottomRightBitmap.recycle();
            bottomRightBitmap = null;
        }

        if (topRightBitmap != null) {
            topRightBitmap.recycle();
            topRightBitmap = null;
        }
        if (secondaryBottomLeftBitmap != null) {
            secondaryBottomLeftBitmap.recycle();
            secondaryBottomLeftBitmap = null;
        }
        if (secondaryBottomRightBitmap != null) {
            secondaryBottomRightBitmap.recycle();
            secondaryBottomRightBitmap = null;
        }

        if (secondaryTopRightBitmap != null) {
            secondaryTopRightBitmap.recycle();
            secondaryTopRightBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        if (bottomLeftBitmap != null) {
            bottomLeftBitmap.recycle();
            bottomLeftBitmap = null;
        }
        if (bottomRightBitmap != null) {
            bottomRightBitmap.recycle();
            bottomRightBitmap = null;
        }

        if (topRightBitmap != null) {
            topRightBitmap.recycle();
            topRightBitmap = null;
        }
        if (secondaryBottomLeftBitmap != null) {
            secondaryBottomLeftBitmap.recycle();
            secondaryBottomLeftBitmap = null;
        }
        if (secondaryBottomRightBitmap != null) {
            secondaryBottomRightBitmap.recycle();
            secondaryBottomRightBitmap = null;
        }

        if (secondaryTopRightBitmap != null) {
            secondaryTopRightBitmap.recycle();
            secondaryTopRightBitmap = null;
        }
    }

    @Override
    public void setReflectionType(ReflectionType reflectionType) {

    }

    @Override
    public ReflectionType getReflectionType() {
        return null;
    }

    @Override
    public int getShape() {
        return 0;
    }
}
