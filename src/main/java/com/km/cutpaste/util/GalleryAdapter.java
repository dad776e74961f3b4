/*
 * Fills each grid row with a cut's title and a thumbnail that ImageLoader loads at 200 by 200.
 */
package com.km.cutpaste.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.cutpaste.util.imageloader.ImageLoader;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;

/** The saved cuts: a thumbnail with the date of each. */
public class GalleryAdapter extends ArrayAdapter<GalleryItem> {

	public ImageLoader imageLoader;
	private final int layout;

	/**
	 * items is a raw list; every element must be a GalleryItem, or the cast of getItem's result in
	 * getView fails.
	 */
	public GalleryAdapter(Context context, int layout, ArrayList items) {
		super(context, layout, items);
		this.layout = layout;
		imageLoader = new ImageLoader(context, 200, 200);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused as it is; only its text and image are set again for the new
		// position.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		GalleryItem item = getItem(position);
		((TextView) row.findViewById(R.id.textViewGridItem)).setText(item.title);
		imageLoader.displayImage(item.path, (ImageView) row.findViewById(R.id.imageViewGridItem));
		return row;
	}
}
