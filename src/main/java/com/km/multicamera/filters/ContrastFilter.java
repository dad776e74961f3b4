/*
 * Maps each normalized channel value along a straight line through 0.5. Scale stretches the input
 * first, then contrast multiplies its distance from 0.5. For example, contrast 2 with scale 1
 * turns 0.75 into 1.0 and 0.25 into 0.0.
 */
package com.km.multicamera.filters;

import com.km.multicamera.crazaart.filter2.CurveFilter;

public class ContrastFilter extends CurveFilter {

    private float contrast = 1;
    private float scale = 1;

    @Override
    protected float curveValue(float value) {
        return (scale * value - 0.5f) * contrast + 0.5f;
    }

    public void setContrast(float contrast) {
        // Both setters clear the inherited tablesBuilt flag after storing the new value.
        this.contrast = contrast;
        tablesBuilt = false;
    }

    public void setScale(float scale) {
        this.scale = scale;
        tablesBuilt = false;
    }

    @Override
    public String toString() {
        return "Colors/Contrast...";
    }

}
