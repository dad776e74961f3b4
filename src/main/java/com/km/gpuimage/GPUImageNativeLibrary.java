package com.km.gpuimage;

/** Converts camera preview frames; plain Java, so no native library is loaded. */
public class GPUImageNativeLibrary {

    /**
     * Converts an NV21 frame (a full-size Y plane, then interleaved V and U at half resolution)
     * into opaque ARGB pixels, row by row, with the full-range BT.601 equations the camera uses.
     */
    public static void YUVtoARBG(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = yuv[row * width + col] & 0xff;
                int uv = uvRow + (col & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp(y + (1436 * v >> 10));
                int g = clamp(y - ((352 * u + 731 * v) >> 10));
                int b = clamp(y + (1815 * u >> 10));
                out[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
