/*
 * Supplies the cells of the colour grid. Adapter position 0 is the picker cell, and position n
 * shows COLORS[n - 1], so every colour index is shifted by one. The tick follows the activity's
 * selectedColorIndex, which holds an adapter position.
 */
package com.km.textartlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The text colour grid: the colour picker first, then fixed colours; the chosen one carries the tick. */
public class ColorAdapter extends BaseAdapter {
    /**
     * These are opaque ARGB values, with the alpha byte set to FF.
     */
    static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548};
    private final TextArtLibActivity activity;
    private final Context context;

    public ColorAdapter(TextArtLibActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One more than the colour count, to make room for the picker cell.
        return COLORS.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns null, so a caller that unboxes the item must handle position 0 first,
        // as the item click listener does.
        return position == 0 ? null : COLORS[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView = (ImageView) view;
        // Only a fresh cell gets the fixed square size; a recycled cell already has it.
        if (imageView == null) {
            int size = (int) context.getResources().getDimension(R.dimen.color_view_size);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        if (position == 0) {
            // The background is reset because a recycled cell may still carry a colour from an
            // earlier position.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageResource(R.drawable.text_art_lib_selector_color_pallete);
        } else {
            imageView.setBackgroundColor(COLORS[position - 1]);
            // The comparison uses the adapter position, so a selectedColorIndex of 3 ticks the
            // cell showing COLORS[2].
            imageView.setImageResource(position == activity.selectedColorIndex ? activity.tickmarkIcon : 0);
        }
        return imageView;
    }
}
