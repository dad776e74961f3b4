/*
 * Decodes image files at a sample size reduced for the width and height given at construction, and
 * keeps each result by path until clearCache; clear and release do the same.
 */
package com.km.cutpaste.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.km.multicamera.utils.BitmapUtils;

import java.util.HashMap;

/** Shows image files in ImageViews, decoded no larger than needed for the given size, and keeps them. */
public class ImageLoader {

	private final int width;
	private final int height;
	private final HashMap<String, Bitmap> cache = new HashMap<>();

	public ImageLoader(Context context, int width, int height) {
		// The clamp keeps the sample-size target at 1 pixel or more.
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
	}

	private Bitmap load(String path) {
		Bitmap bitmap = cache.get(path);
		if (bitmap != null && !bitmap.isRecycled())
			return bitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first decode only reads the image size into options and returns no pixels; the
		// second decode uses the sample size worked out from that size.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		// A failed decode is not cached, so the next call reads the file again.
		if (bitmap != null)
			cache.put(path, bitmap);
		return bitmap;
	}

	public void display(String path, ImageView imageView) {
		imageView.setImageBitmap(load(path));
	}

	public void displayImage(String path, ImageView imageView) {
		display(path, imageView);
	}

	public void clearCache() {
		cache.clear();
	}

	public void clear() {
		clearCache();
	}

	public void release() {
		clearCache();
	}
}
