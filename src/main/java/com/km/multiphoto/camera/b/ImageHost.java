package com.km.multiphoto.camera.b;

/** The view whose pictures the TouchHandler moves, scales and turns. */
public interface ImageHost {
    Object findImageAt(TouchPoint point);

    void fillImageInfo(Object image, ImageInfo info);

    boolean setImagePosition(Object image, ImageInfo info, TouchPoint point);

    void transformImage(Object image, TouchPoint point);

    void notifyTap(Object image, TouchPoint point);
}
