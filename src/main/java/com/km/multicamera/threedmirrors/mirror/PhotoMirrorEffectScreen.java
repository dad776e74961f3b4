/*
 * Edits the cropped photo with mirror effects, frames, aspect ratios, filters, free-hand drawing,
 * text art and stickers. onCreate decodes the photo into the shared static originalBitmap, and a
 * one-shot layout listener hands it to the mirror view and applies the selected effect once the
 * view has a size. The toolbar handlers flip three flags, threeDMode, ratioMode and frameMode, and
 * reload the shared menu strip, and onEffectSelected reads the same flags to decide whether a menu
 * id is a mirror, a ratio or a frame. Text art and stickers come back through onActivityResult
 * with request codes 0 and 1. Back first closes whatever panel is open, and only then frees the
 * photo and leaves.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import android.view.ViewTreeObserver;

import com.dexati.adclient.AdHelper;
import com.km.drawonphotolib.ColorPickerDialog;
import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.shape.StrokeParams;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.multicamera.l.a.ColorPreferences;
import com.km.multicamera.l.a.Filters;
import com.km.multicamera.utils.ImageSaveTask;
import com.km.multiphoto.camera.R;
import com.km.textartlib.TextArtConstants;
import com.km.textartlib.TextArtLibActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Activity uses to create photo mirrors, effects
 */
@TargetApi(12)
public class PhotoMirrorEffectScreen extends Activity implements
		OnEffectSelectedListener,
		DrawingObjectListener, MirrorView.OnTapListener,
		HomeFeatureLayout.ItemLockedListener {
	/**
	 * Resource id of the last menu item chosen; applyMirrorEffect() applies it, and in ratio or
	 * frame mode onEffectSelected reads it as a ratio or frame id instead.
	 */
	int selectedResId;
	private ImageView threeDMirrorButton, plainMirrorButton, ratioButton,
			frameButton, textButton, stickersButton, filterButton;
	private LinearLayout twoDMirrorsLayout, threeDMirrorsLayout, ratioLayout;

	private View filterView, colorView;
	private LinearLayout seekBarLayout, bottomLayout;
	RelativeLayout colorLayout, parentLayout;
	private SeekBar brushSizeSeekBar;
	/**
	 * Static, so it is shared across instances: onCreate sets it, the layout listener, filters and
	 * thumbnails read it, and onBackPressed recycles and nulls it on exit.
	 */
	public static Bitmap originalBitmap;
	/**
	 * Path that onCreate decodes; while it is null, originalBitmap keeps whatever it already held.
	 */
	public static String croppedImage;
	Filters.FilterType selectedFilter;
	private Bitmap thumbnail;
	/**
	 * Filled by updateScreenDimensions; as traced there, longSide ends up as the current width and
	 * shortSide as the current height.
	 */
	int longSide, shortSide;
	private boolean ratioMode = false;
	private boolean frameMode = false;
	/**
	 * Starts true, so initViews opens on the 3D mirror menu with a square aspect.
	 */
	protected boolean threeDMode = true;
	SideMirror.MirrorSide mirrorType = SideMirror.MirrorSide.LEFT_MIRROR;
	protected MirrorSurface mirrorView;
	/**
	 * Last 3D effect id picked; 0 means none yet, and onClick3DMirrors then falls back to
	 * mirror_3d_1.
	 */
	private int savedMirrorEffect;
	public ColorPickerDialog colorPicker;
	private int brushColor;
	private int brushAlpha;
	private int brushSize;
	private int brushHardness;
	private int brushOpacity;
	private Brush drawingObject;
	/**
	 * Built in onDrawingObjectSet and passed to each new color picker; it stays null until a
	 * drawing object has been set.
	 */
	private StrokeParams drawingState;
	Bitmap mirrorBitmap;
	private LinearLayout textureLayout;
	private View freeHandTopBar;

	private View menuLayout;
	private HomeFeatureLayout featureLayout;
	private FilterImageLoader thumbnailFilter;
	/**
	 * Full-screen filter loader sized to the display, created fresh each time the filter panel
	 * opens; thumbnailFilter works at 100x100.
	 */
	FilterImageLoader fullScreenFilter;
	private Point screenSize;
	MirrorState mirrorHelper = null;
	private HashMap fontMap;
	private ArrayList availableFontNames;
	private String[] fontNames;
	private String[] fontPaths;
	/**
	 * Not cancelable, so a tap outside or a back press cannot dismiss it.
	 */
	ProgressDialog savingDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editeffect_screen);
		// Needed before showFilters, which sizes the full-screen filter loader from it.
		screenSize = getScreenSize(this);
		if (croppedImagePath() != null)
			originalBitmap = BitmapFactory.decodeFile(croppedImagePath());
		// initViews registers the layout listener that waits for originalBitmap, so the photo has
		// to be decoded before this call.
		initViews();
		if (AdHelper.isAdEnabled(getApplication()))
			AdHelper.showAd();
	}

	/*
	 * The cropped image that the screen opens with
	 */
	protected String croppedImagePath() {
		return croppedImage;
	}

	/*
	 * Finds the mirror view and listens to taps on its items
	 */
	protected MirrorSurface findMirrorView() {
		// The cast needs R.id.mirrorView to be a MirrorView; applyMirrorEffect and
		// applyDefaultReflection cast back to it. Registering the tap listener is what routes taps
		// to onTap.
		MirrorView view = (MirrorView) findViewById(R.id.mirrorView);
		view.setOnTapListener(this);
		return view;
	}

	/*
	 * Called once the mirror view has its size, before it gets the photo
	 */
	protected void onMirrorViewLaidOut() {
	}

	/**
	 * Decodes a drawable as RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4 and
	 * has no alpha channel. inScaled picks whether density scaling applies, and any exception
	 * while decoding gives null.
	 */
	private Bitmap loadBitmapResource(int resId, boolean isScaled) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inDither = true;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			if (isScaled) {

				o.inScaled = true;
			} else {

				o.inScaled = false;
			}

			bitmap = BitmapFactory.decodeResource(getResources(), resId, o);

		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * @param context
	 * @return screen size in pixels
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Point getScreenSize(Context context) {

		// Display metrics report width and height for the current orientation, so the point
		// changes after rotation.
		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();

		int measuredWidth = displaymetrics.widthPixels;
		int measuredHeight = displaymetrics.heightPixels;
		Point size = new Point(measuredWidth, measuredHeight);
		return size;
	}

	/**
	 * In both branches longSide ends up as the current width: for a 1080x1920 portrait screen
	 * longSide = min = 1080 and shortSide = 1920, and for 1920x1080 landscape longSide = max =
	 * 1920 and shortSide = 1080.
	 */
	@SuppressLint("NewApi")
	private void updateScreenDimensions(Resources resources) {

		DisplayMetrics metrics = resources.getDisplayMetrics();

		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
			shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		} else {
			longSide = Math.min(metrics.widthPixels, metrics.heightPixels);
			shortSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		}

	}

	/*
	 * 
	 * Add the text art which is converted into bitmap form to imageobject
	 */

	private void addTextArtFromPath(String fileName) {
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(false);

		// A file that cannot be decoded gives null, and then nothing is added or redrawn.
		Bitmap stickerBitmap = BitmapFactory.decodeFile(fileName);

		if (stickerBitmap != null) {
			MirrorItem imageObject = new MirrorItem(stickerBitmap,
					getResources());
			mirrorView.addObject(imageObject);

			Rect selectedWidgetSize = new Rect(0, 0, stickerBitmap.getWidth(),
					stickerBitmap.getHeight());
			int[] offsetArray = new int[2];
			// Centres the item horizontally and puts it at a third of the height. For a 1080x1080
			// view and a 400x300 bitmap: x = 540 - 200 = 340, y = 360 - 100 = 260.
			offsetArray[0] = mirrorView.getWidth() / 2 - selectedWidgetSize
					.width() / 2;
			offsetArray[1] = mirrorView.getHeight() / 3 - selectedWidgetSize
					.height() / 3;
			mirrorView.applyFrameTexture(this, true, offsetArray);
			mirrorView.invalidate();
		}
	}

	/*
	 * Initialize the view in the activity
	 */
	private void initViews() {
		parentLayout = (RelativeLayout) findViewById(R.id.parent_drawing_screen);
		plainMirrorButton = (ImageView) findViewById(R.id.imagrView_PlainMirror);
		ratioButton = (ImageView) findViewById(R.id.imageView_Ratio);
		threeDMirrorButton = (ImageView) findViewById(R.id.imagrView_3DMirror);
		frameButton = (ImageView) findViewById(R.id.imagrView_Frame);
		textButton = (ImageView) findViewById(R.id.imagrView_Text);
		stickersButton = (ImageView) findViewById(R.id.imagrView_Stickers);
		filterButton = (ImageView) findViewById(R.id.imageView_Filter);
		twoDMirrorsLayout = (LinearLayout) findViewById(R.id.layout_twodmirrors);
		threeDMirrorsLayout = (LinearLayout) findViewById(R.id.layout_threedmirrors);
		ratioLayout = (LinearLayout) findViewById(R.id.layout_ratio);
		filterView = findViewById(R.id.view_filter);
		// The saving dialog is created once here and reused.
		savingDialog = new ProgressDialog(this);
		savingDialog.setMessage(getString(R.string.saving_image));
		savingDialog.setCancelable(false);

		// Must run before any use of longSide or shortSide.
		updateScreenDimensions(getResources());
		menuLayout = findViewById(R.id.mirrorEffectMenuLayout);

		seekBarLayout = (LinearLayout) findViewById(R.id.seekbar_layout);

		// The mirror view has to be resolved before the mode setters and the layout listener below
		// can use it.
		mirrorView = findMirrorView();

		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		freeHandTopBar = findViewById(R.id.layouttopBarFreeHand);
		textureLayout = (LinearLayout) findViewById(R.id.textureLayout);
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(true);

		// Layout can pass fire several times. The listener returns early until the view has a
		// non-zero width and the photo is loaded, then removes itself so the photo is set and the
		// effect applied only once. onMirrorViewLaidOut runs before setSourceBitmap.
		mirrorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mirrorView.getWidth() == 0 || originalBitmap == null)
							return;
						mirrorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						onMirrorViewLaidOut();
						mirrorView.setSourceBitmap(originalBitmap);
						applyMirrorEffect();
					}
				});

		// Brush size runs from 0 to 50 and starts at 10; every change, including 0, goes straight
		// to the view.
		brushSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_brushsize);
		brushSizeSeekBar.setMax(50);
		brushSizeSeekBar.setProgress(10);
		brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mirrorView.setBrushSize(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// threeDMode is true on entry, so the else branch runs: 3D menu, ratio strip hidden,
		// mirror_3d_1 preselected and a square aspect.
		if (!threeDMode) {
			threeDMode = false;

			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.TWO_D_MIRRORS);
			twoDMirrorsLayout.setVisibility(View.VISIBLE);
			ratioLayout.setVisibility(View.VISIBLE);
			selectedResId = R.drawable.m1;
		} else {
			threeDMode = true;

			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.THREE_D_MIRRORS);
			threeDMirrorsLayout.setVisibility(View.VISIBLE);
			ratioLayout.setVisibility(View.GONE);
			selectedResId = R.drawable.mirror_3d_1;
			mirrorView.setAspectRatio(1, 1);
		}

		initFontList();

	}

	/**
	 * Applies whatever selectedResId holds at call time, so callers set selectedResId first.
	 */
	void applyMirrorEffect() {
		applyMirrorEffect(selectedResId);
	}

	/*
	 * Apply the selected 3D mirror: its frame, shapes and mirror
	 */
	protected void applyMirrorEffect(int resId) {
		// Hands the id to MirrorFrames.apply on the view; the cast requires the view to be a
		// MirrorView.
		MirrorFrames.apply((MirrorView) mirrorView, resId);
	}

	/*
	 * Builds the sorted list of font names that have a font path
	 */
	private void initFontList() {
		// Names and paths are parallel arrays matched by index, so font_path needs at least as
		// many entries as font_names. A repeated name keeps the later path, names with an empty
		// path are dropped, and the rest are sorted in String order.
		availableFontNames = new ArrayList();
		fontMap = new HashMap();
		fontNames = getResources().getStringArray(R.array.font_names);
		fontPaths = getResources().getStringArray(R.array.font_path);
		for (int i = 0; i < fontNames.length; i++) {
			fontMap.put(fontNames[i], fontPaths[i]);
		}

		for (Object key : fontMap.keySet()) {
			if (!TextUtils.isEmpty((String) fontMap.get(key))) {
				availableFontNames.add(key);
			}
		}
		Collections.sort(availableFontNames);

	}

	/*
	 * Show the filters and set the function to click the each view in the
	 * filter list
	 */
	private void showFilters() {
		// New filter loaders are created on every call, and the thumbnails are rebuilt from the
		// current originalBitmap.
		menuLayout.setVisibility(View.GONE);
		filterView.setVisibility(View.VISIBLE);
		featureLayout = (HomeFeatureLayout) findViewById(R.id.scrlView);
		featureLayout.setOnItemLockedListener(this);
		fullScreenFilter = new FilterImageLoader(getApplicationContext(), 0,
				screenSize.x, screenSize.y);
		thumbnailFilter = new FilterImageLoader(getApplicationContext(),
				0, 100, 100);
		applyFilterThumbnails();
	}

	/*
	 * set the filter views and effects
	 */
	private void applyFilterThumbnails() {
		ArrayList<String> filterList = new ArrayList<>();
		for (int i = 0; i < Filters.effectNames.length; i++) {
			filterList.add(Filters.effectNames[i]);
		}
		// Centre-crops the photo to 100x100 for the previews.
		thumbnail = ThumbnailUtils.extractThumbnail(originalBitmap, 100, 100);
		thumbnailFilter.setSourceBitmap(thumbnail);

		Bitmap lockedBitmap = loadBitmapResource(R.drawable.bg_transparent,
				false);
		// Filters.effects goes in the same order as the names, so the item index that onItemLocked
		// receives picks the matching effect.
		featureLayout.populate(getApplicationContext(),
				thumbnailFilter, thumbnail, lockedBitmap, filterList,
				screenSize, Filters.effects);

	}

	/*
	 * Apply filters in the selected bitmap and fullscreen filters
	 */
	private void applyFilter() {
		// Always filters the unfiltered originalBitmap, so picking a second filter replaces the
		// first rather than stacking on it. A null result leaves the view unchanged.
		fullScreenFilter.setSourceBitmap(originalBitmap);
		Bitmap filtered = fullScreenFilter.applyFilter(selectedFilter);
		if (filtered != null) {
			mirrorView.setSourceBitmap(filtered);
			mirrorView.rebuildMirror();
		}
	}

	/*
	 * Open the color picker view.
	 */
	public void openColorPicker() {

		// The initial color comes from ColorPreferences, and each picked color is both saved there
		// and sent to the view's brush.
		colorPicker = new ColorPickerDialog(this,
				ColorPreferences.getColor(this), true,
				new ColorPickerDialog.ColorPickerListener() {
					@Override
					public void onColorSelected(ColorPickerDialog dialog, int color) {
						ColorPreferences.setColor(PhotoMirrorEffectScreen.this, color);
						mirrorView.setDrawColor(color);
					}

					@Override
					public void onCancel(ColorPickerDialog dialog) {
					}
				},
				this, drawingState);

		if (colorPicker.isShowing()) {
			colorLayout.removeView(colorView);
			colorPicker.hide();
		} else {
			// The picker's view is placed inside the colorRelative layout instead of a window.
			// colorLayout is assigned here, and onBackPressed and onDrawingObjectSet use it
			// afterwards.
			colorView = colorPicker.getView();
			colorLayout = (RelativeLayout) findViewById(R.id.colorRelative);
			colorLayout.setClickable(true);
			colorLayout.addView(colorView);
			colorPicker.show();
		}

	}

	/*
	 * Listener to the selected efFect and mirrors
	 */
	@Override
	public void onEffectSelected(int effectResourceId) {

		// In 2D ratio mode the ids ratio1 to ratio5 map to 1:1, 4:3, 3:4, 16:9 and 9:16, and any
		// other id leaves the ratio as it was. In 3D ratio mode the view is held at 1:1 with a
		// toast. In frame mode the id becomes the frame. Otherwise the id is a mirror effect, and
		// 3D ids are also saved for the next time the 3D menu opens.
		selectedResId = effectResourceId;
		if (ratioMode || frameMode) {
			if (ratioMode == true && !threeDMode) {
				if (selectedResId == R.drawable.ratio1) {
					mirrorView.setAspectRatio(1, 1);
				} else if (selectedResId == R.drawable.ratio2) {
					mirrorView.setAspectRatio(4, 3);
				} else if (selectedResId == R.drawable.ratio3) {
					mirrorView.setAspectRatio(3, 4);
				} else if (selectedResId == R.drawable.ratio4) {
					mirrorView.setAspectRatio(16, 9);
				} else if (selectedResId == R.drawable.ratio5) {
					mirrorView.setAspectRatio(9, 16);
				}

				mirrorView.invalidate();
			} else if (ratioMode == true && threeDMode) {
				mirrorView.setAspectRatio(1, 1);

				Toast.makeText(this, R.string.ratio_not_applicable_for_3d_camera,
						Toast.LENGTH_SHORT).show();

			} else if (frameMode) {

				mirrorView.setFrame(selectedResId);

			}
		} else {
			if (threeDMode) {
				savedMirrorEffect = effectResourceId;
			}
			applyMirrorEffect();
		}

	}

	/*
	 * Listener to the selected drawing objects
	 */
	@Override
	public void onDrawingObjectSet(Object object) {
		if (object != null) {

			// The view gets the object before it is cast to Brush. The color, alpha and width are
			// copied, but only the size goes into the new StrokeParams handed to the next color
			// picker.
			mirrorView.setDrawingObject(object);

			drawingObject = (Brush) object;
			brushColor = drawingObject.getColor();
			brushAlpha = drawingObject.getAlpha();
			brushSize = drawingObject.getStrokeWidth();

			drawingState = new StrokeParams();

			drawingState.setSize(brushSize);

		}

		// Stops the color container from taking clicks once a brush has been chosen.
		colorLayout.setClickable(false);
	}

	/**
	 * A tap on empty space (null object) does nothing. Otherwise each entry in the Options1 list
	 * removes the tapped object, because the click handler ignores which entry was picked.
	 */
	@Override
	public void onTap(final Object object,
			MirrorTouchHandler.MirrorItemCallback touchPoint) {
		if (object != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.choose_your_option);
			builder.setItems(getResources().getStringArray(R.array.Options1),
					(dialog, which) -> mirrorView.removeObject(object));

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/*
	 * Apply two mirror effect which is having reflections
	 */
	public void applyDefaultReflection(View view) {

		// Clears any mask and switches the view to a two-mirror reflection on the left side.
		mirrorView.setMaskBitmap(null);
		((MirrorView) mirrorView).setTwoMirrorType(SideMirror.MirrorSide.LEFT_MIRROR);
	}

	/*
	 * Applies the filter selected from the filter list
	 */
	@Override
	public void onItemLocked(int itemNumber) {

		// itemNumber indexes Filters.effects in the same order as the thumbnail strip.
		selectedFilter = Filters.effects[itemNumber];

		applyFilter();

	}

	/**
	 * Listen to the result from other activities to the activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String sticker_fileName;
		// Cancelled results and results without data are ignored. Code 0 comes from onClickText
		// and code 1 from onClickStickers.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 0:
					sticker_fileName = data.getStringExtra("textimgurl");
					if (sticker_fileName != null) {
						addTextArtFromPath(sticker_fileName);
					}
					break;
				case 1:
					// Each path is loaded synchronously through Universal Image Loader, and paths
					// that fail to load are skipped. Each sticker is placed with the same
					// centre-and-third offset as text art, and the view is redrawn once after the
					// loop.
					ArrayList<String> stickerPathList = data.getStringArrayListExtra("StickerpathList");
					if (stickerPathList != null) {

						for (int index = 0; index < stickerPathList.size(); index++) {


							// Load the sticker bitmap from its path
							Bitmap stickerBitmap = ImageLoader.getInstance().loadImageSync(stickerPathList.get(index));


							if (stickerBitmap != null) {
								MirrorItem imageObject = new MirrorItem(stickerBitmap,
										getResources());
								mirrorView.addObject(imageObject);
								Rect selectedWidgetSize = new Rect(0, 0,
										stickerBitmap.getWidth(),
										stickerBitmap.getHeight());

								int[] offsetArray = new int[2];
								offsetArray[0] = mirrorView.getWidth() / 2 - selectedWidgetSize
										.width() / 2;
								offsetArray[1] = mirrorView.getHeight() / 3 - selectedWidgetSize
										.height() / 3;

								mirrorView.applyFrameTexture(this, true, offsetArray);
							}

						}
						mirrorView.invalidate();

					}
					break;
			}
		}

	}

	/**
	 * The color picker is hidden first, and this does not end the call, so one press can also
	 * close a panel. After that, only the first visible panel among menu, free-hand bar and
	 * filters is closed. The photo is freed and the activity finished only when none is shown.
	 */
	@Override
	public void onBackPressed() {
		if (colorPicker != null && colorPicker.isShowing()) {
			colorLayout.setClickable(false);
			colorLayout.removeView(colorView);
			colorPicker.hide();

		} else {
			if (colorPicker != null) {
				colorPicker.hide();

			}
		}

		if (menuLayout.isShown()) {
			menuLayout.setVisibility(View.GONE);
			plainMirrorButton.setImageResource(R.drawable.btn_plainmirrors_normal);
			threeDMirrorButton.setImageResource(R.drawable.btn_threedmioors_normal);

			findViewById(R.id.imageview_photomirrorsave).setVisibility(
					View.VISIBLE);

		} else if (freeHandTopBar.isShown()) {
			freeHandTopBar.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);

			mirrorView.setFreHandDrawMode(false);
		} else if (filterView.isShown()) {
			filterView.setVisibility(View.GONE);
		} else {
			// The static photo is recycled and nulled, so a later onCreate without a path finds
			// null and its layout listener keeps waiting.
			if (originalBitmap != null) {
				if (!originalBitmap.isRecycled()) {
					originalBitmap.recycle();
					originalBitmap = null;
				}

			}
			if (AdHelper.isAdEnabled(getApplication()))
				AdHelper.showAd();
			super.onBackPressed();
		}
	}

	/**
	 * Click handler dispatched by the id of the toolbar view.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_back:
			onBackPressed();
			break;

		case R.id.imageview_photomirrorsave:

			// Saves the view's composed output, including mirrors and added items, through
			// ImageSaveTask.
			new ImageSaveTask(this, mirrorView.getFinalBitmap(), false, null, false, bottomLayout)
					.execute();

			break;
		// Enters free-hand mode and toggles the seek bar between VISIBLE and INVISIBLE, so its
		// space stays reserved.
		case R.id.imageViewBrushSize:

			mirrorView.setFreHandDrawMode(true);

			if (seekBarLayout.isShown()) {
				seekBarLayout.setVisibility(View.INVISIBLE);
			} else {
				seekBarLayout.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.imageViewColorbtn:
			mirrorView.setFreHandDrawMode(true);
			seekBarLayout.setVisibility(View.INVISIBLE);

			openColorPicker();
			break;
		// Undo and redo also switch free-hand mode on, so the free-hand state remains active after
		// either.
		case R.id.imageViewUndoClick:
			mirrorView.setFreHandDrawMode(true);

			mirrorView.undo();
			seekBarLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.imageViewRedoClick:
			mirrorView.setFreHandDrawMode(true);

			mirrorView.redo();
			seekBarLayout.setVisibility(View.INVISIBLE);
			break;
		// Leaves free-hand mode and brings back the bottom bar that onClickDraw hid.
		case R.id.imageViewDoneClick:
			bottomLayout.setVisibility(View.VISIBLE);

			mirrorView.setFreHandDrawMode(false);
			seekBarLayout.setVisibility(View.GONE);

			if (freeHandTopBar.isShown()) {
				freeHandTopBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This method will be called when an item from the 3D mirrors menu item
	 * list is selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */
	public void onClick3DMirrors(View view) {
		// A second tap while the 3D menu is open (3D mode, not ratio) closes the menu and clears
		// all three flags, which leaves threeDMode false even though the 3D effect stays on
		// screen. Otherwise it opens the 3D menu, restores the saved effect or the default,
		// applies it and forces a square aspect.
		filterView.setVisibility(View.GONE);
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);
		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);
		frameButton.setImageResource(R.drawable.btn_frames_normal);

		findViewById(R.id.imageview_photomirrorsave).setVisibility(
				View.VISIBLE);
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(true);
		if (menuLayout.isShown() && threeDMode && !ratioMode) {
			menuLayout.setVisibility(View.GONE);
			threeDMirrorButton
					.setImageResource(R.drawable.btn_threedmioors_normal);
			threeDMode = false;
			ratioMode = false;
			frameMode = false;

		} else {
			threeDMirrorButton
					.setImageResource(R.drawable.btn_threedmioors_selected);
			threeDMode = true;
			ratioMode = false;
			frameMode = false;
			menuLayout.setVisibility(View.GONE);
			// The menu strip is looked up again before MenuBuilder fills it, and the menu is
			// hidden and re-shown around the reload.
			textureLayout = null;
			textureLayout = (LinearLayout) findViewById(R.id.textureLayout);
			menuLayout.setVisibility(View.VISIBLE);
			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.THREE_D_MIRRORS);

			if (savedMirrorEffect == 0) {
				selectedResId = R.drawable.mirror_3d_1;
			} else {
				selectedResId = savedMirrorEffect;
			}

			applyMirrorEffect();

			mirrorView.setAspectRatio(1, 1);

		}

	}

	/**
	 * This method will be called when an item from the Draw Menu item list is
	 * selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */
	public void onClickDraw(View view) {
		// Hides the menus, turns free-hand drawing on and mirror mode off, and swaps the bottom
		// bar for the free-hand bar with a slide-up animation. The color picker opens straight
		// away; Done or back reverses this.
		filterView.setVisibility(View.GONE);
		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);

		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);

		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);
		frameButton.setImageResource(R.drawable.btn_frames_normal);

		menuLayout.setVisibility(View.GONE);
		mirrorView.setFreHandDrawMode(true);
		mirrorView.setMirrorMode(false);
		bottomLayout.setVisibility(View.GONE);
		freeHandTopBar.setVisibility(View.VISIBLE);
		freeHandTopBar.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom_to_up_anim));

		openColorPicker();

	}

	/**
	 * Closes the filter panel without undoing the applied filter.
	 */
	public void onClickEffectDone(View view) {
		filterButton.setImageResource(R.drawable.btn_effects_normal);
		filterView.setVisibility(View.GONE);

	}

	/**
	 * This method will be called when an item from the filters menu item list
	 * is selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */

	public void onClickFilters(View view) {
		// Never toggles: each tap reopens the filter panel and rebuilds both loaders and the
		// thumbnails.
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);
		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		frameButton.setImageResource(R.drawable.btn_frames_normal);

		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);

		menuLayout.setVisibility(View.GONE);

		filterButton
				.setImageResource(R.drawable.btn_effects_selected);
		showFilters();
	}

	/**
	 * This method will be called when an item from the frames menu item list is
	 * selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */

	public void onClickFrames(View view) {
		// Closes the menu on a second tap only when frames are open in 2D mode. Opening frames
		// leaves threeDMode as it is, and because ratioMode is cleared, onEffectSelected reaches
		// its frame branch.
		filterView.setVisibility(View.GONE);
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);
		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);
		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);

		findViewById(R.id.imageview_photomirrorsave).setVisibility(
				View.VISIBLE);
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(true);
		if (menuLayout.isShown() && !threeDMode && !ratioMode && frameMode) {
			menuLayout.setVisibility(View.GONE);
			frameButton.setImageResource(R.drawable.btn_frames_normal);
			ratioMode = false;
			frameMode = false;

		} else {
			frameButton.setImageResource(R.drawable.btn_frames_selected);

			frameMode = true;
			ratioMode = false;
			menuLayout.setVisibility(View.GONE);
			textureLayout = null;
			textureLayout = (LinearLayout) findViewById(R.id.textureLayout);
			menuLayout.setVisibility(View.VISIBLE);
			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.FRAMES);

		}

	}

	/**
	 * This method will be called when an item from the Mirrors menu item list
	 * is selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */
	public void onClickMirrors(View view) {
		// A second tap closes an open 2D mirror menu. Coming from 3D resets the selection to m1 so
		// a 3D id is not applied as a 2D mirror; savedMirrorEffect is kept for returning to 3D.
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);
		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);
		filterView.setVisibility(View.GONE);
		frameButton.setImageResource(R.drawable.btn_frames_normal);

		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(true);

		if (menuLayout.isShown() && !threeDMode && !ratioMode && !frameMode) {
			menuLayout.setVisibility(View.GONE);
			plainMirrorButton
					.setImageResource(R.drawable.btn_plainmirrors_normal);

			threeDMode = false;
			ratioMode = false;
			frameMode = false;

		} else {
			plainMirrorButton
					.setImageResource(R.drawable.btn_plainmirrors_selected);

			if (threeDMode) {
				selectedResId = R.drawable.m1;
			}

			threeDMode = false;
			ratioMode = false;
			frameMode = false;
			menuLayout.setVisibility(View.GONE);

			textureLayout = null;
			textureLayout = (LinearLayout) findViewById(R.id.textureLayout);
			menuLayout.setVisibility(View.VISIBLE);
			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.TWO_D_MIRRORS);
			applyMirrorEffect();

		}

	}

	/**
	 * This method will be called when an item from the ratio menu item list is
	 * selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */

	public void onClickRatio(View view) {
		// Toggles ratio mode but leaves threeDMode unchanged, so a ratio picked while in 3D gets
		// the 1:1 toast in onEffectSelected.
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(true);
		filterView.setVisibility(View.GONE);
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);
		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		frameButton.setImageResource(R.drawable.btn_frames_normal);

		filterButton
				.setImageResource(R.drawable.btn_effects_normal);

		if (menuLayout.isShown() && ratioMode) {
			menuLayout.setVisibility(View.GONE);
			ratioButton.setImageResource(R.drawable.btn_ratio_normal);

			ratioMode = false;
			frameMode = false;

		} else {
			ratioButton.setImageResource(R.drawable.btn_ratio_selected);

			ratioMode = true;
			frameMode = false;

			menuLayout.setVisibility(View.GONE);

			textureLayout = null;
			textureLayout = (LinearLayout) findViewById(R.id.textureLayout);
			menuLayout.setVisibility(View.VISIBLE);
			MenuBuilder.loadMenu(this, textureLayout, this,
					MirrorMenu.RATIO);

		}

	}

	/**
	 * This method will be called when an item from the stickers menu item list
	 * is selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */
	public void onClickStickers(View view) {
		// Mirror and free-hand modes are turned off before the sticker picker opens. The drawables
		// sent in the intent set the picker's buttons and bar, and its result comes back under
		// request code 1.
		filterView.setVisibility(View.GONE);
		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);

		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		textButton
				.setImageResource(R.drawable.btn_text_3d_normal);

		stickersButton
				.setImageResource(R.drawable.btn_stickers_selected);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		frameButton.setImageResource(R.drawable.btn_frames_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);

		menuLayout.setVisibility(View.GONE);
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(false);

		// Back button, done button and top bar drawables are sent via intent
		Intent toOpenActivity = new Intent(this,
				StickerCategoryActivity.class);
		toOpenActivity.putExtra(
				"back_button",
				R.drawable.selector_back);
		toOpenActivity.putExtra(
				"done_button",
				R.drawable.selector_done_mirror);
		toOpenActivity.putExtra(
				"top_bar",
				R.drawable.bg_searchbar);

		startActivityForResult(toOpenActivity, 1);

	}

	/**
	 * This method will be called when an item from the text menu item list is
	 * selected
	 * 
	 * @param view
	 *            view of the item that was clicked
	 */

	public void onClickText(View view) {

		// The current view bitmap reaches the text-art screen through its static photoBitmap field
		// instead of the intent. The result comes back under request code 0 as a file path.
		mirrorView.setFreHandDrawMode(false);
		mirrorView.setMirrorMode(false);

		filterView.setVisibility(View.GONE);

		threeDMirrorButton
				.setImageResource(R.drawable.btn_threedmioors_normal);
		plainMirrorButton
				.setImageResource(R.drawable.btn_plainmirrors_normal);
		textButton
				.setImageResource(R.drawable.btn_text_3d_selected);
		stickersButton
				.setImageResource(R.drawable.btn_stickers_normal);
		ratioButton.setImageResource(R.drawable.btn_ratio_normal);
		filterButton
				.setImageResource(R.drawable.btn_effects_normal);

		frameButton.setImageResource(R.drawable.btn_frames_normal);

		menuLayout.setVisibility(View.GONE);

		TextArtLibActivity.photoBitmap = mirrorView.getBitmap();

		Intent intent = new Intent(this, TextArtLibActivity.class);

		intent.putExtra(TextArtConstants.BACK_BUTTON,
				R.drawable.selector_back);

		intent.putExtra(TextArtConstants.DONE_BUTTON,
				R.drawable.selector_done_mirror);

		intent.putExtra(TextArtConstants.TAB_SELECTED,
				R.drawable.btn_tab_selected);

		intent.putExtra(TextArtConstants.TAB_BACKGROUND,
				R.drawable.tab_selectbackground_selected);

		intent.putExtra(TextArtConstants.THUMBNAIL,
				R.drawable.thumb_txtart);
		intent.putExtra(TextArtConstants.PROGRESS,
				R.drawable.progress);

		startActivityForResult(intent, 0);

	}

	@Override
	protected void onDestroy() {

		// The menu's shared static selection bitmap is recycled and cleared so that no recycled
		// bitmap remains reachable from it.
		if (MirrorMenu.selectedBitmap != null) {
			MirrorMenu.selectedBitmap.recycle();
			MirrorMenu.selectedBitmap = null;
		}

		super.onDestroy();
	}

}
