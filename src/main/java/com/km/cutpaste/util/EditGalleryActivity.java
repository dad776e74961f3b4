/*
 * Shows the saved images in AppConfig.galleryPath as a grid and opens StartScreen instead when
 * there are none. The list is rebuilt in onResume each time the screen returns, so files added or
 * removed elsewhere are picked up, and onDestroy clears the adapter's image loader.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdHelper;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class EditGalleryActivity extends Activity {

	GalleryAdapter adapter;

	ArrayList galleryItems = new ArrayList();

	private GridView gridView;

	/**
	 * Builds a fresh list on every call; a missing folder or a failed listing leaves it empty.
	 * Files are filtered by ImageFileFilter and ordered by FileDateComparator.
	 */
	private void loadGalleryItems() {
		galleryItems = new ArrayList();
		File dir = new File(AppConfig.galleryPath);
		if (dir.exists()) {

			File[] files = dir.listFiles(new ImageFileFilter(this));
			if (files == null) {
				return;
			}

			Arrays.sort(files, new FileDateComparator(this));

			// Each label is the file name without its extension and with AppConfig.imageSuffix
			// removed. If that parses as a millisecond timestamp, it is shown as month
			// abbreviation, day, 12-hour time and AM/PM marker; otherwise the bare name is kept. A
			// name without a dot throws here, outside the try.
			for (int i = 0; i < files.length; i++) {
				String fName = files[i].getName();
				fName = fName.substring(0, fName.lastIndexOf("."));
				fName = fName.replace(AppConfig.imageSuffix, "");
				try {
					Date date = new Date(Long.parseLong(fName));
					fName = DATE_FORMAT.format(date);
				} catch (Exception e) {
				}
				GalleryItem item = new GalleryItem(fName, files[i].getAbsolutePath());
				galleryItems.add(item);
			}

		}
	}

	@Override
	public void onBackPressed() {
		if (AdHelper.isAdReady(getApplication())) {
			AdHelper.showAd();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editgrid);
		if (AdHelper.isAdReady(getApplication())) {
			AdHelper.showAd();
		}
	}

	/**
	 * Clears the adapter's image loader; adapter stays null if the list was empty on every resume.
	 */
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			if (adapter.imageLoader != null) {
				adapter.imageLoader.clear();
			}
		}
		super.onDestroy();
	}

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd hh:mm aaa");

	/**
	 * Reloads on every resume, recreating the adapter and click listener each time. An empty list
	 * hides the grid, shows the warning and replaces this screen with StartScreen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.currentTimeMillis();
		loadGalleryItems();
		gridView = (GridView) findViewById(R.id.gridView);
		TextView warnText = (TextView) findViewById(R.id.textWarn);
		if (galleryItems.size() > 0) {
			warnText.setVisibility(View.GONE);
			adapter = new GalleryAdapter(this, R.layout.row_grid, galleryItems);

			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new GalleryItemClickListener(this));

		} else {
			gridView.setVisibility(View.GONE);
			warnText.setVisibility(View.VISIBLE);
			Intent changeScreen = new Intent(this, StartScreen.class);
			startActivity(changeScreen);
			finish();
		}
	}

}
