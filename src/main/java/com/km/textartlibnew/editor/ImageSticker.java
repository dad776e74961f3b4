/*
 * Models one bitmap sticker as an axis-aligned box (left, top, right, bottom) plus a rotation
 * about its centre. The touch controller fills an ItemRenderer with centre, scale and angle, and
 * applyRenderer copies those in and rebuilds the box from the bitmap size times the scale. Hit
 * tests turn the touch point back by the rotation so they can compare against the unrotated box.
 * draw rotates the canvas by the same angle before stretching the bitmap into the box. A sticker
 * built as background ignores the renderer and reports no handles.
 */
package com.km.textartlibnew.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A picture placed over the text editor: centre, scale and rotation (radians) set by the touch
 * controller through {@link ItemRenderer}, corner handles for delete / edit / flip / rotate.
 */
public class ImageSticker implements Cloneable {

    /**
     * The layout of one item as the touch controller computes it: centre, uniform scale, per-axis
     * scale and angle (radians), each with a flag telling whether the item takes it.
     */
    public static class ItemRenderer {
        /**
         * The scales default to 1 so that a renderer nobody has set does not collapse an item to
         * zero size.
         */
        private float x, y, scale = 1f, scaleX = 1f, scaleY = 1f, angle;
        private boolean hasScale, hasXY, hasAngle;

        /**
         * Zero scales are replaced by 1, so passing scale 0 reads back as 1 and the item cannot
         * vanish that way; negative values are stored unchanged.
         */
        public void set(float x, float y, boolean hasScale, float scale, boolean hasXY, float scaleX, float scaleY,
                        boolean hasAngle, float angle) {
            this.x = x;
            this.y = y;
            this.hasScale = hasScale;
            this.scale = scale == 0f ? 1f : scale;
            this.hasXY = hasXY;
            this.scaleX = scaleX == 0f ? 1f : scaleX;
            this.scaleY = scaleY == 0f ? 1f : scaleY;
            this.hasAngle = hasAngle;
            this.angle = angle;
        }

        /**
         * Does exactly the same as set under a second name.
         */
        public void render(float x, float y, boolean hasScale, float scale, boolean hasXY, float scaleX, float scaleY,
                           boolean hasAngle, float angle) {
            set(x, y, hasScale, scale, hasXY, scaleX, scaleY, hasAngle, angle);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }

        /**
         * These flags are package-private. TouchController in the same package reads them to
         * decide which of uniform scale, per-axis scale and angle a gesture may change.
         */
        boolean hasScale() {
            return hasScale;
        }

        boolean hasXY() {
            return hasXY;
        }

        boolean hasAngle() {
            return hasAngle;
        }
    }

    /**
     * Half the side of the square hit zone around each corner, in the same units as the box: a
     * touch within 40 of a corner on both axes counts as on that handle.
     */
    private static final float HANDLE = 40f;
    private final Bitmap bitmap;
    private float left, top, right, bottom;
    private float centerX, centerY, scaleX = 1f, scaleY = 1f, rotation;
    /**
     * A background sticker stays fixed: it never takes a renderer and reports no handles.
     */
    private final boolean background;

    /**
     * The sticker starts at the origin at its natural size, unscaled and unrotated; a 200x100
     * bitmap gets the box 0,0 to 200,100 with centre 100,50.
     */
    public ImageSticker(Bitmap bitmap, boolean background) {
        this.bitmap = bitmap;
        this.background = background;
        right = bitmap.getWidth();
        bottom = bitmap.getHeight();
        centerX = right / 2f;
        centerY = bottom / 2f;
    }

    /**
     * Returns false and changes nothing for a background sticker. Otherwise it uses the per-axis
     * scales when hasXY is set, and the uniform scale on both axes when it is not.
     */
    public boolean applyRenderer(ItemRenderer renderer) {
        if (background) {
            return false;
        }
        centerX = renderer.getX();
        centerY = renderer.getY();
        scaleX = renderer.hasXY() ? renderer.getScaleX() : renderer.getScale();
        scaleY = renderer.hasXY() ? renderer.getScaleY() : renderer.getScale();
        // The angle is copied even when hasAngle is false; in that case the controller passes back
        // the angle it started with.
        rotation = renderer.getAngle();
        // The box is rebuilt around the new centre: a 200x100 bitmap at scale 1.5 centred on
        // 300,300 spans 150 to 450 across and 225 to 375 down.
        float hw = bitmap.getWidth() * scaleX / 2f;
        float hh = bitmap.getHeight() * scaleY / 2f;
        left = centerX - hw;
        top = centerY - hh;
        right = centerX + hw;
        bottom = centerY + hh;
        return true;
    }

    // the point turned back by the item's rotation, so that the unrotated bounds can be tested
    private float[] unrotate(float x, float y) {
        Matrix m = new Matrix();
        // rotation is stored in radians, but Matrix takes degrees. The sign is negated to undo the
        // draw rotation about the stored centre.
        m.setRotate((float) Math.toDegrees(-rotation), centerX, centerY);
        float[] p = {x, y};
        m.mapPoints(p);
        return p;
    }

    /**
     * The test runs against the unrotated box, so a touch on the drawn, rotated image is found
     * even where it falls outside the axis-aligned box.
     */
    public boolean containsPoint(float x, float y) {
        float[] p = unrotate(x, y);
        return p[0] >= left && p[0] <= right && p[1] >= top && p[1] <= bottom;
    }

    /**
     * This is a square test, not a circle: with HANDLE 40, a point 30 right and 35 below a corner
     * is near, but one 41 away on either axis is not.
     */
    private boolean near(float x, float y, float cx, float cy) {
        float[] p = unrotate(x, y);
        return Math.abs(p[0] - cx) <= HANDLE && Math.abs(p[1] - cy) <= HANDLE;
    }

    /**
     * Each handle is a corner of the unrotated box (delete at top-left, edit at top-right, flip at
     * bottom-left, rotate at bottom-right), and a background sticker has none.
     */
    public boolean isOnDeleteHandle(float x, float y) {
        return !background && near(x, y, left, top);
    }

    public boolean isOnEditHandle(float x, float y) {
        return !background && near(x, y, right, top);
    }

    public boolean isOnFlipHandle(float x, float y) {
        return !background && near(x, y, left, bottom);
    }

    public boolean isOnRotateHandle(float x, float y) {
        return !background && near(x, y, right, bottom);
    }

    /**
     * save and restore keep the rotation from affecting later drawing on the same canvas. The
     * pivot is the middle of the box, so the image turns in place, and stretching the bitmap to
     * the box is how the scale shows.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(rotation), (left + right) / 2f, (top + bottom) / 2f);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), null);
        canvas.restore();
    }

    /**
     * Returns a new RectF on each call, so a caller can change it without moving the sticker. The
     * rotation is not included.
     */
    public RectF getClipRect() {
        return new RectF(left, top, right, bottom);
    }

    /**
     * Object.clone makes a shallow copy: the clone has its own bounds and scale fields but shares
     * the same Bitmap object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * Returns the same value as isBackground, so only background stickers count as locked.
     */
    public boolean isLocked() {
        return background;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getLeft() {
        return left;
    }

    /**
     * A setter moves only its own edge. centerX, centerY and the scales stay as they are, so the
     * next applyRenderer rebuilds the box from them and the edge change is lost.
     */
    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
