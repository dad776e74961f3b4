/*
 * Tests whether a point lies in an area, using either a RectF or four stored edges, and exposes
 * rotation, pivot and scale values.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.graphics.RectF;

public class HitArea {
    private RectF region;
    private float left, top, right, bottom;
    private boolean useRegion;
    private float pivotX, pivotY, rotation, scaleX, scaleY;
    /**
     * With useRegion set, the point is truncated to int first. Otherwise all four edges count as
     * inside.
     */
    public boolean contains(float x, float y) {
        if(useRegion)
            return region.contains((int) x, (int) y);
        else
            return (x >= left && x <=right && y >= top &&y <= bottom);
    }

    public float getRotation() {
        return rotation;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
