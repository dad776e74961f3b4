/*
 * Shows a start screen that, when saved cut images exist, sends the user through the gallery
 * picker into the sticker editor, and otherwise opens StartScreen. onPaste sets the fields that
 * openGallery copies into the gallery intent, so they must be set before that call. The gallery's
 * answer arrives in onActivityResult under request code 200. The chosen path is then forwarded to
 * StickerActivity as a plain gallery image, neither cut nor collage.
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

import java.io.File;

public class StartScreen2 extends Activity{

	private boolean isPasteMode = false;
	private boolean isCutSelected;
	private String titleKey;
	private boolean isCutMode;
	
	public void openGallery()
	{

		Intent intent = new Intent(this,GalleryTabActivity.class);
		intent.putExtra("isCutSelected", isCutSelected);
		intent.putExtra(GalleryIntentKeys.titleOfScreen, titleKey);
		startActivityForResult(intent, 200);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		try
		{
			if(resultCode == RESULT_OK)
			{
				if(data != null)
				{
					String path_url = data.getStringExtra("path");
					Intent intent = new Intent();
					intent.setClass(this, StickerActivity.class);
					intent.putExtra("url", path_url);
					intent.putExtra("iscut", false);
					intent.putExtra("iscollage", false);
					intent.putExtra("isGallery", true);
					startActivity(intent);
				}
			}
			else
			{
				setResult(RESULT_CANCELED);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// finish runs after every result, whether success, cancel or a caught exception, so this
		// screen closes once the gallery returns.
		finish();
	}

	@Override
	public void onBackPressed()
	{
	    if(AdHelper.isAdLoaded(getApplication()))
		AdHelper.showAd();
		super.onBackPressed();		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start2);
		if(AdHelper.isAdLoaded(getApplication()))
		AdHelper.showAd();
	}
	
public void onPaste(View view)
{
	File file = new File(AppConfig.CUT_IMAGES_PATH);
	File[] files = file.listFiles();
	// listFiles returns null when the folder is missing or is not a directory. Paste mode
	// therefore needs an existing folder that holds at least one entry.
	if (file.exists() && files != null && files.length > 0) {
		isPasteMode = false;
		
		isCutMode = false;
		isCutSelected = false;
		titleKey = getString(R.string.paste_title);
		
	openGallery();}
	else {
		startActivity(new Intent(this, StartScreen.class));
	}
}
}
