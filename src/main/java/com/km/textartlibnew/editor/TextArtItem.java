/*
 * Holds the placement, scale, rotation and styling of one text item, and draws it through its
 * TextArtView. Callers position it with relayout or load (which need an anchor for the first
 * placement), with fitToFrame, or with an ItemRenderer via applyLayoutData. Every one of these
 * routes ends in placeItem, which stores the centre, scale, rotation and the left/top/right/bottom
 * box. draw and containsPoint then read that shared box and rotation, so their results only make
 * sense after a placement has been accepted. Screen size comes from the display metrics at
 * construction and on each relayout, unless setCanvasSize overrides it.
 */
package com.km.textartlibnew.editor;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.km.textartlibnew.views.TextArtView;

public class TextArtItem implements Cloneable {

    private String text;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    /**
     * Angle in radians; draw and containsPoint convert it to degrees with 180/PI before passing it
     * to Canvas and Matrix.
     */
    private float rotation;
    private float outlineWidth;
    /**
     * Supplies both the text that is drawn and the text and paint that containsPoint measures.
     */
    private TextArtView textView;
    /**
     * Pixel size of the area the item must stay on; placeItem keeps at least 100 px of the item's
     * box inside these limits.
     */
    private int screenWidth;
    private int screenHeight;
    private int strokeWidth;
    private float shadowRadius;
    private float shadowDistance;
    private boolean embossed;
    private int width;
    private int height;
    private int embossColor;
    /**
     * Drawn only when the item is embossed, centred on the top-left corner of the padded box.
     */
    private Bitmap leftIcon;
    /**
     * Set by draw and already mapped through the rotation, so it can be compared directly with
     * touch coordinates.
     */
    private RectF leftIconBounds;
    private Bitmap rightIcon;
    private RectF rightIconBounds;
    private TextPaint textPaint;
    private int alpha;

    private int outlineColor;
    /**
     * Rotation around the item's centre, used to map the icon bounds into screen space.
     */
    private Matrix transform;
    /**
     * Top-left corner used on the first placement; relayout must set it before placeItem runs
     * while needsPlacement is true.
     */
    int[] anchor;
    /**
     * True until the first accepted placement; while it is true, relayout picks a random centre
     * and placeItem snaps the box to the anchor.
     */
    private boolean needsPlacement;
    /**
     * Added on every side of the box, both for touch tests and for the embossed frame.
     */
    private int padding;
    private int margin;
    /**
     * applyLayoutData reads the FLAG_SCALE_SEPARATE_XY bit of this value.
     */
    private int flags;//advanced flags that guide how editor item is used.
    private boolean hidden;
    private int layer;
    private float offsetX;
    private float offsetY;
    private float shear;
    private float minSize;
    private Path outlinePath;

    /**
     * width and height are the unscaled item size in pixels; the constructor reads the screen size
     * at once but sets no position, so a placement must follow before drawing.
     */
    public TextArtItem(int width, int height, TextArtView textView, Resources resources) {
        this.flags = FLAG_RESOLUTION_DEPENDENT;
        hidden = false;
        this.transform = new Matrix();
        this.embossColor = Color.BLACK;
        this.alpha = 255;
        this.strokeWidth = 3;
        this.outlineWidth = 1.5f;
        this.shadowRadius = 3f;
        this.shadowDistance = 3f;
        this.outlineColor = Color.BLACK;
        this.padding = 10;
        this.margin = 5;
        this.minSize = 50;
        this.layer = 0;
        this.outlinePath = new Path();
        this.offsetX = 0;
        this.offsetY = 0;
        this.shear = 0;
        this.textView = textView;
        this.needsPlacement = true;
        this.width = width;
        this.height = height;
        this.textPaint = new TextPaint();

        updateScreenSize(resources);
    }

    // Rejects positions that leave the item almost off screen; the first placement snaps to the anchor.
    private boolean placeItem(float x, float y, float scaleX, float scaleY, float rotation) {

        // width / 2 is integer division before scaling: a width of 301 at scale 2 gives a
        // half-width of 300, so x = 500 yields left 200 and right 800.
        float assumedWidth = (width / 2) * scaleX;
        float assumedHeight = (height / 2) * scaleY;
        float assumedLeft = x - assumedWidth;
        float assumedTop = y - assumedHeight;
        float assumedRight = x + assumedWidth;
        float assumedBottom = y + assumedHeight;
        // With screenWidth 1080, a box whose left edge lies past 980 or whose right edge lies
        // before 100 is refused, and nothing is changed, needsPlacement included.
        if (assumedLeft > screenWidth - 100f || assumedRight < 100f || assumedTop > screenHeight - 100f || assumedBottom < 100) {
            return false;
        }
        this.centerX = x;
        this.centerY = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;

        this.left = assumedLeft;
        this.top = assumedTop;
        this.right = assumedRight;
        this.bottom = assumedBottom;

        // On the first placement the requested position and scale are replaced: the box becomes
        // width by height at the anchor, at scale 1, while the passed rotation is kept.
        if (needsPlacement) {
            right = (float) width + anchor[0];
            bottom = (float) height + anchor[1];
            left = anchor[0];
            top = anchor[1];
            centerX = left + (right - left) / 2;
            centerY = top + (bottom - top) / 2;
            this.scaleX = 1;
            this.scaleY = 1;
        }
        // Cleared only once a position has been accepted, so a refused first placement still snaps
        // to the anchor on the next try.
        needsPlacement = false;
        return true;
    }

    private void updateScreenSize(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The longer display side becomes the width in landscape and the height otherwise: metrics
        // of 1080 by 1920 in landscape give screenWidth 1920 and screenHeight 1080.
        screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) :
                Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) :
                Math.max(metrics.widthPixels, metrics.heightPixels);

    }

    public float getShear() {
        return shear;
    }

    public boolean isEmbossed() {
        return embossed;
    }

    public void relayout(Resources resources, int[] anchor) {
        updateScreenSize(resources);
        // Stored before placeItem runs, because placeItem reads it on the first placement.
        this.anchor = anchor;
        float x;
        float y;
        float scaleX;
        float scaleY;
        if (needsPlacement) {
            // The random centre lies between 100 and screenWidth - 100 (and likewise vertically),
            // so it passes the off-screen test in placeItem for any non-negative size.
            x = (float) (Math.random() * (screenWidth - 200f)) + 100f;
            y = 100f + (float) (Math.random() * (screenHeight - 200f));
            scaleX = 1;
            scaleY = 1;
        } else {
            x = centerX;
            y = centerY;
            scaleX = this.scaleX;
            scaleY = this.scaleY;
            // A box left outside the current screen limits has its centre moved to 100 px from the
            // edge it crossed, so the placement can be accepted.
            if (right < 100) {
                x = 100;
            } else if (left > screenWidth - 100) {
                x = screenWidth - 100;
            }
            if (bottom < 100) {
                y = 100;
            } else if (top > screenHeight - 100) {
                y = screenHeight - 100;
            }

        }
        // The boolean result is ignored; a refused placement leaves the previous box as it was.
        placeItem(x, y, scaleX, scaleY, rotation);
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public boolean applyLayoutData(ImageSticker.ItemRenderer sticker) {
        // When the FLAG_SCALE_SEPARATE_XY bit is set, the renderer's separate x and y scales are
        // used; otherwise its single scale is used for both. The flags set by the constructor
        // leave that bit clear.
        return placeItem(sticker.getX(), sticker.getY(), (this.flags & FLAG_SCALE_SEPARATE_XY) != 0 ? sticker.getScaleX() : sticker.getScale(), (this.flags & FLAG_SCALE_SEPARATE_XY) != 0 ? sticker.getScaleY() : sticker.getScale(), sticker.getAngle());
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlpha(int alpha) {
        // Also pushed to textPaint, so the paint returned by getPaint carries the new opacity.
        this.alpha = alpha;
        getPaint().setAlpha(alpha);
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setShear(float shear) {
        this.shear = shear;
    }

    public boolean containsPoint(float x, float y) {
        // Lays the view's text out at 90% of the screen width to learn its wrapped height, because
        // the stored box may be shorter than the wrapped text.
        StaticLayout staticLayout = new StaticLayout(textView.getText(), textView.getPaint(), (int) (screenWidth * 0.9f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int textHeight = staticLayout.getHeight();
        RectF textBounds = new RectF(0.0f, 0.0f, (int) (((float) staticLayout.getWidth()) * scaleX), (int) (((float) staticLayout.getHeight()) * scaleY));
        RectF bounds = new RectF((int) left - padding, (int) top - padding, (int) right + padding, (int) bottom + padding);
        // When the scaled text is taller than the padded box, the box is stretched to its top plus
        // the text height plus half its old height; a 100 px box holding 160 px of text becomes
        // 210 px tall.
        if (textBounds.height() > bounds.height()) {
            bounds.bottom = bounds.top + textBounds.height() + bounds.height() / 2;
        }
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        // Rotating the touch point back by the item's angle around its centre lets the test use
        // the unrotated box instead of rotating the box.
        inverse.setRotate(-rotation * 180 / (float) Math.PI, centerX, centerY);
        inverse.mapPoints(point);
        return bounds.contains(point[0], point[1]);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void draw(Canvas canvas) {
        // Middle of the stored box; it can differ from centerX/centerY once the edge setters have
        // moved the box.
        float centroidX = (right + left) / 2f;
        float centroidY = (bottom + top) / 2f;

        canvas.save();
        // Rotates about the stored centre, then moves to the top-left corner and scales, so
        // textView draws in its own unscaled coordinates.
        canvas.rotate(rotation * 180 / (float) Math.PI, centerX, centerY);
        canvas.translate(left, top);
        canvas.scale(scaleX, scaleY);
        textView.draw(canvas);
        canvas.restore();
        canvas.save();

        // Rotates the canvas about the box centre for the frame and icons. The transform below
        // repeats the same rotation, so icon bounds drawn in unrotated coordinates can be mapped
        // into screen space.
        canvas.translate(centroidX, centroidY);
        canvas.rotate(rotation * 180 / (float) Math.PI);
        canvas.translate(-centroidX, -centroidY);

        transform.reset();
        transform.preTranslate(centroidX, centroidY);
        transform.preRotate(rotation * 180 / (float) Math.PI);
        transform.preTranslate(-centroidX, -centroidY);
        Rect bounds = new Rect();
        textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), bounds);
        // The frame and corner icons appear only for embossed items; otherwise nothing is drawn
        // here and the icon bounds keep their previous values.
        if (isEmbossed()) {
            Paint paint = new Paint();
            paint.setColor(embossColor);
            EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{0, 1, .5f}, 0.8f, 3f, 3f);
            paint.setMaskFilter(embossMaskFilter);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);

            // The same padded box that containsPoint tests, drawn as an embossed outline of width
            // strokeWidth.
            Rect dashBoxRect = new Rect((int) left - padding, (int) top - padding, (int) right + padding, (int) bottom + padding);
            canvas.drawRect(dashBoxRect, paint);

            if (leftIcon != null) {
                leftIconBounds = null;
                // A square whose side equals the icon width, centred on the frame's top-left
                // corner; the bitmap is stretched to fill it.
                leftIconBounds = new RectF(dashBoxRect.left - (leftIcon.getWidth() / 2), dashBoxRect.top - (leftIcon.getWidth() / 2),
                        dashBoxRect.left + (leftIcon.getWidth() / 2), dashBoxRect.top + (leftIcon.getWidth() / 2));
                canvas.drawBitmap(leftIcon, null, leftIconBounds, null);
                // Mapped only after drawing, since the canvas already applies the rotation and the
                // rect passed to drawBitmap must stay unrotated.
                transform.mapRect(leftIconBounds);
            }
            if (rightIcon != null) {
                rightIconBounds = null;
                rightIconBounds = new RectF(dashBoxRect.right - (rightIcon.getWidth() / 2), dashBoxRect.top - (rightIcon.getWidth() / 2),
                        dashBoxRect.right + (rightIcon.getWidth() / 2), dashBoxRect.top + (rightIcon.getWidth() / 2));
                canvas.drawBitmap(rightIcon, null, rightIconBounds, null);
                transform.mapRect(rightIconBounds);
            }
        }
        canvas.restore();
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

    public int getLayer() {
        return layer;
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

    public Paint getPaint() {
        return textPaint;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public String getText() {
        return text;
    }

    public TextArtView getTextView() {
        return textView;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public float getAngle() {
        return rotation;
    }

    // The collage's text layer (crazaart.addText TextItem) names the same item thus:
    // shadow radius = offsetX, shadow dx = offsetY, shadow dy = shear, shadow colour = outlineColor,
    // curve = layer, opacity = alpha.

    public void load(Resources resources, int[] anchor) {
        // Same as relayout; the anchor array is kept and read on the first placement.
        relayout(resources, anchor);
    }

    public boolean contains(float x, float y) {
        return containsPoint(x, y);
    }

    public boolean setTransform(ImageSticker.ItemRenderer transform) {
        return applyLayoutData(transform);
    }

    public boolean applyParams(ImageSticker.ItemRenderer transform) {
        return applyLayoutData(transform);
    }

    /** The canvas the item must stay on. */
    public void setCanvasSize(int width, int height) {
        // Replaces the values derived from display metrics until the next relayout or load
        // recomputes them.
        screenWidth = width;
        screenHeight = height;
    }

    /** Centres the item in the frame, shrunk to fit it. */
    public void fitToFrame(Resources resources, RectF frame) {
        // Cleared first so placeItem does not snap to the anchor, which may not have been set on
        // this path.
        needsPlacement = false;
        // The scale never exceeds 1, and Math.max guards against a zero size: a 400 by 200 item in
        // a 300 by 300 frame gets min(1, 0.75, 1.5) = 0.75.
        float scale = Math.min(1f, Math.min(frame.width() / Math.max(width, 1), frame.height() / Math.max(height, 1)));
        placeItem(frame.centerX(), frame.centerY(), scale, scale, rotation);
    }

    public float getShadowRadius() {
        return offsetX;
    }

    public void setShadowRadius(float radius) {
        offsetX = radius;
    }

    public float getShadowDx() {
        return offsetY;
    }

    public void setShadowDx(float dx) {
        offsetY = dx;
    }

    public float getShadowDy() {
        return shear;
    }

    public void setShadowDy(float dy) {
        shear = dy;
    }

    public int getShadowColor() {
        return outlineColor;
    }

    public void setShadowColor(int color) {
        outlineColor = color;
    }

    public int getCurve() {
        return layer;
    }

    public void setCurve(int curve) {
        layer = curve;
    }

    public int getOpacity() {
        return alpha;
    }

    public void setOpacity(int opacity) {
        // Routed through setAlpha so the paint is updated as well.
        setAlpha(opacity);
    }

    public static final int FLAG_SCALE_SEPARATE_XY = 2;
    public static final int FLAG_RESOLUTION_DEPENDENT = 1;
}
