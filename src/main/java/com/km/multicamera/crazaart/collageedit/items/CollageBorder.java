/*
 * Holds one frame bitmap with a centre, scale and rotation, and draws it at the canvas size times
 * the scale, around that centre, turned by the rotation. setCanvasSize has to come before init,
 * because init centres on the stored size. applyParams then takes the layout the touch controller
 * produces. contains tests the rectangle before rotation, so after a turn the hit area and the
 * drawn frame differ.
 */
package com.km.multicamera.crazaart.collageedit.items;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.km.textartlibnew.editor.ImageSticker;

/**
 * A frame picture laid over the whole collage canvas; the touch controller can move, scale and
 * turn it like the other layers.
 */
public class CollageBorder {

    /** The item layout ({@link ImageSticker.ItemRenderer}) under the names the collage views use. */
    public static class ElementTransform extends ImageSticker.ItemRenderer {
        public void setTransform(float x, float y, boolean hasScale, float scale, boolean hasXY, float scaleX,
                                 float scaleY, boolean hasAngle, float angle) {
            set(x, y, hasScale, scale, hasXY, scaleX, scaleY, hasAngle, angle);
        }
    }

    private final Bitmap frame;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Before init or applyParams the centre is 0,0, so the frame would be drawn around the
     * top-left corner.
     */
    private float centerX, centerY, scaleX = 1f, scaleY = 1f, rotation;

    public CollageBorder(Bitmap frame) {
        this.frame = frame;
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /** Back to the whole canvas, unturned. */
    public void init(Resources resources) {
        centerX = canvasWidth / 2f;
        centerY = canvasHeight / 2f;
        scaleX = 1f;
        scaleY = 1f;
        rotation = 0f;
    }

    public boolean applyParams(ElementTransform params) {
        centerX = params.getX();
        centerY = params.getY();
        // One uniform scale drives both axes; the layout's separate x and y scales are not read.
        scaleX = params.getScale();
        scaleY = params.getScale();
        rotation = params.getAngle();
        return true;
    }

    public boolean setTransform(ElementTransform params) {
        return applyParams(params);
    }

    private RectF bounds() {
        // Half-extents: on a 1000×800 canvas at scale 0.5, hw = 250 and hh = 200, which gives a
        // 500×400 rectangle around the centre.
        float hw = canvasWidth * scaleX / 2f;
        float hh = canvasHeight * scaleY / 2f;
        return new RectF(centerX - hw, centerY - hh, centerX + hw, centerY + hh);
    }

    public boolean contains(float x, float y) {
        return bounds().contains(x, y);
    }

    public boolean containsPoint(float x, float y) {
        return contains(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The rotation is held in radians and converted to degrees here, as Canvas.rotate takes
        // degrees.
        canvas.rotate((float) Math.toDegrees(rotation), centerX, centerY);
        canvas.drawBitmap(frame, null, bounds(), null);
        canvas.restore();
    }

    public void render(Canvas canvas) {
        draw(canvas);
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
}
