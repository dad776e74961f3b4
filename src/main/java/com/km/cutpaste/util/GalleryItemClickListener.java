/*
 * Opens the tapped saved cut in AdvancedImageDisplayScreen, passing its file path as imgPath.
 */
package com.km.cutpaste.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens a saved cut in the viewer. */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final EditGalleryActivity activity;

	public GalleryItemClickListener(EditGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.galleryItems, so that list must stay in the same order as the
		// adapter's.
		GalleryItem item = (GalleryItem) activity.galleryItems.get(position);
		Intent intent = new Intent(activity, AdvancedImageDisplayScreen.class);
		intent.putExtra("imgPath", item.path);
		activity.startActivity(intent);
	}
}
