/*
 * An elliptic region of an image (centre and radii) for ImageOps.regionFor / applyRegion.
 */
package com.km.multicamera.crazaart.filter2;

public class ImageRegion {
    private final float centerX, centerY, radiusX, radiusY;

    public ImageRegion(float centerX, float centerY, float radiusX, float radiusY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = Math.max(1f, radiusX);
        this.radiusY = Math.max(1f, radiusY);
    }

    /** 0 at the centre, 1 on the edge of the ellipse, more outside. */
    public float distance(float x, float y) {
        float dx = (x - centerX) / radiusX;
        float dy = (y - centerY) / radiusY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
