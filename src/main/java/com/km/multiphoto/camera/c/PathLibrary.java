/*
 * Maps a frame drawable id to its photo windows, with each window a list of [x, y] points.
 * Rectangles are built by a helper, and the four-window triangle frame lists its points directly.
 * An id the switch does not know gets no windows.
 */
package com.km.multiphoto.camera.c;

import com.km.multiphoto.camera.R;

/**
 * The photo windows of each PIP frame: one polygon per window, its points in the frame picture's
 * pixels (the frames are 600 x 600, and their windows are transparent).
 */
public class PathLibrary {

    /**
     * The corners come clockwise from the top-left, so the points can be joined in order to form a
     * closed outline.
     */
    private static float[][] rect(float left, float top, float right, float bottom) {
        return new float[][]{{left, top}, {right, top}, {right, bottom}, {left, bottom}};
    }

    /**
     * The frames have 4, 3, 4, 4 and 6 windows in turn. For example, frame_001 is a 2 x 2 grid of
     * 250 px squares separated by a 20 px gap.
     */
    public static float[][][] getPaths(int frameId) {
        switch (frameId) {
            case R.drawable.frame_001:
                return new float[][][]{rect(40, 40, 290, 290), rect(310, 40, 560, 290),
                        rect(40, 310, 290, 560), rect(310, 310, 560, 560)};
            case R.drawable.frame_002:
                return new float[][][]{rect(30, 60, 190, 540), rect(220, 60, 380, 540),
                        rect(410, 60, 570, 540)};
            case R.drawable.frame_003:
                return new float[][][]{rect(40, 30, 560, 155), rect(40, 170, 560, 295),
                        rect(40, 310, 560, 435), rect(40, 450, 560, 575)};
            // There are four triangles, each with its base along one edge and its tip 20 px short
            // of the centre (300, 300), which leaves a cross-shaped gap between them.
            case R.drawable.frame_004:
                return new float[][][]{
                        {{60, 40}, {540, 40}, {300, 280}},
                        {{560, 60}, {560, 540}, {320, 300}},
                        {{540, 560}, {60, 560}, {300, 320}},
                        {{40, 540}, {40, 60}, {280, 300}}};
            case R.drawable.frame_005:
                return new float[][][]{rect(30, 40, 200, 290), rect(215, 40, 385, 290),
                        rect(400, 40, 570, 290), rect(30, 310, 200, 560), rect(215, 310, 385, 560),
                        rect(400, 310, 570, 560)};
            default:
                // An empty array rather than null, so callers loop over zero windows.
                return new float[0][][];
        }
    }
}
