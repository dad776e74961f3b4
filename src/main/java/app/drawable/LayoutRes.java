package app.drawable;

import com.km.multiphoto.camera.R;

public final class LayoutRes {
    public static final int gallery_lib_activity_sticker = R.layout.gallery_lib_activity_sticker;
    public static final int gallery_lib_row_album_item = R.layout.gallery_lib_row_album_item;
    public static final int gallery_lib_row_multiphoto_item_multiselection = R.layout.gallery_lib_row_multiphoto_item_multiselection;
}
