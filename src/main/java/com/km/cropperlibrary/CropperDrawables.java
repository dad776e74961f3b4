/*
 * Copies seven drawable ids from the R class of com.km.multiphoto.camera into constants in this
 * package, one field for each, under the resources' own names as they are spelled.
 */
package com.km.cropperlibrary;

import com.km.multiphoto.camera.R;

public final class CropperDrawables {
    public static final int bg_roundrect = R.drawable.bg_roundrect;
    public static final int ic_reactangle = R.drawable.ic_reactangle;
    public static final int ic_oval = R.drawable.ic_oval;
    public static final int ic_rotate = R.drawable.ic_rotate;
    public static final int cropper_lib_selector_main_button = R.drawable.cropper_lib_selector_main_button;
    public static final int cropper_lib_ic_done = R.drawable.cropper_lib_ic_done;
    public static final int cropper_lib_ic_back = R.drawable.cropper_lib_ic_back;
}
