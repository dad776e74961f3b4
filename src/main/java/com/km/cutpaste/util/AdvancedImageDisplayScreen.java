/*
 * Shows one image whose file path arrives in the "imgPath" extra, loaded through ImageLoader at
 * screen size. Edit, delete, move-to-gallery and share actions sit in an options panel that
 * onClickTools toggles. Delete and move are confirmed in dialogs whose yes buttons hand this
 * activity to separate listeners. onEdit opens the editor at once when CutActivity.isSaving is
 * set; otherwise it shows a loading dialog and defers to the handler callback with message 10. An
 * ad is shown on creation and on back whenever one is loaded.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dexati.adclient.AdHelper;
import com.km.aicut.utils.LoadingDialog;
import com.km.cutpaste.util.imageloader.ImageLoader;
import com.km.multiphoto.camera.R;

import java.io.File;

public class AdvancedImageDisplayScreen extends Activity {

	private int screenWidth;
	private int screenHeight;
	private ImageView imageView;
	ImageLoader imageLoader;
	String imagePath;
	private LoadingDialog loadingDialog;
	LinearLayout optionsLayout;
	/**
	 * Messages go to ImageLoadHandlerCallback, which holds this activity; onEdit sends message 10
	 * here.
	 */
	private Handler handler = new Handler(new ImageLoadHandlerCallback(this));

	/**
	 * Reads the screen size in pixels from the default display; ImageLoader receives it as its
	 * target size, so this must run before the loader is created in onCreate.
	 */
	private void readScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Picks a photo folder: DCIM/Camera if present, otherwise the DCIM subfolder with the most
	 * entries (skipping .thumbnails and Facebook, case-insensitively), otherwise Pictures.
	 * Example: subfolders A with 3 entries and B with 7 give B. On a tie the first one listed
	 * wins, because the count must be strictly greater, and an empty folder never wins.
	 */
	public File getCameraFolder() {
		File toreturn = null;
		File file = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File imageDir = new File(file, "Camera"); // lets find the folder first
		if (imageDir.exists() && imageDir.isDirectory()) { // check whether
															// Directory exist
															// and if it's a
															// directory
			toreturn = imageDir;
		} else {
			// listFiles returns null when DCIM is missing or unreadable, and that case falls
			// through to Pictures.
			File list[] = file.listFiles();
			if (list != null && list.length > 0) {
				int totalFiles = 0;
				for (File f : list) {
					File[] children = f.isDirectory() ? f.listFiles() : null;
					if (children != null && children.length > totalFiles
							&& !f.getName().equalsIgnoreCase(".thumbnails")
							&& !f.getName().equalsIgnoreCase("Facebook"))// check
																		// for
																		// the
																		// folder
																		// which
																		// has
																		// maximum
																		// images
					{
						toreturn = f;
						totalFiles = children.length;
					}
				}
			}
			if (toreturn == null) {
				toreturn = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			}
		}
		return toreturn;
	}

	@Override
	public void onBackPressed() {
		if (AdHelper.isAdLoaded(getApplication())) {
			AdHelper.showAd();
		}
		super.onBackPressed();
	}

	public void onClickTools(View view) {
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
		} else {
			optionsLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advancedimagescreen);

		readScreenSize();

		imageView = (ImageView) findViewById(R.id.imageview_showimage);
		optionsLayout = (LinearLayout) findViewById(R.id.popupLayoutOption);
		optionsLayout.setVisibility(View.GONE);
		imagePath = getIntent().getStringExtra("imgPath");
		Log.e("PhotoApp", "image path :  " + imagePath);
		imageLoader = new ImageLoader(this, screenWidth, screenHeight);
		imageLoader.display(imagePath, imageView);

		if (AdHelper.isAdLoaded(getApplication())) {
			AdHelper.showAd();
		}
	}

	public void onDelete(View v) {

		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.delete_file)
				.setMessage(R.string.delete_alert_msg)
				.setPositiveButton(R.string.yes,
						new DeleteConfirmListener(AdvancedImageDisplayScreen.this))
				.setNegativeButton(R.string.no, null).show();
	}

	@Override
	protected void onDestroy() {
		if (imageView != null) {
			imageView.destroyDrawingCache();
			imageView = null;
		}
		// Lets the loader release what it holds before the activity goes away.
		if (imageLoader != null) {
			imageLoader.release();
		}
		System.gc();
		super.onDestroy();
	}

	public void onEdit(View view) {

		// When CutActivity.isSaving is true, the editor opens at once with this path and the
		// screen finishes. A loading dialog left from an earlier deferred attempt is dismissed
		// first so it does not outlive the activity.
		if (CutActivity.isSaving) {
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("editimagepath", imagePath);
			startActivity(intent);

			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			finish();
		} else {
			// The dialog is kept in the field so a later onEdit can dismiss it, and the handler
			// callback continues the work on message 10.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show(getString(R.string.preparing));

			handler.sendEmptyMessage(10);
		}

	}

	public void onMoveGallery(View v) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.move_to_gallery)
				.setMessage(R.string.move_to_gallery_alert_msg_cut)
				.setPositiveButton(R.string.yes,
						new MoveToGalleryListener(AdvancedImageDisplayScreen.this))
				.setNegativeButton(R.string.no, null).show();
	}

	/**
	 * Sends the file as an image/png stream through a chooser; any failure, such as a null path,
	 * is only logged.
	 */
	public void onShare(View v) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(
					imagePath)));
			startActivity(Intent.createChooser(share, getString(R.string.my_photo)));
		} catch (Exception e) {
			Log.v("PhotoApp", "Error sharing photo");
		}
	}

}
