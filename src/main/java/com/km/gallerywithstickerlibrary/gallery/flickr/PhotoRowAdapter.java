/*
 * Binds each FlickrPhoto in the list to a cell inflated from the layout the caller passes in,
 * writing its title into albumName and handing its thumbnail URL to the shared Universal Image
 * Loader for imageView1. The list given to the constructor is the adapter's backing data, so the
 * grid shows whatever it holds when the adapter is notified.
 */
package com.km.gallerywithstickerlibrary.gallery.flickr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The search result grid: each photo's thumbnail and title. */
public class PhotoRowAdapter extends ArrayAdapter<FlickrPhoto> {
    private final int layoutRes;
    /**
     * The same loader drawable stands in while a thumbnail downloads and after it fails, and
     * memory caching lets cells that scroll back into view reuse the decoded thumbnail.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(DrawableIds.gallery_lib_loader)
            .showImageOnFail(DrawableIds.gallery_lib_loader)
            .cacheInMemory(true).build();

    public PhotoRowAdapter(Context context, int layoutRes, ArrayList<FlickrPhoto> photos) {
        super(context, layoutRes, photos);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their inflated layout, so the passed layout must contain both
        // albumName and imageView1 for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        FlickrPhoto photo = getItem(position);
        ((TextView) convertView.findViewById(ViewIds.albumName)).setText(photo.getTitle());
        // The load runs asynchronously; a recycled cell is given the new URL, so the image loader
        // drops the old request and shows the loading drawable until the new thumbnail arrives.
        ImageLoader.getInstance().displayImage(photo.getThumbUrl(),
                (ImageView) convertView.findViewById(ViewIds.imageView1), options);
        return convertView;
    }
}
