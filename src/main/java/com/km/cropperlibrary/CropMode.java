package com.km.cropperlibrary;

/** How the crop fragment starts: CUSTOM takes its crop options from the host (applyCropOptions). */
public enum CropMode {
    CUSTOM
}
