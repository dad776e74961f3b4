package com.km.gpuimage;

/** Holds the scale types of the GL renderer. */
public class GPUImage {

    /**
     * CENTER_CROP fills the view and crops the picture; CENTER_INSIDE shows all of it inside the
     * view.
     */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }
}
