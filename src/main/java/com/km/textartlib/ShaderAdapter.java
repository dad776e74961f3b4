/*
 * Adapter for a grid of square image cells, one per drawable resource id in the given list. Each
 * cell is an ImageView whose side comes from color_view_size, with the image cropped to fill the
 * cell.
 */
package com.km.textartlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The texture grid: one image per drawable id. */
public class ShaderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList resIds;

    /**
     * The list is held by reference, so later changes show only after notifyDataSetChanged. Its
     * elements must be Integer ids, because getView unboxes them.
     */
    public ShaderAdapter(TextArtLibActivity activity, Context context, ArrayList resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are stable only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = (ImageView) view;
        // A recycled view already has its size and scale type, so only new views set them. The
        // image is set on every call because a recycled cell still shows an old position.
        if (imageView == null) {
            // getDimension returns pixels as a float, and the cast truncates it, so 47.9px becomes
            // 47.
            int size = (int) context.getResources().getDimension(R.dimen.color_view_size);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource((Integer) resIds.get(position));
        return imageView;
    }
}
