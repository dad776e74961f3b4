/*
 * Shows a bitmap next to its own reflection. The view is halved along one axis, and the source is
 * drawn clipped to one half and a flipped copy clipped to the other, with both images meeting at
 * the center line. The chosen side decides which half holds the reflection and which flip is made.
 * Single-finger drags slide the two images in opposite directions along that axis, and a move is
 * undone if the source would stop covering the center line. Angle and orientation are used only
 * while building the flipped copy; the setters just store values that MirrorManager reads back
 * when it rebuilds.
 */
package com.km.multicamera.twodmirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.multicamera.threedmirrors.mirror.MirrorBitmaps;
import com.km.multicamera.threedmirrors.mirror.ReflectionType;

public class TwoMirror implements Mirror {
    private MirrorSide side = MirrorSide.LEFT_MIRROR;
    private Bitmap source, mirrorBitmap;
    private Context context;
    private Rect sourceBounds, mirrorBounds, sourceDest, mirrorDest, sourceClip, mirrorClip;
    /**
     * deltaX and deltaY hold the distance of the latest move; along the mirror axis, a positive
     * value means the finger moved away from the center.
     */
    private int width, height, halfWidth, halfHeight, deltaX, deltaY, lastTouchX, lastTouchY;
    /**
     * Both defaults are replaced by the constructor arguments.
     */
    private int angle = -1;
    private ReflectionType orientation = ReflectionType.NORMAL;

    public TwoMirror(Context context, Bitmap source, int width, int height, MirrorSide side, int angle, ReflectionType orientation) {
        super();
        this.orientation = orientation;
        this.angle = angle;
        this.context = context;
        this.side = side;
        this.source = source;
        this.width = width;
        this.height = height;
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // Must precede computeBounds and setDestRects, which read the size of mirrorBitmap.
        this.loadFlippedBitmap();
        this.setClipRegions();
        this.computeBounds();
        this.setDestRects();
    }

    private void loadFlippedBitmap() {
        // Left and right sides share a horizontal flip, and top and bottom share a vertical one;
        // the side only changes placement.
        switch (this.side) {
            case LEFT_MIRROR:
                mirrorBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), source, this.angle, this.orientation);
                break;
            case RIGHT_MIRROR:
                mirrorBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(), source, this.angle, this.orientation);
                break;
            case TOP_MIRROR:
                mirrorBitmap = MirrorBitmaps.mirrorVertically(context.getResources(), source, this.angle, this.orientation);
                break;
            case BOTTOM_MIRROR:
                mirrorBitmap = MirrorBitmaps.mirrorVertically(context.getResources(), source, this.angle, this.orientation);
                break;
        }
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.deltaX = (int) event.getX();
                this.deltaY = (int) event.getY();
                this.lastTouchX = (int) event.getX();
                this.lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the axis used by the chosen side gets the center-relative sign; the other
                // delta is the raw drag and is ignored by the adjust methods. Example with
                // halfWidth 540: moves from 300 to 290 and from 700 to 710 both give deltaX 10.
                if (this.side == MirrorSide.LEFT_MIRROR || this.side == MirrorSide.RIGHT_MIRROR) {
                    if (this.halfWidth >= event.getX())
                        this.deltaX = (int) (this.lastTouchX - event.getX());
                    else this.deltaX = (int) (event.getX() - this.lastTouchX);
                } else this.deltaX = (int) (event.getX() - this.lastTouchX);
                if (this.side == MirrorSide.TOP_MIRROR || this.side == MirrorSide.BOTTOM_MIRROR) {
                    if (this.halfHeight >= event.getY())
                        this.deltaY = (int) (this.lastTouchY - event.getY());
                    else this.deltaY = (int) (event.getY() - this.lastTouchY);
                } else this.deltaY = (int) (event.getY() - this.lastTouchY);
                switch (this.side) {
                    case BOTTOM_MIRROR:
                        this.adjustForBottom();
                        break;
                    case LEFT_MIRROR:
                        this.adjustForLeft();
                        break;
                    case RIGHT_MIRROR:
                        this.adjustForRight();
                        break;
                    case TOP_MIRROR:
                        this.adjustForTop();
                        break;
                }
                // Saved after adjusting, so the next move measures only from this event.
                this.lastTouchX = (int) event.getX();
                this.lastTouchY = (int) event.getY();
                break;
        }
    }

    private void setClipRegions() {
        // The side names the half that holds the reflection, and the source takes the opposite
        // half. Halves use integer division, so with an odd size the right or lower half is one
        // pixel larger.
        switch (this.side) {
            case LEFT_MIRROR:
                this.sourceClip = new Rect(this.halfWidth, 0, this.width, this.height);
                this.mirrorClip = new Rect(0, 0, halfWidth, height);
                break;
            case RIGHT_MIRROR:
                this.mirrorClip = new Rect(this.halfWidth, 0, this.width, this.height);
                this.sourceClip = new Rect(0, 0, halfWidth, height);
                break;
            case TOP_MIRROR:
                this.sourceClip = new Rect(0, this.halfHeight, this.width, this.height);
                this.mirrorClip = new Rect(0, 0, width, halfHeight);
                break;
            case BOTTOM_MIRROR:
                this.mirrorClip = new Rect(0, this.halfHeight, this.width, this.height);
                this.sourceClip = new Rect(0, 0, width, halfHeight);
                break;
        }
    }

    private void setDestRects() {
        // The source and its copy abut at the center line and are centered on the other axis.
        // Example: LEFT_MIRROR with an 800x600 source in a 1080x1920 view gives sourceDest (540,
        // 660, 1340, 1260) and mirrorDest (-260, 660, 540, 1260). An odd bitmap dimension loses a
        // pixel when halved, so the bitmap is drawn one pixel smaller on that axis.
        switch (this.side) {
            case LEFT_MIRROR:
                this.sourceDest = new Rect(this.halfWidth, this.halfHeight - this.source.getHeight() / 2, this.halfWidth + this.source.getWidth(), this.halfHeight + this.source.getHeight() / 2);
                this.mirrorDest = new Rect(this.halfWidth - mirrorBitmap.getWidth(), this.halfHeight - mirrorBitmap.getHeight() / 2, this.halfWidth, this.halfHeight + mirrorBitmap.getHeight() / 2);
                break;
            case RIGHT_MIRROR:
                this.sourceDest = new Rect(this.halfWidth - source.getWidth(), this.halfHeight - this.source.getHeight() / 2, this.halfWidth, this.halfHeight + this.source.getHeight() / 2);
                this.mirrorDest = new Rect(this.halfWidth, this.halfHeight - mirrorBitmap.getHeight() / 2, this.halfWidth + mirrorBitmap.getWidth(), this.halfHeight + mirrorBitmap.getHeight() / 2);
                break;
            case TOP_MIRROR:
                this.sourceDest = new Rect(this.halfWidth - this.source.getWidth() / 2, this.halfHeight, this.halfWidth + this.source.getWidth() / 2, this.halfHeight + this.source.getHeight());
                this.mirrorDest = new Rect(this.halfWidth - mirrorBitmap.getWidth() / 2, this.halfHeight - mirrorBitmap.getHeight(), this.halfWidth + mirrorBitmap.getWidth() / 2, this.halfHeight);
                break;
            case BOTTOM_MIRROR:
                this.sourceDest = new Rect(this.halfWidth - source.getWidth() / 2, this.halfHeight - this.source.getHeight(), this.halfWidth + this.source.getWidth() / 2, this.halfHeight);
                this.mirrorDest = new Rect(this.halfWidth - mirrorBitmap.getWidth() / 2, this.halfHeight, this.halfWidth + mirrorBitmap.getWidth() / 2, this.halfHeight + mirrorBitmap.getHeight());
                break;
        }

    }

    private void computeBounds() {
        this.sourceBounds = new Rect(0, 0, source.getWidth(), source.getHeight());
        this.mirrorBounds = new Rect(0, 0, mirrorBitmap.getWidth(), mirrorBitmap.getHeight());
    }

    private void adjustForBottom() {
        // sourceClip.bottom equals halfHeight and the source starts with its bottom on it, so an
        // outward drag lifts the bottom above it and is undone. An inward drag is kept until the
        // source's top passes the center.
        this.sourceDest.offset(0, -deltaY);
        mirrorDest.offset(0, deltaY);
        if (this.sourceDest.top > this.sourceClip.bottom || this.sourceDest.bottom < this.sourceClip.bottom) {
            this.sourceDest.offset(0, deltaY);
            mirrorDest.offset(0, -deltaY);
        }
    }

    private void adjustForLeft() {
        // sourceClip.left is halfWidth, and the source starts with its left edge on it. An outward
        // drag of 10 makes left 550 and is undone, while an inward drag of 10 gives 530 and stays,
        // until the right edge passes the center.
        this.sourceDest.offset(deltaX, 0);
        mirrorDest.offset(-deltaX, 0);
        if (this.sourceDest.left > this.sourceClip.left || this.sourceDest.right < this.sourceClip.left) {
            this.sourceDest.offset(-deltaX, 0);
            mirrorDest.offset(deltaX, 0);
        }
    }

    private void adjustForRight() {
        // The source lies in the left half here, so the test is against its clip's right edge,
        // halfWidth.
        this.sourceDest.offset(-deltaX, 0);
        mirrorDest.offset(deltaX, 0);
        if (this.sourceDest.right < this.sourceClip.right || this.sourceDest.left > this.sourceClip.right) {
            this.sourceDest.offset(deltaX, 0);
            mirrorDest.offset(-deltaX, 0);
        }
    }

    private void adjustForTop() {
        // The source lies in the lower half, so it must keep straddling halfHeight, its clip's
        // top.
        this.sourceDest.offset(0, deltaY);
        mirrorDest.offset(0, -deltaY);
        if (this.sourceDest.bottom < this.sourceClip.top || this.sourceDest.top > this.sourceClip.top) {
            this.sourceDest.offset(0, -deltaY);
            mirrorDest.offset(0, deltaY);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Events with more than one pointer are dropped, so lastTouchX and lastTouchY keep the
        // last single-finger position.
        if (event.getPointerCount() <= 1) {
            this.handleTouch(event);
        }
    }

    @Override
    public void setOrientation(ReflectionType type) {
        this.orientation = type;
    }

    @Override
    public ReflectionType getOrientation() {
        return orientation;
    }

    @Override
    public int getAngle() {
        return this.angle;
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring after each clip keeps the two halves from clipping each other out, since
        // clipRect intersects with the current clip.
        canvas.save();
        canvas.clipRect(sourceClip);
        // The source can be recycled by MirrorManager.release, so it is skipped once recycled; the
        // reflection is a separate bitmap made at construction.
        if (source != null && !source.isRecycled())
            canvas.drawBitmap(source, sourceBounds, sourceDest, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(mirrorClip);
        canvas.drawBitmap(mirrorBitmap, mirrorBounds, mirrorDest, null);
        canvas.restore();
    }

    @Override
    public void setAngle(int angle) {
        // Changing the angle here does not rebuild the flipped copy; it takes effect only when
        // MirrorManager reads it through getAngle to build a new mirror.
        this.angle = angle;
    }

    @Override
    public void recycle() {

    }

    public enum MirrorSide {
        LEFT_MIRROR, RIGHT_MIRROR, TOP_MIRROR, BOTTOM_MIRROR
    }
}
