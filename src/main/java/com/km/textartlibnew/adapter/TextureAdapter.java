/*
 * Supplies square, center-cropped image tiles, one for each drawable resource id in the list, to a
 * list or grid view. getView reuses a recycled ImageView when given one and otherwise builds one
 * sized from a dimension resource. setImages only swaps the list, so the caller must call
 * notifyDataSetChanged to redraw.
 */
package com.km.textartlibnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.textartlibnew.DimenIds;

import java.util.ArrayList;

public class TextureAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> imageIds;

    public TextureAdapter(Context context, ArrayList<Integer> imageIds){
        this.context = context;
        this.imageIds =  imageIds;
    }

    public void setImages(ArrayList<Integer> imageIds){
        this.imageIds = imageIds;
    }

    public int getCount() {
        return this.imageIds.size();
    }

    public Object getItem(int i) {
        return this.imageIds.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        if (view == null) {
            // The pixel size comes back as a float and the cast drops its fraction.
            int in=(int) context.getResources().getDimension(DimenIds.texture_size);
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(in, in));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(5, 5, 5, 5);
        } else {
            imageView = (ImageView) view;
        }
        imageView.setImageResource(this.imageIds.get(i));
        return imageView;
    }
}
