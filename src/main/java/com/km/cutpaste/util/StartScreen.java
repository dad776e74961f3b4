/*
 * Entry screen whose cut button opens a photo gallery for a result. When the gallery returns OK
 * with data, the picked path is passed as the "url" extra to CutActivity, together with flags
 * marking a cut from the gallery. Any result, including a cancel, ends this screen.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dexati.adclient.AdHelper;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.multiphoto.camera.R;


public class StartScreen extends Activity {


	private String titleText;
	private boolean cutSelected;
	private boolean collageSelected;
	private boolean cutRequested = false;

	/**
	 * start the gallery library where user can pick a photo
	 */
	public void startGallery() {

		// The cut flag and title text set by onCut are passed to the gallery.
		Intent chooseFromGallery = new Intent(this, GalleryTabActivity.class);
		chooseFromGallery.putExtra("isCutSelected", cutSelected);
		chooseFromGallery.putExtra(GalleryIntentKeys.titleOfScreen, titleText);
		startActivityForResult(chooseFromGallery, 200);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode is not checked, so any result that comes back is treated as the gallery's
		// answer.
		if(resultCode == RESULT_OK){

			try {

				if(data != null){
					// The gallery's "path" extra is forwarded under the key "url".
					String path = data.getStringExtra("path");
					Intent intent = new Intent();
					intent.setClass(StartScreen.this, CutActivity.class);
					intent.putExtra("url", path);
					intent.putExtra("iscut", true);
					intent.putExtra("iscollage", false);
					intent.putExtra("isGallery", true);
					startActivity(intent);
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		}else {
			try {
				setResult(RESULT_CANCELED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This screen finishes after any result, so it is not left on the back stack.
		finish();
	}

    @Override
    public void onBackPressed() {
        if(AdHelper.isAdAvailable(getApplication())){
            AdHelper.showAd();
        }
        super.onBackPressed();

    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//populate the content views for current activities
		setContentView(R.layout.start);
        if(AdHelper.isAdAvailable(getApplication())){
            AdHelper.showAd();
        }



	}

	/**
	 * handles cut button
	 * @param v
	 */

	public void onCut(View v) {
		// Marks the request as a cut rather than a collage before the gallery opens.
		cutRequested = true;
		collageSelected = false;
		cutSelected = true;
		titleText = getString(R.string.cut_title);
		startGallery();

	}


}
