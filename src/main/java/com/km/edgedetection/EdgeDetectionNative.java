/*
 * Loads the edge_detection native library at class initialization and exposes two static native
 * calls.
 */
package com.km.edgedetection;

public class EdgeDetectionNative {

    static {
        System.loadLibrary("edge_detection");
    }

    public static native int[] getMask(float[] sideArrGray);

    public static native float[] createSideArrFromRG(int[] red);
}
