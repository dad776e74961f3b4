/*
 * Tracks one bitmap's on-screen center, scale, rotation and axis-aligned bounds, and draws it
 * rotated about its middle. resetPosition must run before any placement, because it sets the
 * offset and bitmap size that place reads. place derives the bounds and refuses positions too far
 * off-screen. The first accepted placement ignores the requested center and scale and puts the
 * bitmap unscaled at the offset.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.km.textartlibnew.editor.ImageSticker;

public class MirrorItem {

    int[] offset;
    private Bitmap bitmap;
    /**
     * Bit 2 selects per-axis scaling in placeAt; the initial value 1 leaves it clear.
     */
    private int flags = 1;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int screenWidth;
    private int screenHeight;
    private boolean firstLayout;
    private int width;
    private int height;
    private float rotation;
    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    private boolean selected;
    private int borderWidth = 12;
    private boolean drawBorder;
    private int alpha = 255;
    private int borderColor = Color.WHITE;
    private Paint paint = new Paint();
    private int shape = 0;

    public MirrorItem(Bitmap bitmap, Resources r) {
        this.bitmap = bitmap;
        firstLayout = true;
        updateScreenSize(r);
    }

    private void updateScreenSize(Resources r) {
        DisplayMetrics dm = r.getDisplayMetrics();
        // Orients the display size by configuration: 1080 by 1920 metrics give width 1920 and
        // height 1080 in landscape, and the reverse otherwise.
        screenWidth = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
            .max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
            .min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);
    }

    private boolean place(float cx, float cy, float sx, float sy, float rot) {
        // width / 2 is integer division, so a 301-pixel bitmap at scale 2 gets a half width of
        // 300.
        float newHalfWidth = width / 2 * sx;
        float newHalfHeight = height / 2 * sy;
        float newLeft = cx - newHalfWidth;
        float newTop = cy - newHalfHeight;
        float newRight = cx + newHalfWidth;
        float newBottom = cy + newHalfHeight;

        // Don't allow items to go off-screen.
        if (newLeft > (screenWidth - 100) || newRight < 100 || newTop > (screenHeight - 100) || newBottom < 100)
            return false;

        // Reached only when the new bounds reach at least 100 pixels in from every screen edge;
        // with screenWidth 1080, a left of 990 is rejected. A rejected call changes no state,
        // firstLayout included.
        centerX = cx;
        centerY = cy;
        scaleX = sx;
        scaleY = sy;
        rotation = rot;
        left = newLeft;
        top = newTop;
        right = newRight;
        bottom = newBottom;

        if (firstLayout) {
            // On first layout the bitmap is placed unscaled at the given offset.
            right = bitmap.getWidth();
            bottom = bitmap.getHeight();

            left = offset[0];
            top = offset[1];
            right += left;
            bottom += top;
            centerX = left + (right - left) / 2;
            centerY = top + (bottom - top) / 2;
            scaleX = 1;
            scaleY = 1;
        }
        // Cleared only after an accepted placement, so the offset rule keeps applying until one
        // succeeds.
        firstLayout = false;
        return true;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public boolean contains(float x, float y) {
        // The hit test uses the unrotated bounds, so a rotated item's visible corners can fall
        // outside it.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.save();

        float midX = (right + left) / 2;
        float midY = (bottom + top) / 2;
        if (bitmap == null) {
            canvas.restore();
        } else {
            Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);
            canvas.translate(midX, midY);
            // rotation is stored in radians and converted to degrees, and the surrounding
            // translates make the turn happen about the item's middle.
            canvas.rotate(rotation * 180f / (float) Math.PI);
            canvas.translate(-midX, -midY);
            if (this.isBorderVisible()) {
                Paint linePaint = new Paint();
                linePaint.setColor(borderColor);
                linePaint.setAlpha(alpha);

                Path p = new Path();

                if (shape == 0) {
                    // The border rectangle extends borderWidth past each side and is drawn before
                    // the bitmap, so only its rim shows.
                    canvas.drawRect(new Rect((int) left - borderWidth, (int) top - borderWidth, (int) right + borderWidth, (int) bottom + borderWidth), linePaint);
                }

                if (shape != 0) {
                    canvas.drawPath(p, linePaint);
                }
            }
            canvas.drawBitmap(bitmap, null, dst, paint);
            canvas.restore();
        }
    }

    public float getRotation() {
        return rotation;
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

    public boolean isBorderVisible() {
        return drawBorder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void resetPosition(Resources r, int[] os) {
        updateScreenSize(r);
        offset = os;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float cx = centerX;
        float cy = centerY;
        float sx = scaleX;
        float sy = scaleY;
        if (firstLayout) {
            // The random center stays at least 100 pixels from each edge. The random scale lies in
            // [0.2, base*0.3+0.2), for example 0.2 to 0.8 when base is 1920/960 = 2. It only feeds
            // place's off-screen check, because the first layout then resets the scale to 1.
            cx = (float) (Math.random() * (screenWidth - 200)) + 100;
            cy = 100 + (float) (Math.random() * (screenHeight - 200));

            double scaleX = (float) Math.max(screenWidth, screenHeight) / Math.max(width, height);
            sx = sy = (float) (scaleX * Math.random() * 0.3 + 0.2);
        } else {
            // Later resets pull the center back to 100 pixels in from any edge the item has
            // drifted past.
            if (right < 100) {
                cx = 100;
            } else if (left > screenWidth - 100) {
                cx = screenWidth - 100;
            }
            if (bottom < 100) {
                cy = 100;
            } else if (top > screenHeight - 100) {
                cy = screenHeight - 100;
            }
        }
        // Rotation returns to zero on every reset.
        place(cx, cy, sx, sy, 0);
    }

    public boolean placeAt(ImageSticker.ItemRenderer item) {
        // With bit 2 of flags clear, the uniform getScale value is used on both axes.
        return place(item.getX(), item.getY(), (flags & 2) != 0 ? item.getScaleX() : item.getScale(), (flags & 2) != 0 ? item.getScaleY()
            : item.getScale(), item.getAngle());
    }
}
