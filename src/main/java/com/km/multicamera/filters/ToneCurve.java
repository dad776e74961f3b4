/*
 * Evaluates a cubic Bézier curve from four control points and samples it into a 1024-entry lookup
 * table. At t = 0 the curve sits on pointD and at t = 1 on pointA. For example, at t = 0.5 the end
 * weights are 0.125 each and the middle weights are 0.375 each.
 */
package com.km.multicamera.filters;

import android.graphics.PointF;

public class ToneCurve {
    private float bernsteinWeight0(float t) {
        return (1.0f-t) * (1.0f-t) * (1.0f-t);
    }

    private float bernsteinWeight1(float t) {
        return 3 * t * (1.0f-t) * (1.0f-t);
    }

    private float bernsteinWeight2(float t) {
        return 3 * t * t * (1.0f-t);
    }

    private float bernsteinWeight3(float t) {
        return t * t * t;
    }

    private PointF pointA;
    private PointF pointB;
    private PointF pointC;
    private PointF pointD;

    private int lutSize;

    public ToneCurve(PointF a, PointF b, PointF c, PointF d) {

        pointA = a;
        pointB = b;
        pointC = c;
        pointD = d;

        lutSize = 1024;
    }

    private float evaluateX(float t) {
        return pointA.x*bernsteinWeight3(t) + pointB.x*bernsteinWeight2(t) +
                pointC.x*bernsteinWeight1(t) + pointD.x*bernsteinWeight0(t);
    }

    private float evaluateY(float t) {
        return pointA.y*bernsteinWeight3(t) + pointB.y*bernsteinWeight2(t) +
                pointC.y*bernsteinWeight1(t) + pointD.y*bernsteinWeight0(t);
    }

    /**
     * The curve parameter is x / 1024. The rounded curve x is used as the index and the rounded
     * curve y as the stored value. When two samples round to the same index, the later one wins,
     * and indices that no sample hits stay 0.
     */
    private void fillLutEntry(float x, int lut[]) {
        PointF pt;

        pt = pointAt( x/(float)lutSize );
        lut[ Math.round( pt.x ) ] = Math.round( pt.y );
    }

    /**
     * The argument is the curve parameter t, not a table position, and the same t is used for both
     * coordinates.
     */
    private PointF pointAt(float x) {
        float curveX = evaluateX(x);
        float curveY = evaluateY(x);

        PointF pt = new PointF();
        pt.x = curveX;
        pt.y = curveY;

        return pt;
    }

    /**
     * t runs from 0 to 1023/1024, so pointA itself is never sampled. Control points with x between
     * 0 and 1023 keep every rounded index inside the table.
     */
    public int[] buildLut() {
        int lut[] = new int[ lutSize ];

        for(int x=0; x<lutSize; x++ )
            fillLutEntry(x, lut);

        return lut;
    }
}
