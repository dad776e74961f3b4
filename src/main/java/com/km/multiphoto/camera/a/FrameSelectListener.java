package com.km.multiphoto.camera.a;

/** Told which frame (its drawable id) was picked in the frame strip. */
public interface FrameSelectListener {
    void onFrameSelected(int id);
}
