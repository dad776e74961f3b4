/*
 * Holds one bitmap element of a collage: its center, per-axis scale, rotation in radians, and an
 * axis-aligned box (left, top, right, bottom) that both draw and contains use. fitToFrame or
 * fitToBounds must run first. They load bitmapWidth and bitmapHeight from the bitmap, which
 * applyTransform needs to size the box, and they refresh the canvas size used for bounds checks.
 * Later gestures reach applyParams, which moves the element through applyTransform. Any move that
 * would put the box wholly outside the canvas is refused and leaves the state untouched.
 */
package com.km.multicamera.crazaart.collageedit.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ImageSticker {
    /**
     * 图片
     */
    private Bitmap bitmap;
    /**
     * 中心点
     */
    private float centerX;
    private float centerY;
    private boolean pendingFit;
    private String label;
    /**
     * Top-left position read by applyTransform while pendingFit is set, so it must then hold at
     * least two values. The copy constructor shares this array rather than cloning it.
     */
    int[] origin;
    /**
     * 图片宽高
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * 画布宽高
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * 属性标记
     */
    private int flags = 1;
    /**
     * 缩放
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * 旋转弧度
     */
    private float rotation = 0;
    /**
     * Axis-aligned box in canvas pixels. contains tests it with inclusive edges and draw maps the
     * bitmap into it, so it does not reflect rotation.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    private int type;
    private boolean editable;
    /**
     * 是否显示边框
     */
    private boolean showBorder;
    /**
     * Stroke width in pixels for the border that draw paints when showBorder is set.
     */
    private int borderWidth = 12;
    /**
     * 透明度0-255
     */
    private int alpha = 255;
    private boolean visible;
    private boolean selectable;
    private boolean locked ;

    /**
     * 边框颜色
     */
    private int borderColor = -1;
    /**
     * 边框形状，0为矩形
     */
    private int shapeType = 0;
    private boolean horizontalFlip;
    private boolean verticalFlip;
    /**
     * Reused for every bitmap draw; only its alpha is changed here.
     */
    private Paint paint = new Paint();

    /**
     * Starts with pendingFit set and the canvas size taken from the display. bitmapWidth and
     * bitmapHeight stay 0 until a fit method runs, so an applyTransform before then builds a
     * zero-size box.
     */
    public ImageSticker(Bitmap bitmap,Resources resources) {
        this.bitmap = bitmap;
        this.pendingFit = true;
        updateScreenSize(resources);
    }
    /**
     * 按中心点、缩放和旋转更新位置，完全移出画布时不更新
     *
     * @param x 新中心点X
     * @param y 新中心点Y
     */
    private boolean applyTransform(float x, float y, float scalex, float scaley, float rotation) {
        // Integer division happens before scaling: a 201-pixel-wide bitmap at scale 2 gives a half
        // width of 100 * 2 = 200. Example: x 100, bitmapWidth 200, scale 1.5 gives left -50 and
        // right 250.
        float halfWidth = (bitmapWidth / 2) * scalex;
        float halfHeight = (bitmapHeight / 2) * scaley;
        float newLeft = x - halfWidth;
        float newTop = y - halfHeight;
        float newRight = x + halfWidth;
        float newBottom = y + halfHeight;
        // Refuses only a box lying wholly past one canvas edge. A box partly off-canvas, such as
        // left -50 on a 1080-wide canvas, is accepted.
        if (!(newLeft > ((float) this.canvasWidth) - 0.0f) && !(newRight < 0.0f)) {
            if (!(newTop > ((float) this.canvasHeight) - 0.0f) && !(newBottom < 0.0f)) {
                this.centerX = x;
                this.centerY = y;
                this.scaleX = scalex;
                this.scaleY = scaley;
                this.rotation = rotation;
                this.left = newLeft;
                this.top = newTop;
                this.right = newRight;
                this.bottom = newBottom;
                // The snap replaces the box computed above but keeps the requested rotation. It
                // reads origin, so origin must be set before any call made while pendingFit is
                // true.
                if (this.pendingFit) {
                    // 首次按图片原始尺寸放在 origin 位置
                    this.right = (float) this.bitmap.getWidth();
                    this.bottom = (float) this.bitmap.getHeight();
                    this.left = (float) this.origin[0];
                    this.top = (float) this.origin[1];
                    this.right += this.left;
                    this.bottom += this.top;
                    this.centerX = this.left + ((this.right - this.left) / 2.0f);
                    this.centerY = this.top + ((this.bottom - this.top) / 2.0f);
                    this.scaleX = 1.0f;
                    this.scaleY = 1.0f;
                }
                this.pendingFit = false;
                return true;
            }
        }
        // On refusal no field has changed, so a false result means the old position stands.
        return false;
    }

    /**
     * 按给定边界更新位置；边界全为0时由中心点和缩放计算
     */
    private boolean applyTransformWithRect(float x, float y, float scalex, float scaley, float rotation,
                                           float originalLeft,
                                           float originalRight,
                                           float originalTop,
                                           float originalBottom) {
        // Sizes from the bitmap itself, not from the cached bitmapWidth and bitmapHeight.
        float halfWidth = bitmap.getWidth() / 2 * scalex;
        float halfHeight = bitmap.getHeight() / 2 * scaley;
        float l = originalLeft, r = originalRight, t = originalTop, b = originalBottom;
        // Four zero edges mean no box was supplied, and the box is then derived from the center. A
        // supplied box whose edges are all exactly 0 therefore cannot be used.
        if (originalLeft == 0 && originalRight == 0 && originalTop == 0 && originalBottom == 0) {
            l = x - halfWidth;
            r = x + halfWidth;
            t = y - halfHeight;
            b = y + halfHeight;
        }

        if (!(l > canvasWidth - 0.0f) && !(r < 0.0f)) {
            if (!(t > canvasHeight - 0.0f) && !(b < 0.0f)) {
                // The center stored here comes from x and y and need not be the middle of the
                // given box; draw pivots rotation on the box middle instead.
                centerX = x;
                centerY = y;
                this.scaleX = scalex;
                this.scaleY = scaley;
                this.rotation = rotation;
                left = l;
                top = t;
                right = r;
                bottom = b;
                return true;
            }
        }
        return false;
    }

    private void updateScreenSize(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the long display side becomes
        // the width in landscape and the height otherwise. A 1080 by 2340 display gives 2340 by
        // 1080 in landscape and 1080 by 2340 in portrait.
        canvasWidth = resources.getConfiguration().orientation == 2 ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        canvasHeight = resources.getConfiguration().orientation == 2 ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }
    /**
     * 适应边框，宽高按同一比例（高度比例）缩放
     *
     * @param resources 资源
     * @param frameRect 边框
     */
    public void fitToFrame(Resources resources, RectF frameRect, boolean secondV) {
        float frameRight = frameRect.right;
        float toX = frameRect.centerX();
        float toY = frameRect.centerY();
        updateScreenSize(resources);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Both ratios are stored, but only the height ratio is passed on. A 600 by 400 frame and a
        // 300 by 100 bitmap give scaleX 2 and scaleY 4, and the sticker is placed at 4 on both
        // axes, 1200 by 400. If applyTransform refuses the move, scaleX keeps the width ratio set
        // here.
        scaleX = frameRect.width() / bitmapWidth;
        scaleY = frameRect.height() / bitmapHeight;
        float targetScaleX = scaleY;
        float targetScaleY = scaleY;
        // A first fit centres on the frame. Later fits pull the target center to a canvas edge
        // when the current box sits wholly off that side, so a sticker lying beyond the left edge
        // comes back with its center at x 0.
        if (pendingFit) {
            pendingFit = false;
        } else {
            if (right < 0.0F) {
                toX = 0.0F;
            } else {
                if (left > canvasWidth - 0.0F) {
                    toX = canvasWidth - 0.0F;
                }
            }
            if (bottom < 0.0F) {
                toY = 0.0F;
            } else {
                if (top > canvasHeight - 0.0F) {
                    toY = canvasHeight - 0.0F;
                }
            }
        }
        // Clearing pendingFit before applyTransform keeps it from snapping to origin, so the
        // fitted size is kept.
        pendingFit = false;
        applyTransform(toX, toY, targetScaleX, targetScaleY, rotation);
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setEditable(boolean editable) {
        // Stored in verticalFlip, which isEditable returns, so the two calls stay paired.
        this.verticalFlip = editable;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public void setPendingFit(boolean pendingFit) {
        // When set, the next accepted applyTransform snaps the box to the raw bitmap size at
        // origin.
        this.pendingFit = pendingFit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean applyParams(CollageBorder.ElementTransform params) {
        // flags starts at 1 and is never reassigned in this class, leaving bit 2 clear, so the
        // single uniform scale feeds both axes.
        float applyScaleX = (flags & 2) != 0 ? params.getScaleX() : params.getScale();
        float applyScaleY = (flags & 2) != 0 ? params.getScaleY() : params.getScale();
        return applyTransform(params.getX(), params.getY(), applyScaleX, applyScaleY, params.getAngle());
    }

    public void setVisible(boolean visible) {
        // Stored in editable, which isSelectable returns; isVisible reads selectable instead.
        this.editable = visible;
    }

    public void setCanvasSize(int width, int height) {
        // Overrides the display-derived bounds used by the off-canvas checks until the next
        // fitToFrame or fitToBounds, both of which reread the display size.
        this.canvasWidth = width;
        this.canvasHeight = height;

    }

    public void recycle() {
        // Guarded, so a second call does nothing. After recycling, draw skips the bitmap but still
        // paints the border.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public boolean contains(float x, float y) {
        // Hit test on the unrotated box with inclusive edges, so a rotated sticker answers by its
        // pre-rotation rectangle.
        return x >= left &&
                x <= right &&
                y >= top &&
                y <= bottom;
    }

    public void draw(Canvas canvas1) {

        paint.setAlpha(this.alpha);
        // Every path restores this save, including the null-bitmap branch, which keeps the canvas
        // stack balanced.
        canvas1.save();

        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;

        {
            if (bitmap == null) {
                canvas1.restore();
            } else {
                // Edges are truncated to whole pixels. Rotation is converted from radians to
                // degrees for Canvas.rotate and pivots on the box middle; for example, 1.5708
                // radians becomes about 90 degrees.
                Rect drawRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                canvas1.translate(centerX, centerY);
                canvas1.rotate(rotation * 180 / (float) Math.PI);
                canvas1.translate(-centerX, -centerY);

                // The border is stroked before the bitmap is drawn into the same rectangle, so the
                // bitmap can cover the inner half of the stroke.
                if (this.isShowBorder()) {
                    /**
                     * 绘制边框
                     */
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(borderColor);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(borderWidth);
                    borderPaint.setAlpha(alpha);
                    Path path = new Path();
                    /**
                     * 矩形
                     */
                    if (shapeType == 0) {
                        RectF rectF = new RectF((int) left, (int) top, (int) right, (int) bottom);
                        canvas1.drawRect(rectF, borderPaint);
                    }
                    if (shapeType != 0) {
                        canvas1.drawPath(path, borderPaint);
                    }
                }
                /**
                 * 绘制图片
                 */
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas1.drawBitmap(bitmap, null, drawRect, paint);
                }
                canvas1.restore();
            }
        }
    }


    public int getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public String getLabel() {
        return label;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public int getType() {
        return type;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public boolean isLocked() {
        return  locked;
    }

    public boolean isEditable() {
        return verticalFlip;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isPendingFit() {
        return pendingFit;
    }

    /**
     * @return {@link #selectable}
     */
    public boolean isVisible() {
        return selectable;
    }

    /**
     * @return {@link #editable}
     */
    public boolean isSelectable() {
        return editable;
    }

    /**
     * 适应边框
     */
    public void fitToBounds(Resources resources, RectF frameRect) {
        float targetRight = frameRect.right;
        float targetBottom = frameRect.bottom;
        float targetLeft = frameRect.left;
        float targetTop = frameRect.top;
        float x = frameRect.centerX();
        float y = frameRect.centerY();
        updateScreenSize(resources);

        // Both ratios are kept here, so the sticker stretches to fill the frame exactly, and
        // rotation is reset to 0.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        scaleX = frameRect.width() / bitmapWidth;
        scaleY = frameRect.height() / bitmapHeight;
        float targetScaleX = scaleX;
        float targetScaleY = scaleY;
        if (pendingFit) {
            pendingFit = false;
        } else {
            // This clamp changes only the stored center; the box still comes from the frame edges
            // passed on below.
            if (right < 0.0F) {
                x = 0;
            } else {
                if (left > canvasWidth - 0.0F) {
                    x = 0 + canvasWidth;
                }
            }
            if (bottom < 0.0F) {
                y = 0;
            } else {
                if (top > canvasHeight - 0.0F) {
                    y = 0 + canvasHeight;
                }
            }
        }
        applyTransformWithRect(x, y, targetScaleX, targetScaleY, 0, targetLeft,
                targetRight, targetTop, targetBottom);
    }

    public ImageSticker(ImageSticker source) {
        // The bitmap is deep-copied as mutable, so recycling one sticker leaves the other
        // drawable. paint and flags are not copied and start fresh.
        this.bitmap = source.bitmap.copy(source.bitmap.getConfig(), true);
        this.pendingFit = source.isPendingFit();
        label = source.getLabel();
        origin = source.origin;
        bitmapWidth = source.getBitmapWidth();
        bitmapHeight = source.getBitmapHeight();
        canvasWidth = source.canvasWidth;
        canvasHeight = source.canvasHeight;
        centerX = source.getCenterX();
        centerY = source.getCenterY();
        scaleX = source.scaleX;
        scaleY = source.scaleY;
        rotation = source.getRotation();
        left = source.getLeft();
        top = source.getTop();
        right = source.getRight();
        bottom = source.getBottom();
        type = source.getType();
        borderWidth = source.borderWidth;
        borderColor = source.borderColor;
        alpha = source.alpha;
        showBorder = source.showBorder;
        shapeType = source.shapeType;
        visible = source.visible;
        locked = source.isLocked();
        editable = source.editable;
        selectable = source.selectable;
        verticalFlip = source.verticalFlip;
        horizontalFlip = source.horizontalFlip;
    }

}
