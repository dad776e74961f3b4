/*
 * Names the cropper's activity, fragment and crop view layout ids from R.
 */
package com.km.cropperlibrary;

import com.km.multiphoto.camera.R;

public final class CropperLayouts {
    public static final int cropper_activity = R.layout.cropper_activity;
    public static final int cropper_fragment = R.layout.cropper_fragment;
    public static final int crop_image_view = R.layout.crop_image_view;
}
