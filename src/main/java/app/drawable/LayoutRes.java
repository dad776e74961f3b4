/*
 * Gives each of the gallery library's layout resource ids a second name in this package, copied
 * from the R class of com.km.multiphoto.camera.
 */
package app.drawable;

import com.km.multiphoto.camera.R;

/**
 * Holds only static int fields read straight from R.layout, so a layout that is renamed or removed
 * in resources breaks the build here.
 */
public final class LayoutRes {
    public static final int gallery_lib_activity_gallery_tab = R.layout.gallery_lib_activity_gallery_tab;
    public static final int gallery_lib_activity_sticker = R.layout.gallery_lib_activity_sticker;
    public static final int gallery_lib_activity_topbackground = R.layout.gallery_lib_activity_topbackground;
    public static final int gallery_lib_flickrgrid = R.layout.gallery_lib_flickrgrid;
    public static final int gallery_lib_flickrrow = R.layout.gallery_lib_flickrrow;
    public static final int gallery_lib_item_web_image = R.layout.gallery_lib_item_web_image;
    public static final int gallery_lib_multiselection_activity = R.layout.gallery_lib_multiselection_activity;
    public static final int gallery_lib_row_album_item = R.layout.gallery_lib_row_album_item;
    public static final int gallery_lib_row_multiphoto_item_multiselection = R.layout.gallery_lib_row_multiphoto_item_multiselection;
    public static final int gallery_lib_singleselection_gallery = R.layout.gallery_lib_singleselection_gallery;
    public static final int gallery_lib_test_item_1 = R.layout.gallery_lib_test_item_1;
}
