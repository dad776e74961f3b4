package com.km.gpuimage;

/** Quarter turns of the picture on the GL quad. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
