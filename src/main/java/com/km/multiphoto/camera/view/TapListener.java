package com.km.multiphoto.camera.view;

import com.km.multiphoto.camera.b.TouchPoint;

/** Told of a tap on a picture of the PIP blur view. */
public interface TapListener {
    void onTap(Object image, TouchPoint point, int index);
}
