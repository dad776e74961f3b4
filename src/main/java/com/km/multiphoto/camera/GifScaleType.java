package com.km.multiphoto.camera;

/** How GifPlayerView fits a GIF's frames into the view. */
public enum GifScaleType {
    FIT_CENTER,
    AS_IS,
    STREACH_TO_FIT
}
