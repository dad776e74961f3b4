/*
 * Hosts a photo-picking screen whose selection work is done by GalleryMultiSelectionView. The
 * activity reads orientation, multi-select mode, minimum and maximum counts, a title and a done
 * icon from the launching Intent and passes them to that view. Its public methods update the
 * selected-count text or finish with RESULT_OK, carrying either a list under "arrayImage" or a
 * single path under "path". Because finishState is static, other code can set it so that this
 * screen closes on its next resume.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.dexati.adclient.AdClientManager;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class GalleryMultiSelectionActivity extends Activity {

	private TextView hintText;
	private HListView hListView;
	private LinearLayout photoLayout, bottomLayout;
	private GalleryMultiSelectionView manager;
	private int minSelection, maxSelection;
	private int doneButtonId;
	// 0 normal, -1 finish on next resume
	public static int finishState;
	private String title;
	private TextView titleTextView;

	/**
	 * The caller reads the list from the "arrayImage" extra.
	 */
	public void returnSelectedImages(ArrayList<String> arrSelected) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("arrayImage",
				arrSelected);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public void updateSelectedCount(int count) {
		// Zero and one use the singular text; for example, 3 gives "3" followed by the plural
		// text.
		if (count <= 1) {
			titleTextView.setText(count + getString(StringIds.photo_is_selected));
		} else {
			titleTextView.setText(count
					+ getString(StringIds.photos_are_selected));
		}
	}

	/**
	 * Single-path result under the "path" extra.
	 */
	public void returnSelectedPath(String path) {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// An ad may be shown before the normal back handling closes the screen.
		if (AdClientManager.shouldShowAd(getApplication())) {
			AdClientManager.showAd(this);
		}
		super.onBackPressed();
	}

	public void onClickCloseHint(View v) {
		// INVISIBLE keeps the hint's space in the layout, unlike GONE.
		hintText.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean islandscape = getIntent().getBooleanExtra(GalleryIntentKeys.landscape, false);

		// Orientation comes from the landscape extra and defaults to portrait.
		if (islandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(LayoutRes.gallery_lib_multiselection_activity);
		hListView = (HListView) findViewById(ViewIds.hListView1);
		photoLayout = (LinearLayout) findViewById(ViewIds.layoutGalleryPhoto);
		bottomLayout = (LinearLayout) findViewById(ViewIds.scollBottom);
		hintText = (TextView) findViewById(ViewIds.textViewActivityStickerInfoSticker);
		titleTextView = (TextView) findViewById(ViewIds.textview_photo_counter);
		boolean isMultiSelect = getIntent().getBooleanExtra(
				GalleryIntentKeys.multiSelection, false);
		// Without extras, up to 10 photos can be chosen and at least 1 is required.
		maxSelection = getIntent().getIntExtra(GalleryIntentKeys.maxPhoto, 10);
		minSelection = getIntent().getIntExtra(GalleryIntentKeys.minPhoto, 1);
		title = getIntent().getStringExtra(GalleryIntentKeys.titleOfScreen);
		hintText.setText(title);

		doneButtonId = getIntent().getIntExtra(
				GalleryIntentKeys.multiSelectionDoneIcon,
				DrawableIds.selector_done_btn);
		manager = new GalleryMultiSelectionView(this, photoLayout, hListView,
				bottomLayout, minSelection, maxSelection, islandscape,doneButtonId);
		manager.setMultiSelect(isMultiSelect);
		// In single-select mode the bottom selection strip is hidden.
		if (!isMultiSelect) {
			findViewById(ViewIds.scollBottom).setVisibility(View.GONE);
		}

		// The static value outlives instances, so it is reset here; otherwise a -1 left from
		// earlier would close this screen on its first resume.
		finishState = 0;
		if (AdClientManager.shouldShowAd(getApplication())) {
			AdClientManager.showAd(this);
		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so returning to the screen
		// always starts with an empty selection.
		manager.clearSelection();
		if (finishState == -1) {
			finish();
		}
		super.onResume();
	}

}
