/*
 * Runs the home screen, where a HelpCutView plays the scripted demo cut. When that view reports a
 * finished cut, the activity swaps in the finished picture and runs finishRunnable one second
 * later. Each resume restarts the demo through resetToStart, and each pause recycles the view's
 * bitmap, which setup reloads on the next resume. The cut and paste buttons open the gallery with
 * request 200, and its result starts CutActivity or StickerActivity depending on which button set
 * isCut. Paste and the advanced gallery need saved cuts in AppConfig.folderPath; without any,
 * StartScreen opens instead.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dexati.adclient.AdHelper;
import com.km.cutpaste.helpview.CutActionListener;
import com.km.cutpaste.helpview.HelpCutView;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.util.List;

public class CutPasteMainActivity extends Activity implements
		CutActionListener {

	private HelpCutView cutView;
	ImageView finalImage;
	private LinearLayout finalImageLayout;
	private LinearLayout animationLayout;
	private boolean isCutSession;

	private String licence;
	/**
	 * onCut or onPaste sets this before the gallery opens, and onActivityResult reads it to pick
	 * the next screen.
	 */
	private boolean isCut = false;

	private Handler delayHandler;
	private Runnable finishRunnable = new FinishRunnable(this);
	private boolean isCollage;

	String selectedPath;

	private String title;
	long timestamp = 0;

	/**
	 * Must run after setContentView; it registers this activity as the view's cut listener so that
	 * finishCut has a target.
	 */
	private void bindViews() {
		finalImageLayout = (LinearLayout) findViewById(R.id.linearFinalImage);
		animationLayout = (LinearLayout) findViewById(R.id.layoutAnimation);
		finalImage = (ImageView) findViewById(R.id.imageViewFinal);
		cutView = (HelpCutView) findViewById(R.id.sticker);
		cutView.setOnActionListener(CutPasteMainActivity.this);
	}

	/**
	 * Cancels pending cleanup and finish callbacks and drops both handlers so that an earlier demo
	 * cannot fire into the new one. It then shows the animation and reloads the view through
	 * setup.
	 */
	public void resetToStart() {
		if (cutView != null) {
			cutView.reset();
		}

		if (cleanupHandler != null) {
			cleanupHandler.removeCallbacks(cleanupRunnable);
			cleanupHandler = null;
		}

		if (delayHandler != null) {
			delayHandler.removeCallbacks(finishRunnable);
			delayHandler = null;
		}
		animationLayout.setVisibility(View.VISIBLE);
		finalImageLayout.setVisibility(View.GONE);
		cutView.setup();
	}

	/**
	 * Called from HelpCutView.finishCut; the delay leaves the finished picture on screen for 1000
	 * ms before finishRunnable runs. The new handler is stored so that resetToStart can cancel it.
	 */
	@Override
	public void onCutFinished(RectF bounds, Path path, List points) {

		animationLayout.setVisibility(View.GONE);
		finalImageLayout.setVisibility(View.VISIBLE);
		finalImage.setImageResource(R.drawable.help_wildanimal_transprant);
		delayHandler = new Handler();
		delayHandler.postDelayed(finishRunnable, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on every result so that a licence from an earlier pick is not reused.
		licence = null;
		if (resultCode == Activity.RESULT_OK) {
			try {
				Log.e("Result", "Ok");
				switch (requestCode) {
				case 200:
					// The gallery returns the picked image under "path" and an optional "licence";
					// both are forwarded along with the mode flags.
					if (data != null) {
						selectedPath = data.getStringExtra("path");
						if (data.getStringExtra("licence") != null) {
							licence = data
									.getStringExtra("licence");
						}
						Intent intent = new Intent();
						if (isCut) {
							intent.setClass(this, CutActivity.class);
						} else {
							intent.setClass(this, StickerActivity.class);
						}
						intent.putExtra("url", selectedPath);
						intent.putExtra("iscut", isCut);
						intent.putExtra("licence", licence);
						intent.putExtra("iscollage", isCollage);
						startActivity(intent);
					} else {
						setResult(Activity.RESULT_CANCELED);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onAdvanced(View view) {
		// listFiles gives null when the folder is missing, which counts as no saved cuts.
		File[] cuts = new File(AppConfig.folderPath).listFiles();
		if (cuts != null && cuts.length > 0) {
			Intent imageGallery = new Intent();
			imageGallery.setClass(CutPasteMainActivity.this,
					EditGalleryActivity.class);
			startActivity(imageGallery);
		} else {
			startActivity(new Intent(CutPasteMainActivity.this,
					StartScreen.class));
		}
	}

	@Override
	public void onBackPressed() {
		if (AdHelper.isAdLoaded(getApplication())) {
			AdHelper.showAd();
		}

		super.onBackPressed();
	}

	public void onClickSetting(View v) {
		Intent imageGallery = new Intent();
		imageGallery.setClass(CutPasteMainActivity.this, SettingScreen.class);
		startActivity(imageGallery);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindViews();

		if (AdHelper.isAdLoaded(getApplication())) {
			AdHelper.showAd();
		}
	}

	public void onCreateCollage(View view) {
	}

	Runnable cleanupRunnable = new CleanupRunnable(this);
	Handler cleanupHandler;

	public void onCut(View view) {
		isCut = true;
		isCollage = false;
		isCutSession = true;
		title = getString(R.string.cut_title);
		Intent intent = new Intent(CutPasteMainActivity.this,
				GalleryTabActivity.class);
		intent.putExtra(GalleryConstants.TITLE,
				getString(R.string.select_img_for_cut));
		intent.putExtra(GalleryConstants.SHOW_OPTIONS, true);
		intent.putExtra(GalleryConstants.FOR_PASTE, false);
		startActivityForResult(intent, 200);
	}

	Uri imageUri = null;

	public void onPaste(View view) {
		File[] cuts = new File(AppConfig.folderPath).listFiles();
		if (cuts != null && cuts.length > 0) {
			isCut = false;
			isCollage = false;
			isCutSession = false;
			title = getString(R.string.paste_title);
			Intent intent = new Intent(CutPasteMainActivity.this,
					GalleryTabActivity.class);
			intent.putExtra(GalleryConstants.TITLE,
					getString(R.string.select_img_for_paste));
			intent.putExtra(GalleryConstants.SHOW_OPTIONS, true);
			intent.putExtra(GalleryConstants.FOR_PASTE, true);
			startActivityForResult(intent, 200);
		} else {
			startActivity(new Intent(CutPasteMainActivity.this, StartScreen.class));
		}
	}

	@Override
	protected void onPause() {
		// Frees the demo bitmap and any pending scale step; setup in onResume reloads them.
		cutView.recycle();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Set before the demo restarts; AdvancedImageDisplayScreen.onEdit reads this flag to open
		// the editor at once.
		CutActivity.isSaving = true;
		resetToStart();
		super.onResume();
	}
}
