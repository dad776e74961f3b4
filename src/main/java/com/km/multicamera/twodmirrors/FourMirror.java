/*
 * Builds a four-way kaleidoscope from one bitmap. The view is cut into four fixed quadrants. The
 * source, its left-right flip, its top-bottom flip and its double flip are each drawn clipped to
 * one quadrant, with one corner pinned to the view's center. The constructor must run its four
 * setup steps in order, because the bounds read the flipped copies and the destinations read the
 * bounds. Single-finger drags become outward or inward deltas that shift all four destination
 * rectangles symmetrically, and a move is partly undone when a copy would stop covering a center
 * line.
 */
package com.km.multicamera.twodmirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.multicamera.threedmirrors.mirror.MirrorBitmaps;
import com.km.multicamera.threedmirrors.mirror.ReflectionType;

public class FourMirror implements Mirror {
    private FourMirrorMode mode = FourMirrorMode.FOUR_MIRROR_DEFAULT;
    /**
     * The three flipped copies are created here and freed by recycle, while source is owned by the
     * caller.
     */
    private Bitmap source, horizontalFlip, verticalFlip, diagonalFlip;
    /**
     * Bounds rectangles cover each whole bitmap and serve as draw sources, clip rectangles are
     * fixed view quadrants, and dest rectangles start at the view center and are moved by drags.
     */
    private Rect sourceBounds, horizontalBounds, diagonalBounds, verticalBounds, horizontalClip,
            verticalClip, sourceClip, diagonalClip, sourceDest,
            horizontalDest, verticalDest, diagonalDest;
    /**
     * deltaX and deltaY hold the distance of the latest move, signed so that a positive value
     * means the finger moved away from the view's center.
     */
    private int height, width, lastTouchX, lastTouchY, deltaX, deltaY,
            halfHeight, halfWidth;
    private Context context;

    public FourMirror(Context context, Bitmap source, int width, int height, FourMirrorMode mode) {
        super();
        this.context = context;
        this.mode = mode;
        this.source = source;
        this.height = height;
        this.width = width;
        this.halfHeight = height / 2;
        this.halfWidth = width / 2;
        // Order matters: computeBounds reads the flipped bitmaps and setDestRects reads the
        // bounds, so swapping these calls would dereference null fields.
        this.loadFlippedBitmaps();
        this.setClipRegions();
        this.computeBounds();
        this.setDestRects();
    }

    private void loadFlippedBitmaps() {
        horizontalFlip = MirrorBitmaps.mirrorHorizontally(context.getResources(), source, -1, null);
        verticalFlip = MirrorBitmaps.mirrorVertically(context.getResources(), source, -1, null);
        // Flipping the vertical copy horizontally yields a copy mirrored on both axes.
        diagonalFlip = MirrorBitmaps.mirrorHorizontally(context.getResources(), verticalFlip, -1, null);
    }

    private void handleTouch(MotionEvent event) {
        // DOWN also loads deltaX and deltaY with the raw touch position, but they are only
        // consumed on MOVE, after being recomputed; other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.deltaX = (int) event.getX();
                this.deltaY = (int) event.getY();
                this.lastTouchX = (int) event.getX();
                this.lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with halfWidth 540: in the left half a move from 300 to 290 gives deltaX
                // 10, and in the right half a move from 700 to 710 also gives 10, so a positive
                // value means away from center. The vertical delta works the same with halfHeight.
                if (this.halfWidth >= event.getX())
                    this.deltaX = (int) (this.lastTouchX - event.getX());
                else
                    this.deltaX = (int) (event.getX() - this.lastTouchX);
                if (this.halfHeight >= event.getY())
                    this.deltaY = (int) (this.lastTouchY - event.getY());
                else
                    this.deltaY = (int) (event.getY() - this.lastTouchY);
                switch (this.mode) {
                    case FOUR_MIRROR_INVERTED:
                        this.adjustForInverted();
                        break;
                    case FOUR_MIRROR_DEFAULT:
                        this.adjustForDefault();
                        break;
                }
                // Storing the position after adjusting makes each MOVE apply only the distance
                // since the previous event.
                this.lastTouchX = (int) event.getX();
                this.lastTouchY = (int) event.getY();
                break;
        }
    }

    @Override
    public void setOrientation(ReflectionType type) {

    }

    @Override
    public ReflectionType getOrientation() {
        // When MirrorManager switches from this mirror to a two-way one, this null and the 0 from
        // getAngle are handed to the new TwoMirror.
        return null;
    }

    @Override
    public int getAngle() {
        return 0;
    }

    /**
     * Quadrants use integer halves, so with an odd size the right or lower quadrants are one pixel
     * larger. Default places the source top-left and the double flip bottom-right; inverted swaps
     * those diagonally and likewise swaps the two single flips.
     */
    private void setClipRegions() {
        switch (this.mode) {
            case FOUR_MIRROR_INVERTED:
                sourceClip = new Rect(this.halfWidth, this.halfHeight, this.width, this.height);
                horizontalClip = new Rect(0, this.halfHeight, this.halfWidth, this.height);
                verticalClip = new Rect(this.halfWidth, 0, this.width, this.height / 2);
                diagonalClip = new Rect(0, 0, this.halfWidth, this.height / 2);
                break;
            case FOUR_MIRROR_DEFAULT:
                sourceClip = new Rect(0, 0, this.halfWidth, this.height / 2);
                horizontalClip = new Rect(this.halfWidth, 0, this.width, this.height / 2);
                verticalClip = new Rect(0, this.halfHeight, this.halfWidth, this.height);
                diagonalClip = new Rect(this.halfWidth, this.halfHeight, this.width, this.height);
                break;
        }

    }

    /**
     * Each destination keeps the bitmap at its natural size, with one corner at the view center,
     * reaching into its own quadrant. Example: a 400x300 source in a 1080x1920 default view gets
     * sourceDest (140, 660, 540, 960), ending exactly at the center. In inverted mode the
     * horizontal destination takes its size from the vertical copy, and the vertical destination
     * from the horizontal copy.
     */
    private void setDestRects() {
        switch (this.mode) {
            case FOUR_MIRROR_INVERTED:
                sourceDest = new Rect(this.halfWidth, this.halfHeight,
                        this.halfWidth + sourceBounds.width(),
                        this.halfHeight + sourceBounds.height());
                horizontalDest = new Rect(this.halfWidth - verticalBounds.width(),
                        this.halfHeight,
                        this.halfWidth, this.halfHeight
                        + verticalBounds.height());
                verticalDest = new Rect(this.halfWidth,
                        this.halfHeight - horizontalBounds.height(),
                        this.halfWidth + horizontalBounds.width(),
                        this.halfHeight);
                diagonalDest = new Rect(this.halfWidth - sourceBounds.width(),
                        this.halfHeight - sourceBounds.height(),
                        this.halfWidth,
                        this.halfHeight);
                break;
            case FOUR_MIRROR_DEFAULT:
                sourceDest = new Rect(this.halfWidth - sourceBounds.width(),
                        this.halfHeight - sourceBounds.height(),
                        this.halfWidth,
                        this.halfHeight);
                horizontalDest = new Rect(this.halfWidth,
                        this.halfHeight - (horizontalBounds.height()),
                        this.halfWidth + (horizontalBounds.width()),
                        this.halfHeight);
                verticalDest = new Rect(this.halfWidth - (verticalBounds.width()),
                        this.halfHeight,
                        this.halfWidth,
                        this.halfHeight + (verticalBounds.height()));
                diagonalDest = new Rect(this.halfWidth,
                        this.halfHeight,
                        this.halfWidth + sourceBounds.width(),
                        this.halfHeight + sourceBounds.height());
                break;
        }

    }

    private void computeBounds() {
        sourceBounds = new Rect(0, 0, source.getWidth(), source.getHeight());
        verticalBounds = new Rect(0, 0, this.verticalFlip.getWidth(),
                this.verticalFlip.getHeight());
        diagonalBounds = new Rect(0, 0, this.diagonalFlip.getWidth(),
                this.diagonalFlip.getHeight());
        horizontalBounds = new Rect(0, 0, this.horizontalFlip.getWidth(),
                this.horizontalFlip.getHeight());
    }

    private void adjustForDefault() {
        // A positive delta moves each copy toward the outer corner of its quadrant, and a negative
        // one pulls all four inward, keeping the images mirror-symmetric about the center.
        this.sourceDest.offset(-deltaX, -deltaY);
        this.horizontalDest.offset(deltaX, -deltaY);
        this.verticalDest.offset(-deltaX, deltaY);
        this.diagonalDest.offset(deltaX, deltaY);

        // revert source and vertical when the vertical copy no longer spans its clip's top edge
        if (this.verticalDest.bottom < this.verticalClip.top
                || this.verticalDest.top > this.verticalClip.top) {
            this.sourceDest.offset(deltaX, deltaY);
            this.verticalDest.offset(deltaX, -deltaY);
        }
        // revert horizontal and diagonal when the diagonal copy no longer spans its clip's top edge
        if (this.diagonalDest.bottom < this.diagonalClip.top
                || this.diagonalDest.top > this.diagonalClip.top) {
            this.horizontalDest.offset(-deltaX, deltaY);
            this.diagonalDest.offset(-deltaX, -deltaY);
        }
        // revert source and horizontal when the horizontal copy no longer spans its clip's left edge
        if (this.horizontalDest.left > this.horizontalClip.left
                || this.horizontalDest.right < this.horizontalClip.left) {
            this.sourceDest.offset(deltaX, deltaY);
            this.horizontalDest.offset(-deltaX, deltaY);
        }
        // revert vertical and diagonal when the diagonal copy no longer spans its clip's left edge
        if (this.diagonalDest.left > this.diagonalClip.left
                || this.diagonalDest.right < this.diagonalClip.left) {
            this.verticalDest.offset(deltaX, -deltaY);
            this.diagonalDest.offset(-deltaX, -deltaY);
        }
    }

    private void adjustForInverted() {
        // The inverted quadrants mirror the default ones, so the signs are reversed per copy to
        // keep outward drags moving each image toward its outer corner.
        this.diagonalDest.offset(-deltaX, -deltaY);
        this.verticalDest.offset(deltaX, -deltaY);
        this.horizontalDest.offset(-deltaX, deltaY);
        this.sourceDest.offset(deltaX, deltaY);

        // revert diagonal and horizontal when the diagonal copy no longer spans the source clip's top edge
        if (this.diagonalDest.bottom < sourceClip.top
                || this.diagonalDest.top > sourceClip.top) {
            this.diagonalDest.offset(deltaX, deltaY);
            this.horizontalDest.offset(deltaX, -deltaY);
        }
        // revert vertical and source when the vertical copy no longer spans the horizontal clip's top edge
        if (this.verticalDest.bottom < horizontalClip.top
                || this.verticalDest.top > horizontalClip.top) {
            this.verticalDest.offset(-deltaX, deltaY);
            this.sourceDest.offset(-deltaX, -deltaY);
        }
        // revert horizontal and diagonal when the diagonal copy no longer spans the source clip's left edge
        if (this.diagonalDest.left > sourceClip.left
                || this.diagonalDest.right < sourceClip.left) {
            this.horizontalDest.offset(deltaX, -deltaY);
            this.diagonalDest.offset(deltaX, deltaY);
        }
        // revert source and vertical when the source no longer spans its clip's left edge
        if (this.sourceDest.left > sourceClip.left
                || this.sourceDest.right < sourceClip.left) {
            this.sourceDest.offset(-deltaX, -deltaY);
            this.verticalDest.offset(-deltaX, deltaY);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Events with two or more pointers are dropped entirely, including their MOVE updates, so
        // lastTouchX and lastTouchY keep the last single-finger position.
        if (event.getPointerCount() <= 1) {
            this.handleTouch(event);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Each draw is wrapped in save and restore because clipRect intersects with the current
        // clip; since the quadrants do not overlap, later draws would otherwise be clipped to
        // nothing.
        canvas.save();
        canvas.clipRect(this.sourceClip);
        canvas.drawBitmap(source, this.sourceBounds, this.sourceDest, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(this.horizontalClip);
        canvas.drawBitmap(this.horizontalFlip, this.horizontalBounds, this.horizontalDest, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(this.verticalClip);
        canvas.drawBitmap(this.verticalFlip, this.verticalBounds, this.verticalDest, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(this.diagonalClip);
        canvas.drawBitmap(this.diagonalFlip, this.diagonalBounds, this.diagonalDest, null);
        canvas.restore();
    }

    @Override
    public void setAngle(int angle) {

    }

    @Override
    public void recycle() {
        // Only the flipped copies are freed; the source bitmap is shared and recycled by
        // MirrorManager.release.
        if (this.verticalFlip != null)
            this.verticalFlip.recycle();
        if (this.diagonalFlip != null)
            this.diagonalFlip.recycle();
        if (this.horizontalFlip != null)
            this.horizontalFlip.recycle();
    }

    /**
     * DEFAULT draws the unflipped source in the top-left quadrant, and INVERTED draws it in the
     * bottom-right one.
     */
    public enum FourMirrorMode {
        FOUR_MIRROR_DEFAULT,
        FOUR_MIRROR_INVERTED
    }
}
