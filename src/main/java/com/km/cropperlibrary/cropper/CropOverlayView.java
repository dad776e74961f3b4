/*
 * CropImageView supplies the image size through setImageSize, which recentres the window, and the
 * image-to-view mapping through setImageMapping; onDraw maps the window to view pixels and
 * onTouchEvent maps touches back. Touches are ignored until a size is set. ACTION_DOWN records the
 * grabbed part as a bit mask, later MOVE events move or resize the window within the image, and
 * the guidelines show while a part is held.
 */
package com.km.cropperlibrary.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop window over the image: what lies outside it is dimmed. Dragging inside moves it, a
 * corner resizes it (keeping a fixed ratio), an edge resizes it when the ratio is free. The window
 * is kept in image pixels, so the crop is exact whatever the image's scale on screen.
 */
public class CropOverlayView extends View {
    /**
     * Bit flags combined in touched: LEFT | TOP = 3 is the top-left corner; MOVE never combines
     * with an edge bit.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    /**
     * Both are in dp and are divided by scale to become image pixels.
     */
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float MIN_WINDOW_DP = 40;

    private final RectF imageBounds = new RectF();
    private final RectF window = new RectF();
    /**
     * Scratch rect that map fills for each shape drawn.
     */
    private final RectF mapped = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final float density;

    /**
     * View pixel = image pixel * scale + offset, set by CropImageView.
     */
    private float scale = 1, offsetX, offsetY;
    private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    /**
     * The part held in the current gesture, 0 when none.
     */
    private int touched;
    private float lastX, lastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Black at about two thirds opacity.
        dimPaint.setColor(0xAA000000);
        // EVEN_ODD makes the window added inside the image rect a hole, so only the outside is
        // dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    void setImageSize(int width, int height) {
        imageBounds.set(0, 0, width, height);
        resetWindow();
    }

    void setImageMapping(float scale, float offsetX, float offsetY) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    void setCropShape(CropImageView.CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    CropImageView.CropShape getCropShape() {
        return cropShape;
    }

    void setFixedAspectRatio(boolean fixAspectRatio) {
        // Only a real change resets the window; turning the ratio on recentres it at that ratio.
        if (this.fixAspectRatio != fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            resetWindow();
        }
    }

    void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // A new ratio reshapes the window only while the ratio is fixed.
        if (this.aspectRatioX != aspectRatioX || this.aspectRatioY != aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            if (fixAspectRatio) {
                resetWindow();
            }
        }
    }

    /** The crop window in image pixels. */
    RectF getCropWindow() {
        // A copy, so callers can't move the live window.
        return new RectF(window);
    }

    /** The whole image, or with a fixed ratio the largest window of that ratio, centred. */
    private void resetWindow() {
        float width = imageBounds.width(), height = imageBounds.height();
        if (fixAspectRatio) {
            // A 4000x3000 image at 1:1: 4/3 > 1, so width becomes 3000 and the window runs 500 to
            // 3500 across, full height.
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (imageBounds.width() - width) / 2, top = (imageBounds.height() - height) / 2;
        window.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until an image size is known.
        if (imageBounds.isEmpty()) {
            return;
        }
        dimPath.reset();
        map(imageBounds, mapped);
        dimPath.addRect(mapped, Path.Direction.CW);
        map(window, mapped);
        // The bounding rectangle below is stroked for both shapes, so an oval shows both outlines.
        if (cropShape == CropImageView.CropShape.OVAL) {
            dimPath.addOval(mapped, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            canvas.drawOval(mapped, borderPaint);
        } else {
            dimPath.addRect(mapped, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
        }
        canvas.drawRect(mapped, borderPaint);
        if (touched != 0) {
            // i = 1 and 2 give the lines at a third and two thirds, both ways.
            for (int i = 1; i < 3; i++) {
                float x = mapped.left + mapped.width() * i / 3, y = mapped.top + mapped.height() * i / 3;
                canvas.drawLine(x, mapped.top, x, mapped.bottom, guidePaint);
                canvas.drawLine(mapped.left, y, mapped.right, y, guidePaint);
            }
        }
    }

    private void map(RectF image, RectF out) {
        out.set(image.left * scale + offsetX, image.top * scale + offsetY,
                image.right * scale + offsetX, image.bottom * scale + offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBounds.isEmpty()) {
            return false;
        }
        // The inverse of map: a touch at view x 475 with offset 375 and scale 0.25 is image x 400.
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 24 dp at density 2 and scale 0.25 reaches 192 image pixels.
                touched = touchedPart(x, y, TOUCH_RADIUS_DP * density / scale);
                if (touched == 0) {
                    // Returning false on DOWN means this view gets no further events of the
                    // gesture.
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == MOVE) {
                    // The delta is taken from the position stored at the end of the previous
                    // event.
                    moveWindow(x - lastX, y - lastY);
                } else if (touched != 0) {
                    resizeWindow(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing touched hides the guidelines on the next draw.
                touched = 0;
                break;
        }
        // Stored for every handled action, so the first MOVE is measured from DOWN.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private int touchedPart(float x, float y, float radius) {
        int part = 0;
        // The bands reach radius past the window, so a touch just outside a corner still counts.
        boolean besideY = y > window.top - radius && y < window.bottom + radius;
        boolean besideX = x > window.left - radius && x < window.right + radius;
        // Left is chosen over right when both are in reach, as on a narrow window; likewise top
        // over bottom.
        if (besideY && Math.abs(x - window.left) < radius) {
            part |= LEFT;
        } else if (besideY && Math.abs(x - window.right) < radius) {
            part |= RIGHT;
        }
        if (besideX && Math.abs(y - window.top) < radius) {
            part |= TOP;
        } else if (besideX && Math.abs(y - window.bottom) < radius) {
            part |= BOTTOM;
        }
        boolean corner = (part & (LEFT | RIGHT)) != 0 && (part & (TOP | BOTTOM)) != 0;
        // With a fixed ratio only corners resize; a lone edge counts as MOVE inside the window and
        // as nothing outside it.
        if (corner || (part != 0 && !fixAspectRatio)) {
            return part;
        }
        return window.contains(x, y) ? MOVE : 0;
    }

    private void moveWindow(float dx, float dy) {
        // Clamped so the window stays on the image: at left 100, a dx of -150 becomes -100.
        dx = Math.max(imageBounds.left - window.left, Math.min(dx, imageBounds.right - window.right));
        dy = Math.max(imageBounds.top - window.top, Math.min(dy, imageBounds.bottom - window.bottom));
        window.offset(dx, dy);
    }

    private void resizeWindow(float x, float y) {
        // Minimum side: 40 dp in image pixels, but no more than the image's shorter side.
        float min = Math.min(MIN_WINDOW_DP * density / scale, Math.min(imageBounds.width(), imageBounds.height()));
        if (!fixAspectRatio) {
            // Each grabbed edge is clamped to the image and kept at least min from the opposite
            // edge.
            if ((touched & LEFT) != 0) window.left = Math.max(imageBounds.left, Math.min(x, window.right - min));
            if ((touched & RIGHT) != 0) window.right = Math.min(imageBounds.right, Math.max(x, window.left + min));
            if ((touched & TOP) != 0) window.top = Math.max(imageBounds.top, Math.min(y, window.bottom - min));
            if ((touched & BOTTOM) != 0) window.bottom = Math.min(imageBounds.bottom, Math.max(y, window.top + min));
            return;
        }
        // a corner with a fixed ratio: the opposite corner stays, the larger pull sets the size
        boolean left = (touched & LEFT) != 0, top = (touched & TOP) != 0;
        float anchorX = left ? window.right : window.left, anchorY = top ? window.bottom : window.top;
        float ratio = (float) aspectRatioX / aspectRatioY;
        // Ratio 2 (2:1), anchor (100, 100), touch (300, 180): max(200, 80 * 2 = 160) = 200, so the
        // height is 100.
        float width = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY) * ratio);
        // Width is at least min * ratio too, so the height, width / ratio, is never below min.
        width = Math.max(width, Math.max(min, min * ratio));
        // The room from the anchor to the image edge both ways, the vertical room turned into a
        // width by the ratio.
        float maxWidth = Math.min(left ? anchorX - imageBounds.left : imageBounds.right - anchorX,
                (top ? anchorY - imageBounds.top : imageBounds.bottom - anchorY) * ratio);
        // Applied last, so on a small image this limit wins over the minimum.
        width = Math.min(width, maxWidth);
        float height = width / ratio;
        window.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
