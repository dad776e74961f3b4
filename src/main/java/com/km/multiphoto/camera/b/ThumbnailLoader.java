package com.km.multiphoto.camera.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A picture in one window of a PIP frame: drawn clipped to the window's path, centred on the
 * window when loaded, then moved, scaled and turned by touch inside it.
 */
public class ThumbnailLoader {
    private final Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /** In radians, as the touch handler turns it. */
    private float angle;
    private final RectF bounds = new RectF();
    private String text;
    private boolean onTop;
    private Path clip;

    public ThumbnailLoader(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /** The area the picture is centred in when it is loaded with no window. */
    public void setBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    /** The path of the picture's file. */
    public void setText(String text) {
        this.text = text;
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public boolean isOnTop() {
        return onTop;
    }

    /** Inside the window when the picture has one, else inside the picture as drawn. */
    public boolean containsPoint(float x, float y) {
        if (clip != null) {
            RectF area = new RectF();
            clip.computeBounds(area, true);
            Region region = new Region();
            region.setPath(clip, new Region(new Rect((int) area.left, (int) area.top,
                    (int) Math.ceil(area.right), (int) Math.ceil(area.bottom))));
            return region.contains((int) x, (int) y);
        }
        float halfWidth = bitmap.getWidth() * scaleX / 2;
        float halfHeight = bitmap.getHeight() * scaleY / 2;
        return Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight;
    }

    public void load(Resources res) {
        clip = null;
        centerX = bounds.centerX();
        centerY = bounds.centerY();
    }

    public void loadInPath(Resources res, RectF window, Path path) {
        clip = new Path(path);
        centerX = window.centerX();
        centerY = window.centerY();
    }

    public void loadInRect(Resources res, RectF window) {
        clip = new Path();
        clip.addRect(window, Path.Direction.CW);
        centerX = window.centerX();
        centerY = window.centerY();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        if (clip != null) {
            canvas.clipPath(clip);
        }
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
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

    public float getAngle() {
        return angle;
    }

    /**
     * Takes the position, scale and angle as the touch left them (the view hands out and takes
     * back one uniform scale).
     */
    public boolean setPosition(ImageInfo info) {
        centerX = info.getX();
        centerY = info.getY();
        scaleX = info.getScale();
        scaleY = info.getScale();
        angle = info.getAngle();
        return true;
    }
}
