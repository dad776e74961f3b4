package com.km.autobackgroundremover_native;

public class AutoBgRemoverNdkClass {
    public static native int[] CropTransparentArea(int[] pixels, int width, int height);

    public static native int[] removerFromNdkCleanUp(int[] pixels, int width, int height, int x, int y, float tolerance);

    static {
        System.loadLibrary("autobgremover");
    }
}
