/*
 * Names the uppar_background colour id from the camera package's R class.
 */
package com.km.cropperlibrary;

import com.km.multiphoto.camera.R;

public final class CropperColors {
    public static final int uppar_background = R.color.uppar_background;
}
