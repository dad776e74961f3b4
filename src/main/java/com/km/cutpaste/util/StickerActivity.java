/*
 * Hosts an editor where a base image and stacked stickers are placed on a StickerView and then
 * saved. onCreate reads the url, iscut, iscollage and licence extras. Outside collage mode it
 * loads the base image in the background, and in every case it fills the paste strip with saved
 * cut images. Taps in onClick open the gallery, sticker catalogue and text-art screens for
 * results. onActivityResult routes each request code: gallery picks go to CutActivity (code 20) or
 * load directly, cut results may go on to EditActivity (code 30), and stickers or text images land
 * centred on the view.
 */
package com.km.cutpaste.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdHelper;
import com.km.cutpaste.util.sticker.model.BitmapSticker;
import com.km.cutpaste.util.sticker.model.StickerInfo;
import com.km.cutpaste.util.sticker.model.StickerListener;
import com.km.cutpaste.util.sticker.model.TextSticker;
import com.km.cutpaste.util.imageloader.ImageLoader;
import com.km.cutpaste.util.flicker.PhotoLicenseActivity;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.multiphoto.camera.R;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends Activity implements OnClickListener,
		EditResultListener, BackgroundListener {
	
	private ImageButton saveButton;

	RelativeLayout pasteListLayout;
	/**
	 * Paths gathered by onActivityResult just before a LoadImagesTask is started with this
	 * activity.
	 */
	ArrayList imagePaths;
	Point screenSize;
	/**
	 * Target area into which addBitmapSticker fits each new bitmap with ScaleToFit.CENTER.
	 */
	RectF viewRect = new RectF();
	private LinearLayout textureLayout;
	private LinearLayout savePasteLayout;
	private LinearLayout bottomLayout;
	private View textureMenuLayout;
	private RelativeLayout infoLayout;
	private TextView infoText;
	/**
	 * Mirrors the visibility of pasteListLayout. Every place that shows or hides the list also
	 * updates this flag, so the paste button's toggle stays in step.
	 */
	boolean pasteListVisible = false;

	private ImageView licenceIcon;
	private String imageUrl;
	public ImageLoader imageLoader;
	StickerView stickerView;
	private boolean isCut;
	private boolean isCollage;
	RectF imageRect = new RectF();
	/**
	 * Bitmap bounds after mapping into viewRect, handed to positionInRect to place the newest
	 * sticker.
	 */
	RectF mappedBounds;
	/**
	 * Set from EXIF by each decodeSampledBitmap call, which first resets it to 0.
	 */
	private int rotation;
	private ImageView pasteButton;
	private LinearLayout cutImagesContainer;
	LinearLayout bottomBar;
	private String licence;
	public ProgressDialog progressDialog;
	/**
	 * Static, so one value is shared by every instance of this activity in the process.
	 */
	public static StickerMode cutMode = StickerMode.FREE_FORM;
	/**
	 * Decides at request 100 whether a picked image goes through CutActivity (true, set by
	 * imageViewAddCut) or is loaded directly (false, set by imageViewOpenImage).
	 */
	boolean isCutFlow = true;

	/**
	 * preScale(-1, 1) mirrors across the vertical axis, so a pixel at x = 0 ends at x = width - 1.
	 * createBitmap returns a new bitmap and leaves source as it was.
	 */
	public static Bitmap flipHorizontal(Bitmap source) {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), m, true);
	}

	/**
	 * Uses Display.getSize where it exists and falls back to the older width and height getters
	 * when the method is missing.
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getScreenSize(Display display) {
		Point size = new Point();
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			// Fallback for platforms without Display.getSize
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout. The
	 * texture menu calls back into setTexture with the chosen id.
	 */
	private void initViews() {
		screenSize = getScreenSize(((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay());

		imageLoader = new ImageLoader(this, 150, 150);

		stickerView = (StickerView) findViewById(R.id.sticker);
		licenceIcon = (ImageView) findViewById(R.id.imgShowLicence);
		textureMenuLayout = findViewById(R.id.textureMenuLayout);
		textureLayout = (LinearLayout) textureMenuLayout
				.findViewById(R.id.textureLayout);

		bottomBar = (LinearLayout) findViewById(R.id.bottombar);
		savePasteLayout = (LinearLayout) findViewById(R.id.savepastelayout);
		bottomLayout = (LinearLayout) findViewById(R.id.layoutBottom);
		stickerView.setOnActionListener(this);

		saveButton = (ImageButton) findViewById(R.id.imageButtonIcSave);
		pasteButton = (ImageView) findViewById(R.id.imageButtonIcPaste);
		pasteListLayout = (RelativeLayout) findViewById(R.id.layoutPasteList);
		cutImagesContainer = (LinearLayout) findViewById(R.id.containerCutImages);
		infoLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
		infoText = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		
		licenceIcon.setVisibility(View.GONE);
		TextureMenuBuilder.buildMenu(this, textureLayout, this::setTexture, AppConfig.textureIds,
				getResources().getStringArray(R.array.texture_name));
	}

	/**
	 * Fits the bitmap centred inside viewRect. For example, a 1000x500 bitmap in a 500x500 rect
	 * scales by min(0.5, 1) = 0.5 to 500x250, with top at (500 - 250) / 2 = 125. Saved StickerInfo
	 * is applied after positioning, so it overrides that placement. A null bitmap adds nothing.
	 */
	void addBitmapSticker(Bitmap bitmap, StickerInfo info) {
		if (bitmap != null) {
			BitmapSticker sticker = new BitmapSticker(bitmap, getResources());
			stickerView.addSticker(sticker);

			imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setRectToRect(imageRect, viewRect, ScaleToFit.CENTER);
			mappedBounds = new RectF(imageRect);
			matrix.mapRect(mappedBounds);
			stickerView.positionInRect(getBaseContext(), false, mappedBounds);

			if (info != null) {
				stickerView.applyStickerInfo(sticker, info);
			}

			stickerView.invalidate();
		}
	}

	/**
	 * Opens a transparent, untitled, cancelable dialog offering duplicate, flip and delete. Views
	 * are looked up only after show, and each listener receives both the sticker and the dialog.
	 */
	private void showStickerDialog(final BitmapSticker sticker) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.layout_doubletap_dialog);
		dialog.setCancelable(true);
		dialog.show();
		ImageView duplicate = (ImageView) dialog
				.findViewById(R.id.imageView_Duplicate);
		ImageView flip = (ImageView) dialog.findViewById(R.id.imageView_Flip);
		ImageView delete = (ImageView) dialog
				.findViewById(R.id.imageView_delete);

		duplicate.setOnClickListener(new DuplicateClickListener(this, sticker, dialog));
		flip.setOnClickListener(new FlipClickListener(this, sticker, dialog));
		delete.setOnClickListener(new DeleteClickListener(this, sticker, dialog));
	}

	private void loadImage(String imageUrl) {
		LoadImageTask loadImageTask = new LoadImageTask(this);
		loadImageTask.execute(imageUrl);
	}

	/**
	 * Each element must be a PasteItem, or the cast throws ClassCastException. Each row's id is
	 * its list index and its tag is the file path. Thumbnails load through the 150x150 ImageLoader
	 * created in initViews.
	 */
	void addPasteItems(ArrayList list) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < list.size(); i++) {

			RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
					R.layout.layout_paste_item, null);
			itemLayout.setId(i);
			itemLayout.setTag(((PasteItem) list.get(i)).getPath());
			itemLayout.setOnClickListener(new PasteItemClickListener( this));
			ImageView imageView = (ImageView) itemLayout
					.findViewById(R.id.imageViewCategoryIcon);
			imageLoader.displayImage(
					((PasteItem) list.get(i)).getPath(),
					imageView);

			cutImagesContainer.addView(itemLayout);
		}
	}

	/**
	 * Decodes in two passes. The first reads only the bounds, to pick a power-of-two sample size
	 * against the smaller screen side. The second decodes at that size, and the EXIF rotation is
	 * applied afterwards. If the EXIF read fails, rotation stays 0.
	 */
	final Bitmap decodeSampledBitmap(String path) throws FileNotFoundException {

		Display display = getWindowManager().getDefaultDisplay();
		int targetWidth = display.getWidth();
		int targetHeight = display.getHeight();
		File file = new File(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream boundsStream = new FileInputStream(file);
		try {
			BitmapFactory.decodeStream(boundsStream, null, options);
		} finally {
			closeStream(boundsStream);
		}

		ExifInterface exif;
		rotation = 0;
		try {
			exif = new ExifInterface(path);
			int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			}
			else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			}
			else if(exifRotation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}			
		}
		catch (IOException e) {

		}		
		// Keeps the smaller screen side as the limit for both image dimensions.
		targetWidth = targetWidth < targetHeight ? targetWidth : targetHeight;
		int height = options.outHeight;
		int width = options.outWidth;
		// For example, a 1080x1920 screen gives a limit of 1080. A 4000x3000 image halves once to
		// 2000x1500, then stops because 1000 < 1080, leaving inSampleSize = 2.
		int inSampleSize = 1;

		// Halve the sample size until the image fits the smaller screen side
		while (width / 2 >= targetWidth && height / 2 >= targetWidth) {
			width /= 2;
			height /= 2;
			inSampleSize *= 2;
		}

		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inSampleSize = inSampleSize;
		FileInputStream imageStream = new FileInputStream(file);
		Bitmap imageBmp;
		try {
			imageBmp = BitmapFactory.decodeStream(imageStream,
					null, options1);
		} finally {
			closeStream(imageStream);
		}
		if (rotation != 0) {
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.postRotate(rotation);
			Bitmap newBitmap = Bitmap.createBitmap(imageBmp, 0, 0, imageBmp.getWidth(),
					imageBmp.getHeight(), rotateMatrix, true);
			// The unrotated decode is recycled once the rotated copy exists, so only one full
			// bitmap is kept.
			imageBmp.recycle();
			imageBmp = newBitmap;
		}
		return imageBmp;
	}

	/**
	 * Swallows any IOException from close, so cleanup in finally blocks cannot throw.
	 */
	private static void closeStream(FileInputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * In cut mode, hides the save and paste bars and shows the cut hint. In paste mode, shows both
	 * buttons and flips the paste list. onCreate calls this with pasteListVisible false, so the
	 * list starts out shown.
	 */
	private void updateBottomBar() {
		if (isCut) {
			bottomLayout.setVisibility(View.GONE);
			savePasteLayout.setVisibility(View.GONE);
			infoText.setText(getString(R.string.label_screen_1_cut_message));
		} else {
			infoText.setText(getString(R.string.label_screen_1_paste_message));
			pasteButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			if (pasteListVisible) {
				pasteListLayout.setVisibility(View.GONE);
				pasteListVisible = false;
			} else {
				pasteListLayout.setVisibility(View.VISIBLE);
				pasteListVisible = true;
			}
		}
	}
	
	private void loadPasteItems() {
		LoadPasteItemsTask loadPasteItemsTask = new LoadPasteItemsTask(this);
		loadPasteItemsTask.execute();
	}

	/**
	 * Decodes the file at full size and centres it on the view. For example, a 400x300 bitmap on a
	 * 1080x1200 view is placed at (540 - 200, 600 - 150) = (340, 450).
	 */
	private void addCenteredSticker(String imageUrl) {
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		if (bitmap != null) {
			BitmapSticker sticker = new BitmapSticker(bitmap, getResources());
			stickerView.addSticker(sticker);
			int[] location = { stickerView.getWidth() / 2 - bitmap.getWidth()/2,
				stickerView.getHeight() / 2 - bitmap.getHeight()/2 };
			stickerView.positionAt(StickerActivity.this, true, location);
			stickerView.invalidate();
		}
	}
	
	/**
	 * Renders the view, including its background and stickers, into a new ARGB_8888 bitmap of the
	 * same size. The view must already be laid out, since createBitmap rejects a zero width or
	 * height.
	 */
	private Bitmap captureStickerView() {		
        
		Bitmap bitmap= Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Config.ARGB_8888);
		Canvas canvas= new Canvas(bitmap);	

		stickerView.draw(canvas);		

		return bitmap;
	}
	
	/**
	 * Clears every thumbnail and reloads the list from scratch, so newly saved cut images appear.
	 */
	private void resetPasteList(String path) {
		cutImagesContainer.removeAllViews();
		loadPasteItems();
	}
	
	@Override
	public void setTexture(int id) {
		stickerView.setBackgroundTexture(id);
	}
	
	@Override
	public void onCutFinished(RectF rect, Path path, List points) {
	}
	
	/**
	 * Bitmap stickers get the duplicate, flip and delete dialog. Text stickers get the choices in
	 * R.array.Options2, handled by StickerOptionsListener. A null item is ignored.
	 */
	@Override
	public void onConfirm(Object stickerItem, StickerListener onActionListener) {
		if (stickerItem != null) {
			if (stickerItem instanceof BitmapSticker) {
				showStickerDialog((BitmapSticker) stickerItem);
			} else if (stickerItem instanceof TextSticker) {
				AlertDialog.Builder optionsDialog = new AlertDialog.Builder(this);
				optionsDialog.setTitle(getString(R.string.choose_your_option));
				optionsDialog.setItems(getResources().getStringArray(R.array.Options2), new StickerOptionsListener(this, stickerItem)).create().show();
			}
		}
	}

	/**
	 * initViews runs first because the extras handling below touches licenceIcon, bottomBar and
	 * stickerView. Any exception while reading extras shows a toast and finishes, and the return
	 * skips the remaining setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);

		initViews();
		
		Intent intent = getIntent();
		if (intent != null)
			try {
				imageUrl = intent.getStringExtra("url");
				isCut = intent.getBooleanExtra("iscut", false);
				isCollage = intent.getBooleanExtra("iscollage", false);
				licence = intent.getStringExtra("licence");
				
				if (licence != null)
					licenceIcon.setVisibility(View.VISIBLE);
				else
					licenceIcon.setVisibility(View.GONE);

				// Collage mode loads no base image and only reveals the bottom bar. Other modes
				// set the cut flag on the view and then load the image asynchronously.
				if (isCollage)
					bottomBar.setVisibility(View.VISIBLE);

				else {
					stickerView.setMode(isCut);
					loadImage(imageUrl);
				}

			} catch (Exception e) {
				Toast.makeText(
						this,
						getString(R.string.unable_to_load_photo),
						Toast.LENGTH_LONG).show();
				this.finish();
				return;
			}

		updateBottomBar();

		loadPasteItems();

		if(AdHelper.isAdLoaded(getApplication()))
		AdHelper.showAd();
	}

	@Override
	public void onBackPressed() {		
		if(AdHelper.isAdLoaded(getApplication()))
		AdHelper.showAd();
	
		super.onBackPressed();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {


	}

	/**
	 * Results other than RESULT_OK only set RESULT_CANCELED. Exceptions from any branch are
	 * printed, and super still runs afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 100:	

					imagePaths = new ArrayList<String>();

					if (resultCode == RESULT_OK && data != null) {


						String image_path = data.getStringExtra("path");
						// A cut flow sends the picked image to CutActivity, forwarding a licence
						// if present. Its answer returns under code 20.
						if (isCutFlow) {
							Intent intent = new Intent(this, CutActivity.class);
							intent.putExtra("result return", true);
							intent.putExtra("iscut", true);
							intent.putExtra("url", image_path);
							if (data.getStringExtra("licence")!=null)
							intent.putExtra("licence",
									data.getStringExtra("licence"));
							this.startActivityForResult(intent, 20);

						} else {
							imagePaths.add(image_path);
							if (imagePaths != null)
								new LoadImagesTask(this)
										.execute();
						}

					}

					break;
				case 20:

					imagePaths = new ArrayList<String>();
					String image_path = data.getStringExtra("path");

					if (image_path != null) {
						// When the cut screen asks for advanced editing, the image goes on to
						// EditActivity, whose answer returns under code 30. Otherwise the paste
						// list is rebuilt and the image is loaded here.
						if (data.getBooleanExtra("open advance edit", false)) {
							Intent intent = new Intent();
							intent.setClass(this, EditActivity.class);
							intent.putExtra("editimagepath", image_path);
							intent.putExtra("result return", true);
							startActivityForResult(intent, 30);
						} else {
							resetPasteList(image_path);
							imagePaths.add(image_path);
							if (imagePaths != null)
								new LoadImagesTask(this).execute();
						}
					} else {
						// With no single path, the result may carry several paths in image_list.
						// Nothing loads if that list is also missing.
						imagePaths = data.getStringArrayListExtra("image_list");
						if (imagePaths != null)
							new LoadImagesTask(this).execute();
					}

					break;

				case 30:

					imagePaths = new ArrayList<String>();
					String image_path1 = data.getStringExtra("path");

					if (image_path1 != null) {
						resetPasteList(image_path1);
						imagePaths.add(image_path1);
						if (imagePaths != null)
							new LoadImagesTask(this).execute();
					} else {
						imagePaths = data.getStringArrayListExtra("image_list");
						if (imagePaths != null)
							new LoadImagesTask(this).execute();
					}

					break;
					
			
					
				case STICKER_REQUEST_CODE:
					ArrayList<String> selectedStickerList = data
							.getStringArrayListExtra("StickerpathList");

					if (selectedStickerList != null) {
						// Each chosen sticker is loaded synchronously and centred on the view, the
						// same way addCenteredSticker places it. A single invalidate after the
						// loop redraws all of them.
						for (int i = 0; i < selectedStickerList.size(); i++) {
							Bitmap stickerBitmap = com.nostra13.universalimageloader.core.ImageLoader
									.getInstance().loadImageSync(selectedStickerList.get(
									i));

							if (stickerBitmap != null) {
								BitmapSticker sticker = new BitmapSticker(stickerBitmap,
										getResources());
								stickerView.addSticker(sticker);
								int[] location = { stickerView.getWidth() / 2 - stickerBitmap.getWidth()/2,
										stickerView.getHeight() / 2 - stickerBitmap.getHeight()/2 };
								stickerView.positionAt(StickerActivity.this, true, location);
							}

						}
						stickerView.invalidate();
					}

					break;
				case TEXT_REQUEST_CODE:
					
					if (resultCode == RESULT_OK && data != null) {
						// The text-art screen returns a file path for the rendered text image,
						// which is added as a centred bitmap sticker.
						String compositeImage = data.getStringExtra("textimgurl");
						if (compositeImage != null) {
						addCenteredSticker(compositeImage);
						}
					}
					
					break;
				}
			} else {
				setResult(RESULT_CANCELED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recycles the bitmap handed to TextArtLibActivity through its static field, then nulls the
	 * field so nothing later draws a recycled bitmap.
	 */
	@Override
	protected void onDestroy() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		if (TextArtLibActivity.photoBitmap != null)
		{
			TextArtLibActivity.photoBitmap.recycle();
			TextArtLibActivity.photoBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonActivityStickerCloseNotification:
			infoLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.imgShowLicence:
			if (licence != null) {
				Intent intent = new Intent(this, PhotoLicenseActivity.class);
				intent.putExtra("license", licence);
				startActivity(intent);
			}
			break;
		// Saving requires at least one sticker. Collage mode saves the view's texture bitmap, and
		// other modes save a capture of the whole drawn view.
		case R.id.imageButtonIcSave:
			pasteListLayout.setVisibility(View.GONE);
			pasteListVisible = false;
			
			if(isCollage)
			{
			if (stickerView.hasStickers()) {
				new SaveImageTask(this, stickerView.getTextureBitmap())
						.execute();
			} else {
				Toast.makeText(
						this,
						getString(R.string.msg_pls_add_sticker),
						Toast.LENGTH_SHORT).show();
			}
			}
			else
			{
				if (stickerView.hasStickers()) {
					new SaveImageTask(this, captureStickerView())
							.execute();
				} else {
					Toast.makeText(
							this,
							getString(R.string.msg_pls_add_sticker),
							Toast.LENGTH_SHORT).show();
				}
				
			}
			break;

		case R.id.imageViewAddCut:
			isCutFlow = true;
			Intent galleryIntent = new Intent(this, GalleryTabActivity.class);
			galleryIntent.putExtra(GalleryExtras.EXTRA_TITLE, getString(R.string.select_img_for_cut));
			galleryIntent.putExtra("isCutSelected", true);
			galleryIntent.putExtra(GalleryExtras.EXTRA_FLAG, true);
			startActivityForResult(galleryIntent, 100);
			break;
		case R.id.imageViewOpenImage:
			pasteListLayout.setVisibility(View.GONE);
			pasteListVisible = false;

		isCutFlow = false;
			Intent pasteintent = new Intent(this, GalleryTabActivity.class);
			pasteintent.putExtra(GalleryExtras.EXTRA_TITLE,  getString(R.string.select_image));
			// Both gallery launches use request code 100. Only isCutFlow, set just before, tells
			// onActivityResult which path to take.
			pasteintent.putExtra("isCutSelected", true);
			pasteintent.putExtra(GalleryExtras.EXTRA_FLAG, true);
			startActivityForResult(pasteintent, 100);
			break;
			
		case R.id.imageViewSticker:
			pasteListLayout.setVisibility(View.GONE);
			pasteListVisible = false;
			Intent stickerintent = new Intent(this, StickerCategoryActivity.class);
			stickerintent.putExtra("back_button", R.drawable.selector_back);
			stickerintent.putExtra("done_button", R.drawable.selector_done_mirror);
			stickerintent.putExtra("top_bar", R.drawable.bg_searchbar);
			startActivityForResult(stickerintent, STICKER_REQUEST_CODE);
			break;
			
		case R.id.imageViewAddText:
			pasteListLayout.setVisibility(View.GONE);
			pasteListVisible = false;
			// The current base bitmap is handed over through a static field rather than the
			// intent. onDestroy recycles it.
			TextArtLibActivity.photoBitmap = stickerView.getBitmap();
			Intent textArtIntent = new Intent(this, TextArtLibActivity.class);
			textArtIntent.putExtra(TextArtExtras.EXTRA_FLAG, false);
			textArtIntent.putExtra(TextArtExtras.EXTRA_BACK_BUTTON, R.drawable.selector_back);
			textArtIntent.putExtra(TextArtExtras.EXTRA_DONE_BUTTON, R.drawable.selector_done_mirror);
			textArtIntent.putExtra(TextArtExtras.EXTRA_TAB_SELECTED, R.drawable.btn_tab_selected);
			textArtIntent.putExtra(TextArtExtras.EXTRA_TAB_BACKGROUND, R.drawable.tab_selectbackground_selected);
			textArtIntent.putExtra(TextArtExtras.EXTRA_THUMBNAIL, R.drawable.thumb_txtart);
			textArtIntent.putExtra(TextArtExtras.EXTRA_PROGRESS, R.drawable.progress);
			startActivityForResult(textArtIntent, TEXT_REQUEST_CODE);
			break;
		case R.id.imageButtonIcPaste:
			if (pasteListVisible) {
				pasteListLayout.setVisibility(View.GONE);
				pasteListVisible = false;
			} else {
				pasteListLayout.setVisibility(View.VISIBLE);
				pasteListVisible = true;
			}

			break;
		case R.id.imageButtonIcDone:
			finish();
			break;
		}
	}

	/**
	 * Toggles the texture menu between VISIBLE and INVISIBLE, so it keeps its layout space while
	 * hidden.
	 */
	public void onTextureChoose(View view) {
		if (textureMenuLayout.getVisibility() == View.VISIBLE) {
			textureMenuLayout.setVisibility(View.INVISIBLE);
		} else {
			textureMenuLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onClickMagnifyingSetting(View view) {
	}
	
	
	
	/**
	 * Request codes for the text-art and sticker screens. They are kept distinct from 100, 20 and
	 * 30 so onActivityResult can tell every result apart.
	 */
	private final int TEXT_REQUEST_CODE = 1100;
	private final int STICKER_REQUEST_CODE = 1001;
	
	
	
}
