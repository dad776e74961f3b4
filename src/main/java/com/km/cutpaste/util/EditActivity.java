/*
 * Hosts the screen where a cut-out image is refined. onCreate picks which images to load from the
 * start intent, and an EraseView shows and edits them. The tool tabs switch that view between
 * erase, paint, zoom and effect modes. Effect choices go through selectEffect, which keeps the
 * last non-flip effect and the last flip in fields so a new choice can be combined with the
 * earlier one, and hands the work to EffectOptionTask, FlipTask or EffectTask. The static
 * AppConfig.effectBitmap, AppConfig.originalEffectBitmap and BitmapHolder.bitmap carry the images
 * these tasks share. On Done the erased bitmap is trimmed to its visible content and written by
 * two SaveTask instances, and finishEditing can return the output path to the caller.
 */
package com.km.cutpaste.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdHelper;
import com.km.cutpaste.effects.BitmapHolder;
import com.km.cutpaste.effects.Direction;
import com.km.cutpaste.effects.FlipTask;
import com.km.aicut.utils.StorageUtils;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditActivity extends Activity implements View.OnClickListener, EditResultListener, EffectSelectListener {

	/**
	 * Intent extra keys. When KEY_CROPPED_IMAGE_PATH is present, onCreate also reads the other
	 * two, and the trimmed path becomes outputPath.
	 */
	public static String KEY_ORIGINAL_PATH = "EXTRA_ORIGINAL_PATH";
	public static String KEY_CROPPED_IMAGE_PATH = "EXTRA_CROPPED_IMAGE_PATH";
	public static String KEY_TRIMMED_IMAGE_PATH = "EXTRA_TRIMMED_IMAGE_PATH";

	
	/**
	 * Starts true, which makes onCreate show the Done button and the cut message; the paste branch
	 * runs only if this is false when onCreate reaches it.
	 */
	private boolean cutMode = true;
	Bitmap originalBitmap;
	Bitmap previewBitmap;
	SeekBar brushSeekBar;
	ImageView sizeButton;
	ImageView redoButton;
	ImageView undoButton;
	LinearLayout toolsLayout;

	EraseView eraseView;
	private TextView effectButton;

	private TextView deleteButton;
	private TextView zoomButton;
	private TextView adderButton;
	private RelativeLayout infoLayout;
	private ImageButton doneButton;
	private TextView infoText;
	public ProgressDialog progressDialog;

	protected String outputPath;

	/**
	 * cropPath and cropEffectPath name the files loaded into originalBitmap and previewBitmap, and
	 * finishEditing deletes both once an effect was chosen. editedPath is set only in the
	 * editimagepath start mode.
	 */
	private String editedPath;
	private String effectPath;
	private String trimmedPath;
	private String cropEffectPath;
	private String cropPath;
	/**
	 * Effect state read by selectEffect. inEffectMode turns true on the first effect choice.
	 * lastEffectId holds the last non-flip effect, and lastEffectArg the last flip (0 at start, -1
	 * after a reset to the original). effectApplied is true when the latest choice was a non-flip
	 * effect. hasPendingEffect is true once a flip has been made since the last reset.
	 */
	private boolean inEffectMode;
	private int lastEffectArg;
	private int lastEffectId;
	private boolean effectApplied;
	private boolean hasPendingEffect;

	// Crops the bitmap to the bounds of its non-transparent pixels; returns null if nothing is left.
	private static Bitmap cropToContent(Bitmap content) {

		// Bounds start inverted (top and left at the far edge, bottom and right at 0) so the first
		// content pixel sets all four. A pixel counts as content when its whole ARGB value is
		// non-zero, so a pixel with alpha 0 but leftover colour bits still counts.
		int cTop = content.getHeight();
		int cLeft = content.getWidth();
		int cBottom = 0;
		int cRight = 0;
		// Visits every pixel through getPixel, so the cost grows with width times height. Example:
		// a 4x4 bitmap whose only non-zero pixel is at x=1, y=2 ends with left=right=1 and
		// top=bottom=2.
		for (int x = 0; x < content.getWidth(); x++) {
			for (int y = 0; y < content.getHeight(); y++) {
				if (content.getPixel(x, y) != Color.TRANSPARENT) {
					cTop = (cTop <= y) ? cTop : y;
					cBottom = (cBottom >= y) ? cBottom : y;
					cLeft = (cLeft <= x) ? cLeft : x;
					cRight = (cRight >= x) ? cRight : x;
				}
			}
		}

		// With no content pixels, right minus left is 0 minus the width, which is negative, so
		// null is returned. Otherwise both spans are inclusive plus one, so the example above
		// gives a 1x1 bitmap taken at (1, 2).
		if (cRight - cLeft >= 0 && cBottom - cTop >= 0) {
			content = Bitmap.createBitmap(content, cLeft, cTop, cRight - cLeft + 1, cBottom - cTop + 1);
		} else
			content = null;
		return content;
	}

	int pendingCount = 0;

	/**
	 * Starts an EffectTask only when the first id is one of the five handled effects; any other
	 * id, such as -1, starts nothing. selectEffect passes the earlier choice first and the new one
	 * second, except that a flip following a flip passes the new flip id twice.
	 */
	private void applyEffect(int id, int preId) {
		switch (id) {
		case R.drawable.effect_oldphoto_normal:
			new EffectTask(this, id, preId).execute();
			break;
		case R.drawable.effect_blackandwhite_normal:
			new EffectTask(this, id, preId).execute();
			break;
		case R.drawable.effect_sepia_normal:
			new EffectTask(this, id, preId).execute();
			break;
		case R.drawable.effect_fliphorizontal_normal:
			new EffectTask(this, id, preId).execute();
			break;
		case R.drawable.effect_flipvertical_normal:
			new EffectTask(this, id, preId).execute();
			break;
		}

	}

	/**
	 * Deletes any existing file at path, then writes the bitmap as PNG; the quality value 100 has
	 * no effect on the lossless PNG format. If the file cannot be opened, the exception is only
	 * printed and no file is left. The stream is closed in every case.
	 */
	private void saveBitmap(Bitmap bitmap, String path) {
		File imageFile = new File(path);
		if (imageFile != null && imageFile.exists())
			imageFile.delete();

		Uri imageFileUri = Uri.fromFile(imageFile);
		if (imageFileUri != null) {
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(path);
				if (fout != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StorageUtils.closeQuietly(fout);
			}
		}
	}

	/**
	 * On API 11 and later, plain execute() runs AsyncTasks one at a time on a shared serial
	 * executor. The thread pool lets the two save tasks started by onClick run concurrently there;
	 * older versions fall back to execute().
	 */
	@SuppressLint("NewApi")
	private void runSaveTask(SaveTask task) {
		if (android.os.Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Runs for each effect chosen from the menu once onEffectSelected lets it through. It hides
	 * the texture menu and the adder button, then updates the effect state so the new choice can
	 * be combined with the earlier one.
	 */
	final void selectEffect(int effectId) {
		inEffectMode = true;
		int normalEffectId = effectId;
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		adderButton.setVisibility(View.GONE);
		int preId = 0;
		// Example: sepia first, with no flip pending, resets AppConfig.effectBitmap and runs
		// EffectOptionTask with sepia, then sets effectApplied and lastEffectId. A horizontal flip
		// next sees effectApplied and starts EffectTask(sepia, horizontal flip), then clears
		// effectApplied and records the flip. Black and white after that sees hasPendingEffect and
		// starts EffectTask(horizontal flip, black and white).
		switch (normalEffectId) {
		// The three non-flip cases differ only in the id. With no flip pending, the effect starts
		// fresh from the original through applyEffectNow; otherwise it is combined with the
		// recorded flip through applyEffect.
		case R.drawable.effect_oldphoto_normal:
			preId = lastEffectArg;
			if (!hasPendingEffect) {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffectNow(normalEffectId);
			} else {
				applyEffect(preId, normalEffectId);
			}
			effectApplied = true;
			lastEffectId = normalEffectId;
			break;
		case R.drawable.effect_blackandwhite_normal:
			preId = lastEffectArg;
			if (!hasPendingEffect) {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffectNow(normalEffectId);
			} else {
				applyEffect(preId, normalEffectId);
			}
			effectApplied = true;
			lastEffectId = normalEffectId;
			break;
		case R.drawable.effect_sepia_normal:
			preId = lastEffectArg;
			if (!hasPendingEffect) {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffectNow(normalEffectId);
			} else {
				applyEffect(preId, normalEffectId);
			}
			effectApplied = true;
			lastEffectId = normalEffectId;
			break;
		// Flip cases: after a non-flip effect the flip is combined with it. After an earlier flip
		// the baseline is reset and the new flip id is passed twice. With nothing applied, the
		// flip runs alone through FlipTask. In every branch the flip becomes the pending one.
		case R.drawable.effect_fliphorizontal_normal:
			if (effectApplied)
				applyEffect(lastEffectId, R.drawable.effect_fliphorizontal_normal);
			else if (hasPendingEffect) {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffect(normalEffectId, R.drawable.effect_fliphorizontal_normal);
			} else {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffectNow(normalEffectId);
			}
			effectApplied = false;
			hasPendingEffect = true;
			lastEffectArg = R.drawable.effect_fliphorizontal_normal;
			break;
		// Same as the horizontal case, with the vertical flip id.
		case R.drawable.effect_flipvertical_normal:
			if (effectApplied)
				applyEffect(lastEffectId, R.drawable.effect_flipvertical_normal);
			else if (hasPendingEffect) {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffect(normalEffectId, R.drawable.effect_flipvertical_normal);
			} else {
				AppConfig.effectBitmap = AppConfig.originalEffectBitmap;
				applyEffectNow(normalEffectId);
			}
			effectApplied = false;
			hasPendingEffect = true;
			lastEffectArg = R.drawable.effect_flipvertical_normal;
			break;
		// Shows the original effect image again when one exists and clears every effect flag, so
		// the next non-flip choice starts from AppConfig.originalEffectBitmap.
		case R.drawable.effect_orignal_normal:
			if (AppConfig.originalEffectBitmap != null)
				eraseView.setEffectBitmap(AppConfig.originalEffectBitmap);
			hasPendingEffect = false;
			effectApplied = false;
			lastEffectId = -1;
			lastEffectArg = -1;
			break;
		// Unknown ids only show a toast; inEffectMode has already been set and the adder hidden,
		// but the other effect flags stay unchanged.
		default:
			Toast.makeText(getBaseContext(), R.string.effect_not_available, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Builds the confirmation from a custom layout. Both listeners receive the dialog, and the yes
	 * listener also receives the chosen effect id. Attaching the listeners after show() still
	 * works, because clicks are dispatched later on the same UI thread.
	 */
	private void showEffectConfirm(final int effectId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null, false);
		builder.setView(view);
		TextView message = (TextView) view.findViewById(R.id.textView1);
		message.setText(R.string.effect_alert_for_adder);
		Button yesButton = (Button) view.findViewById(R.id.buttonDialogYes);
		Button noButton = (Button) view.findViewById(R.id.buttonDialogNo);
		yesButton.setText(R.string.ok);
		noButton.setText(R.string.cancel);
		final AlertDialog dialog = builder.create();
		dialog.show();
		yesButton.setOnClickListener(new ConfirmClickListener(this, effectId, dialog));
		noButton.setOnClickListener(new CancelClickListener(this, dialog));

	}

	/**
	 * Applies one effect on its own. Non-flip effects go to EffectOptionTask with their id. Flips
	 * hand their input through the static BitmapHolder.bitmap, preferring AppConfig.effectBitmap
	 * and falling back to AppConfig.originalEffectBitmap when it is null or recycled. The
	 * horizontal flip uses Direction.LEFT and the vertical flip uses Direction.TOP.
	 */
	final void applyEffectNow(int effectId) {
		switch (effectId) {
		case R.drawable.effect_oldphoto_normal:
			new EffectOptionTask(this).execute(R.drawable.effect_oldphoto_normal);
			break;
		case R.drawable.effect_blackandwhite_normal:
			new EffectOptionTask(this).execute(R.drawable.effect_blackandwhite_normal);
			break;
		case R.drawable.effect_sepia_normal:
			new EffectOptionTask(this).execute(R.drawable.effect_sepia_normal);
			break;
		case R.drawable.effect_fliphorizontal_normal:
			if (AppConfig.effectBitmap != null && !AppConfig.effectBitmap.isRecycled()) {
				BitmapHolder.bitmap = AppConfig.effectBitmap;
				new FlipTask(eraseView, this, Direction.LEFT).execute();
			} else {
				BitmapHolder.bitmap = AppConfig.originalEffectBitmap;
				new FlipTask(eraseView, this, Direction.LEFT).execute();
			}
			break;
		case R.drawable.effect_flipvertical_normal:
			if (AppConfig.effectBitmap != null && !AppConfig.effectBitmap.isRecycled()) {
				BitmapHolder.bitmap = AppConfig.effectBitmap;
				new FlipTask(eraseView, this, Direction.TOP).execute();
			} else {
				BitmapHolder.bitmap = AppConfig.originalEffectBitmap;
				new FlipTask(eraseView, this, Direction.TOP).execute();
			}
			break;
		case R.drawable.effect_orignal_normal:
			if (AppConfig.originalEffectBitmap != null)
				eraseView.setEffectBitmap(AppConfig.originalEffectBitmap);
			break;

		default:
			Toast.makeText(getBaseContext(), getString(R.string.effect_not_available), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Decodes at full size with no options. BitmapFactory.decodeFile returns null for a missing or
	 * undecodable file, and a null originalBitmap is what onImagesLoaded reports as a load
	 * failure.
	 */
	public Bitmap loadBitmap(String path) {
		return (BitmapFactory.decodeFile(path));
	}

	/**
	 * Callback from EraseView, registered in onCreate through setLoadListener; previewBitmap may
	 * be null here when no preview file was loaded. An OutOfMemoryError while the view takes the
	 * images frees originalBitmap and shows the same failure toast.
	 */
	@Override
	public void onImagesLoaded() {
		try {
			if (originalBitmap != null)
				eraseView.setImages(originalBitmap, previewBitmap);
			else
				Toast.makeText(EditActivity.this, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			if (originalBitmap != null) {
				originalBitmap.recycle();
				originalBitmap = null;
				System.gc();
			}
			Toast.makeText(EditActivity.this, getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Only the first choice on an image with a preview file (cropEffectPath set) goes through the
	 * confirmation dialog. Once selectEffect has set inEffectMode, later choices apply directly.
	 */
	@Override
	public void onEffectSelected(int effectId) {
		if (inEffectMode)
			selectEffect(effectId);
		else if (cropEffectPath != null)
			showEffectConfirm(effectId);
		else
			selectEffect(effectId);
	}

	/**
	 * The crop and preview files are deleted only when an effect was chosen and both paths are
	 * set. The output path goes back under the extra "path" only when the caller set the boolean
	 * extra "result return" and outputPath is non-empty; otherwise no result data is set.
	 */
	public void finishEditing() {
		eraseView.releaseResources();
		eraseView.destroyDrawingCache();
		if (AdHelper.isAdReady(getApplication())) {
			AdHelper.showAd();
		}
		if (inEffectMode && cropEffectPath != null && cropPath != null) {
			File effectFile = new File(cropEffectPath);
			if (effectFile.exists())
				effectFile.delete();
			File cropFile = new File(cropPath);
			if (cropFile.exists())
				cropFile.delete();
		}

		if (outputPath != null && !outputPath.isEmpty() && getIntent().getBooleanExtra("result return", false)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("path", outputPath);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	/**
	 * Paint tool: shows the brush tools, highlights the adder tab and resets the other three tabs,
	 * then turns paint mode on with zoom and effect mode off.
	 */
	public void onAdderClick(View v) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.VISIBLE);
		Drawable drawableAdderSelected = getResources().getDrawable(R.drawable.btn_adder_selected);
		adderButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableAdderSelected, null, null);
		Drawable drawableDeleteNormal = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableDeleteNormal, null, null);
		Drawable drawableZoomNormal = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableZoomNormal, null, null);
		Drawable drawableEffectNormal = getResources().getDrawable(R.drawable.btn_effect_normal);
		effectButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableEffectNormal, null, null);
		eraseView.setZoom(false);
		eraseView.setEffectMode(false);
		eraseView.setPaintMode(true);
	}

	/**
	 * An ad is shown first if one is ready; the default back handling then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (AdHelper.isAdReady(getApplication())) {
			AdHelper.showAd();
		}
		super.onBackPressed();
	}

	/**
	 * Done button: reuses the progress dialog created in onCreate and switches its message to
	 * saving; the null check covers the case where none exists.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonIcDone:
			if (progressDialog == null)
				progressDialog = new ProgressDialog(EditActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(getString(R.string.please_wait));
			progressDialog.setMessage(getString(R.string.save_process_progress));
			progressDialog.show();
			Bitmap bmpCut = eraseView.getErasedBitmap();

			// An all-transparent result makes cropToContent return null, so nothing is saved and
			// the dialog is dismissed here. Otherwise the uncropped erased bitmap goes to
			// editedPath and the trimmed one to outputPath, both started at once through
			// runSaveTask.
			Bitmap bmp = cropToContent(bmpCut);
			if (bmp != null) {
				SaveTask cropSaveTask = new SaveTask(this, bmpCut, editedPath);
				SaveTask saveTask = new SaveTask(this, bmp, outputPath);
				runSaveTask(cropSaveTask);
				runSaveTask(saveTask);
			} else {
				progressDialog.dismiss();
				Toast.makeText(EditActivity.this, R.string.empty_img_alert, Toast.LENGTH_SHORT).show();
			}

			break;
		// Hides the info banner; INVISIBLE keeps its layout space.
		case R.id.imageButtonActivityStickerCloseNotification:
			infoLayout.setVisibility(View.INVISIBLE);
			break;
		}

	}

	/**
	 * After finding the views, chooses images from the start intent: KEY_CROPPED_IMAGE_PATH takes
	 * priority over "editimagepath", and with neither the activity finishes after a toast.
	 * finish() does not return, so the seek bar, progress dialog and effect menu are still set up
	 * in that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_advanced);
		eraseView = (EraseView) findViewById(R.id.sticker);
		eraseView.setLoadListener(EditActivity.this);
		doneButton = (ImageButton) findViewById(R.id.imageButtonIcDone);
		brushSeekBar = (SeekBar) findViewById(R.id.seekBarBrushSize);
		infoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
		infoText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		deleteButton = (TextView) findViewById(R.id.textView_delete);
		adderButton = (TextView) findViewById(R.id.textView_adder);
		zoomButton = (TextView) findViewById(R.id.textView_zoom);

		effectButton = (TextView) findViewById(R.id.textView_effect);
		sizeButton = (ImageView) findViewById(R.id.imageView_size);
		redoButton = (ImageView) findViewById(R.id.imageView_redo);
		undoButton = (ImageView) findViewById(R.id.imageView_undo);
		toolsLayout = (LinearLayout) findViewById(R.id.linearLayout_tools);
		if (cutMode) {
			doneButton.setVisibility(View.VISIBLE);
			infoText.setText(getString(R.string.label_screen_2_cut_message));
		} else {
			infoText.setText(getString(R.string.label_screen_1_paste_message));
			doneButton.setVisibility(View.GONE);
		}
		Intent startIntent = getIntent();
		if (startIntent != null && startIntent.getStringExtra(KEY_CROPPED_IMAGE_PATH) != null) {
			// The source file name must contain a dot, since lastIndexOf returns -1 otherwise and
			// substring throws. Example: "pic.jpg" gives the base name "pic", with
			// AppConfig.imageSuffix removed wherever it appears. cropPath then becomes
			// AppConfig.cutPath, a separator, "pic", AppConfig.cropSuffix and ".png".
			String path = AppConfig.cutPath + File.separatorChar;
			String sourcePath = startIntent.getStringExtra(KEY_CROPPED_IMAGE_PATH);
			effectPath = startIntent.getStringExtra(KEY_ORIGINAL_PATH);
			trimmedPath = startIntent.getStringExtra(KEY_TRIMMED_IMAGE_PATH);
			if (sourcePath != null) {
				File file = new File(sourcePath);
				String fileName = file.getName();
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
				fileName = fileName.replace(AppConfig.imageSuffix, "");
				cropPath = path + fileName + AppConfig.cropSuffix + ".png";

				// In this mode the image is read from the derived crop file, not from the passed
				// path. The preview file is loaded only when KEY_ORIGINAL_PATH was given;
				// otherwise the adder button is hidden.
				originalBitmap = loadBitmap(cropPath);
				if (effectPath != null) {
					cropEffectPath = path + fileName + AppConfig.originalSuffix + ".png";
					previewBitmap = loadBitmap(cropEffectPath);
				} else
					adderButton.setVisibility(View.GONE);
			} else {
				adderButton.setVisibility(View.GONE);

			}
			// The trimmed path is the save target for the cropped result and the path
			// finishEditing returns; it is null if that extra was missing.
			outputPath = trimmedPath;
		} else if (startIntent != null && startIntent.getStringExtra("editimagepath") != null) {
			// If both the crop and preview files derived from the name exist, they are edited with
			// the adder shown and become cropPath and cropEffectPath. Otherwise the passed image
			// itself is loaded with no preview and the adder is hidden.
			String path = AppConfig.cutPath + File.separatorChar;
			String sourcePath = startIntent.getStringExtra("editimagepath");
			if (sourcePath != null) {
				File file = new File(sourcePath);
				String fileName = file.getName();
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
				fileName = fileName.replace(AppConfig.imageSuffix, "");
				editedPath = path + fileName + AppConfig.cropSuffix + ".png";
				effectPath = path + fileName + AppConfig.originalSuffix + ".png";
				File f1 = new File(editedPath);
				File f2 = new File(effectPath);
				if (f1.exists() && f2.exists()) {
					originalBitmap = loadBitmap(editedPath);
					previewBitmap = loadBitmap(effectPath);
					adderButton.setVisibility(View.VISIBLE);
					cropEffectPath = effectPath;
					cropPath = editedPath;

				} else {
					originalBitmap = loadBitmap(sourcePath);
					adderButton.setVisibility(View.GONE);
				}
			}
			// The passed image path is handed to the SaveTask for the trimmed result and is also
			// the path finishEditing returns.
			outputPath = sourcePath;
		} else {

			Toast.makeText(EditActivity.this, R.string.no_cut_photo_for_edit, Toast.LENGTH_LONG).show();
			finish();
		}

		// The seek bar's default maximum is already 100, so setting the progress first still
		// leaves it at the midpoint, 50.
		brushSeekBar.setProgress(50);
		brushSeekBar.setMax(100);

		brushSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		if (AdHelper.isAdReady(getApplication())) {
			AdHelper.showAd();
		}

		// Prepared with the apply-effects message; onClick later reuses the same dialog with the
		// save message.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.apply_effects));
		// The effect menu receives AppConfig.effectIds, the effect_name strings and this activity
		// as the listener whose onEffectSelected gets each choice.
		TextureMenuBuilder.buildMenu(this, (LinearLayout) findViewById(R.id.textureLayout), this, AppConfig.effectIds,
				getResources().getStringArray(R.array.effect_name));
	}

	/**
	 * Erase tool: same tab handling as onAdderClick, but with the erase tab highlighted and paint
	 * mode off.
	 */
	public void onDeleteClick(View v) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.VISIBLE);
		Drawable drawableAdderNormal = getResources().getDrawable(R.drawable.btn_adder_normal);
		adderButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableAdderNormal, null, null);
		Drawable drawableErasedSelected = getResources().getDrawable(R.drawable.btn_erase_selected);
		deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableErasedSelected, null, null);
		Drawable drawableZoomNormal = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableZoomNormal, null, null);

		Drawable drawableEffectNormal = getResources().getDrawable(R.drawable.btn_effect_normal);
		effectButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableEffectNormal, null, null);

		eraseView.setZoom(false);
		eraseView.setEffectMode(false);
		eraseView.setPaintMode(false);
	}

	/**
	 * Recycles the view's bitmaps and originalBitmap before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		eraseView.recycleBitmaps();
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
			System.gc();
		}

		super.onDestroy();
	}

	/**
	 * Effect tool: shows the effect menu in place of the brush tools and puts the view in effect
	 * mode with zoom and paint off.
	 */
	public void onEffectClicked(View v) {
		findViewById(R.id.textureMenuLayout).setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		Drawable drawableAdderNormal = getResources().getDrawable(R.drawable.btn_adder_normal);
		adderButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableAdderNormal, null, null);
		Drawable drawableErasedNormal = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableErasedNormal, null, null);
		Drawable drawableZoomNormal = getResources().getDrawable(R.drawable.btn_zoom_normal);
		zoomButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableZoomNormal, null, null);
		Drawable drawableEffectSelected = getResources().getDrawable(R.drawable.btn_effect_selected);
		effectButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableEffectSelected, null, null);
		eraseView.setEffectMode(true);
		eraseView.setZoom(false);
		eraseView.setPaintMode(false);
	}

	/**
	 * Redo, undo and size share one row of icons. Each highlights its own icon, resets the other
	 * two and turns zoom off; only the size button shows the brush seek bar, and the other two
	 * hide it.
	 */
	public void onRedoClick(View v) {
		redoButton.setImageResource(R.drawable.btn_redo_selected);
		undoButton.setImageResource(R.drawable.btn_undo_normal);
		sizeButton.setImageResource(R.drawable.btn_brush_normal);
		brushSeekBar.setVisibility(View.INVISIBLE);
		eraseView.setZoom(false);
		eraseView.redo();
	}

	public void onSizeClick(View v) {
		redoButton.setImageResource(R.drawable.btn_redo_normal);
		sizeButton.setImageResource(R.drawable.btn_brush_selected);
		undoButton.setImageResource(R.drawable.btn_undo_normal);
		eraseView.setZoom(false);
		brushSeekBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Undo counterpart of onRedoClick.
	 */
	public void onUndoClick(View v) {
		redoButton.setImageResource(R.drawable.btn_redo_normal);
		undoButton.setImageResource(R.drawable.btn_undo_selected);
		sizeButton.setImageResource(R.drawable.btn_brush_normal);
		brushSeekBar.setVisibility(View.INVISIBLE);
		eraseView.setZoom(false);
		eraseView.undo();
	}

	/**
	 * Zoom tool: hides both the effect menu and the brush tools, then turns zoom on with the other
	 * view modes off.
	 */
	public void onZoomClick(View v) {

		findViewById(R.id.textureMenuLayout).setVisibility(View.GONE);
		toolsLayout.setVisibility(View.INVISIBLE);
		Drawable drawableAdderNormal = getResources().getDrawable(R.drawable.btn_adder_normal);
		adderButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableAdderNormal, null, null);
		Drawable drawableDeleteNormal = getResources().getDrawable(R.drawable.btn_erase_normal);
		deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableDeleteNormal, null, null);
		Drawable drawableZoomSelected = getResources().getDrawable(R.drawable.btn_zoom_selected);
		zoomButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableZoomSelected, null, null);
		Drawable drawableEffectNormal = getResources().getDrawable(R.drawable.btn_effect_normal);
		effectButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableEffectNormal, null, null);

		eraseView.setZoom(true);
		eraseView.setEffectMode(false);
		eraseView.setPaintMode(false);
	}
}
