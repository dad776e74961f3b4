/*
 * Base for pixel filters: process frames the whole image in two equal rectangles from (0, 0) to
 * (inSize, outSize), runs the prepare hook on the source one, then returns whatever the subclass's
 * processPixels produces.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Rect;

public abstract class RegionFilter {
    protected Rect sourceRect;
    protected Rect targetRect;

    protected void prepare(Rect screenArea) {
        // empty
    }

    /**
     * @param inSize  width of the image
     * @param outSize height of the image
     * @return the processed pixel array
     */
    public int[] process(final int[] data, final int inSize, final int outSize) {
        final int[] outPx;

        // Both rectangles are rebuilt on every call, so they always match the latest size.
        targetRect = new Rect(0, 0, inSize, outSize);
        sourceRect = new Rect(0, 0, inSize, outSize);

        prepare(sourceRect);
        outPx = processPixels(inSize, outSize, data, sourceRect);

        return outPx;
    }

    protected abstract int[] processPixels(int inSize, int outSize, int[] inData, Rect screenArea);

}
