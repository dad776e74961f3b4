/*
 * Edits one image layer of a shared collage, taken from the collage state's anchor item, and
 * writes it back when the user taps done. A working copy of the collage items sits in `layers`.
 * Each edit puts its result on `selectedLayer` and then calls `refreshLayer`, which swaps that
 * layer into the copy and redraws the small preview. Effects, opacity and colour adjustments each
 * open a bottom sheet; its apply handler commits the sheet's values and its cancel handler
 * restores the last committed ones. Picked or cut images arrive through `onActivityResult` and
 * replace the layer's bitmap, fitted to the layer's current bounds.
 */
package com.km.multicamera.crazaart;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.km.aicut.AICutScreen;
import com.km.aicut.utils.AiCutUtils;
import com.km.inapppurchase.PurchaseManager;
import com.dexati.adclient.AdClientManager;
import com.km.multicamera.crazaart.adapter.EffectAdapter;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.filter2.EffectRenderer;
import com.km.multicamera.crazaart.effects.adjust.ColorAdjust;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.common.SystemUtils;
import com.km.multicamera.crazaart.filter.FilterItem;
import com.km.multicamera.crazaart.filter.FilterRegistry;
import com.km.multicamera.crazaart.filter.ImageLayer;
import com.km.multicamera.crazaart.ui.BottomBar;
import com.km.multicamera.crazaart.ui.SelectedLayerView;
import com.km.multicamera.crazaart.ui.SmallPreviewView;
import com.km.multicamera.crazaart.ui.StickerViewEditLayer;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;

public class EditActivity extends AppCompatActivity
        implements
        EffectAdapter.EffectSelectListener,
        StickerViewEditLayer.ViewUpdateListener {

    private String TAG = EditActivity.class.getSimpleName();
    private SeekBar opacitySeekBar;
    public static Bitmap sharedBitmap;
    private BottomSheetBehavior<View> opacitySheet;

    /**
     * Committed alpha of the selected layer (0–255); the opacity cancel handler restores this
     * value after live seek-bar changes.
     */
    private int opacity = 255;
    /**
     * `currentFilter` is the filter being previewed and `appliedFilter` the last one confirmed;
     * cancelling the effect sheet copies `appliedFilter` back into `currentFilter`.
     */
    private FilterItem.FilterType currentFilter = FilterItem.FilterType.Original;
    private FilterItem.FilterType appliedFilter = currentFilter;
    private EffectAdapter effectAdapter;
    private SeekBar contrastSeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar saturationSeekBar;

    /**
     * Each slider maps its progress to a value as min + progress × step. The `*Value` fields hold
     * the committed values that `onAdjustApply` saves and `onAdjustCancel` restores.
     * `brightnessProgress` serves as both the upper bound and the starting progress of the
     * brightness bar.
     */
    private int brightnessProgress = 100;
    private int brightnessMin = -100;
    private int brightnessStep = 1;
    private int brightnessValue = 0;

    private int contrastMax = 100;
    private int contrastMin = -1;
    private int contrastStep = 1;
    private int contrastValue = 0;

    private int saturationMax = 100;
    private int saturationMin = -100;
    private int saturationStep = 1;
    private int saturationValue = 0;
    private SmallPreviewView smallPreview;
    private BottomBar bottomBar;
    private Point screenSize;
    private StickerViewEditLayer stickerEditLayer;
    private BottomSheetBehavior<View> adjustSheet;
    private BottomSheetBehavior<View> effectSheet;
    private ImageSticker selectedLayer;
    /**
     * Working copy of the collage items, filled by `loadLayers`. The small preview and the layer
     * preview both draw it, and `refreshLayer` replaces the edited entry in it.
     */
    private List layers = new ArrayList();
    /**
     * Base bitmap that filters and colour adjustments are computed from. Effects write their
     * result only to the layer, so choosing another filter starts again from this base instead of
     * stacking on the last one.
     */
    private Bitmap currentBitmap;
    private RelativeLayout rootLayout;
    private SelectedLayerView previewLayerView;

    /**
     * Renders `currentFilter` on a background thread. The result is set on the selected layer in
     * `onPostExecute`, which runs on the UI thread, so the adapter selection, the layer bitmap and
     * both redraws happen there.
     */
    private void applyFilter() {
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... objects) {
                return EffectRenderer.applyEffect(currentBitmap, currentFilter);
            }

            @Override
            protected void onPostExecute(Bitmap option) {
                effectAdapter.selectStyle(currentFilter);
                selectedLayer.setBitmap(option);
                stickerEditLayer.invalidate();
                refreshLayer();
            }
        }.execute();
    }

    /**
     * Clears first so that a repeated call does not duplicate items. It copies the list's entries,
     * not the shared collage list itself, so edits to `layers` stay local until `onClickDone`.
     */
    private void loadLayers() {
        layers.clear();
        layers.addAll(CollageState.getInstance().getItems());
    }

    /**
     * Makes a 150 px wide thumbnail and keeps the aspect ratio, e.g. a 600×900 bitmap gives height
     * 900 / 600 × 150 = 225, so 150×225.
     */
    private Bitmap scaleThumbnail(Bitmap currentBitmap) {
        int thumbWidth;
        float imageWidth = currentBitmap.getWidth();
        float thumbSize = 150f;
        thumbWidth = (int) thumbSize;
        int thumbHeight = (int) (currentBitmap.getHeight() / imageWidth * thumbSize);
        return Bitmap.createScaledBitmap(currentBitmap, thumbWidth, thumbHeight, true);
    }

    /**
     * Mirrors horizontally: `preScale(-1, 1)` negates x, and `createBitmap` with a matrix returns
     * a new bitmap of the same size with filtering on.
     */
    private Bitmap flipBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Wraps each entry of `FilterRegistry.filterItems` in an `ImageLayer`, in registry order, so
     * adapter positions match registry indexes.
     */
    private ArrayList<ImageLayer> buildEffectItems() {
        ArrayList<ImageLayer> effectItems = new ArrayList<>();
        for (int i = 0; i < FilterRegistry.filterItems.length; i++) {
            ImageLayer imageItem = new ImageLayer();
            imageItem.sticker = new EffectAdapter.EffectItem(FilterRegistry.filterItems[i]);
            effectItems.add(imageItem);
        }
        return effectItems;
    }

    /**
     * Full display size in pixels. It later caps the decode size of picked and cut images.
     */
    private Point getScreenSize() {
        Point screenSize = new Point();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize.x = metrics.widthPixels;
        screenSize.y = metrics.heightPixels;
        return screenSize;
    }

    /**
     * Dispatches bottom-bar actions. State 3 is `BottomSheetBehavior.STATE_EXPANDED`, which opens
     * the matching sheet.
     */
    private void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_adjust:
                adjustSheet.setState(3);
                break;
            case R.id.action_cut:
                showPickImageDialog();
                break;
            case R.id.action_opacity:
                opacitySheet.setState(3);
                break;
            case R.id.action_flip:
                // Skipped when there is no usable bitmap, so a recycled bitmap is never passed to
                // `createBitmap`.
                if (currentBitmap != null && !currentBitmap.isRecycled()) {

                    new AsyncTask<Object, Object, Void>() {
                        ProgressDialog progressDialog;

                        @Override
                        protected Void doInBackground(Object... params) {
                            // Replaces the base bitmap itself, so the flip carries into every
                            // later filter and adjustment.
                            currentBitmap = flipBitmap(currentBitmap);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = new ProgressDialog(EditActivity.this);
                            progressDialog.setMessage(getString(R.string.applying_effect));
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                    }.execute();

                    // Both tasks go through `execute()`, which uses `AsyncTask`'s default serial
                    // executor. So this filter task's background step runs after the flip has
                    // replaced `currentBitmap`, and the layer shows the flipped image with the
                    // current filter.
                    applyFilter();
                }
                break;

            case R.id.action_effects:
                // The adapter gets the latest base bitmap before the sheet opens, so its previews
                // reflect flips, replacements and committed adjustments.
                effectAdapter.setCoverBitmap(currentBitmap);
                effectAdapter.notifyDataSetChanged();
                effectSheet.setState(3);
                break;

            case R.id.action_change_bg:
                // Uses the gallery app named by this package when it is installed and
                // `AiCutUtils.getImageProvider` returns false; otherwise it sends a generic image
                // chooser intent. In both branches, `resolveActivity` guards against starting an
                // intent that nothing can handle. The result comes back as request code 121
                // (`requestCodePickImage`).
                if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.google.android" +
                        ".apps.photos") && !AiCutUtils.getImageProvider(EditActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setPackage("com.google.android.apps.photos");
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 121);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    if (intent.resolveActivity(EditActivity.this.getPackageManager()) != null) {
                        startActivityForResult(intent, 121);
                    }
                }

                break;
        }
    }

    /**
     * Request codes for `onActivityResult`. 121 replaces the layer image directly. 122 picks an
     * image to send to the cut screen, and 322 returns that screen's output.
     */
    private final int requestCodeCut = 322;
    private final int requestCodePickImage = 121;
    private final int requestCodePickCutImage = 122;

    /**
     * When the launching intent carries `isbackground` set to true, the bottom bar's menu is
     * replaced by the background-editing set. Otherwise the layout's default menu stays.
     */
    private void showBackgroundMenu() {
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("isbackground", false)) {
            bottomBar.getMenu().clear();
            bottomBar.inflateMenu(R.menu.menu_edit_background_bottombar_items);
        }
    }

    /**
     * Wires the opacity, adjust and effect sheets. It reads `selectedLayer` and `currentBitmap`,
     * so `onCreate` calls it after both are set; the effect adapter is only built when a bitmap
     * exists.
     */
    private void setupAdjustControls() {
        opacitySheet = BottomSheetBehavior.from(findViewById(R.id.opacitySheetLayout));

        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_opacity);
        if (selectedLayer != null)
            opacitySeekBar.setProgress(selectedLayer.getAlpha());
        // Live preview: each change sets the layer's alpha at once. Only `onOpacityApply` stores
        // it in `opacity`.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedLayer.setAlpha(progress);
                stickerEditLayer.invalidate();
                refreshLayer();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        adjustSheet = BottomSheetBehavior.from(findViewById(R.id.adjustSheetLayout));
        effectSheet = BottomSheetBehavior.from(findViewById(R.id.effectSheetLayout));
        RecyclerView rvEffectView = (RecyclerView) findViewById(R.id.recycler_view_effect);
        rvEffectView.setHasFixedSize(true);
        rvEffectView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        if (currentBitmap != null) {
            effectAdapter =
                    new EffectAdapter(this, scaleThumbnail(currentBitmap), buildEffectItems());
            rvEffectView.setAdapter(effectAdapter);
            effectAdapter.setOnEffectSelectedListener(this);
        }

        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_brightness);
        // Worked mapping: max = (100 − (−100)) / 1 = 200, and the starting progress is 100, which
        // gives brightness −100 + 100 × 1 = 0, a neutral start.
        brightnessSeekBar.setMax((brightnessProgress - brightnessMin) / brightnessStep);
        brightnessSeekBar.setProgress(brightnessProgress);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live preview builds the filter from this slider's new value plus the committed
                // contrast and saturation, not their current slider positions. So moving one
                // slider previews only that change against the last applied state.
                int brightness = brightnessMin + progress * brightnessStep;
                ColorAdjust finalAdjust = new ColorAdjust();
                finalAdjust.setBrightness(brightness);
                finalAdjust.setContrast(contrastValue);
                finalAdjust.setSaturation(saturationValue);
                stickerEditLayer.applyColorFilter(currentBitmap, finalAdjust.build());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        contrastSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_contrast);
        // Worked mapping: max = (100 − (−1)) / 1 = 101, and progress = (0 − (−1)) / 1 = 1, which
        // maps back to contrast −1 + 1 = 0.
        contrastSeekBar.setMax((contrastMax - contrastMin) / contrastStep);
        contrastSeekBar.setProgress((contrastValue - contrastMin) / contrastStep);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int contrast = contrastMin + progress * contrastStep;
                ColorAdjust finalAdjust = new ColorAdjust();
                finalAdjust.setBrightness(brightnessValue);
                finalAdjust.setContrast(contrast);
                finalAdjust.setSaturation(saturationValue);
                stickerEditLayer.applyColorFilter(currentBitmap, finalAdjust.build());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        saturationSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_saturation);
        saturationSeekBar.setMax((saturationMax - saturationMin) / saturationStep);
        // Max is (100 − (−100)) / 1 = 200. Starting at progress 100 gives saturation −100 + 100 =
        // 0.
        saturationSeekBar.setProgress(saturationMax);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int saturation = saturationMin + progress * saturationStep;
                ColorAdjust finalAdjust = new ColorAdjust();
                finalAdjust.setBrightness(brightnessValue);
                finalAdjust.setContrast(contrastValue);
                finalAdjust.setSaturation(saturation);
                stickerEditLayer.applyColorFilter(currentBitmap, finalAdjust.build());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Sizes the layer-preview container to the collage canvas size in pixels and gives it the
     * shared `layers` list. The overlay starts hidden, and the OK button hides it again.
     */
    private void setupPreview(int width, int height) {
        RelativeLayout rlPreview = (RelativeLayout) findViewById(R.id.viewcontainer);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) rlPreview.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rlPreview.setLayoutParams(layoutParams);
        previewLayerView = (SelectedLayerView) findViewById(R.id.preview);
        previewLayerView.setLayerList(layers);
        previewLayerView.invalidate();

        ImageView btnOk = (ImageView) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.setVisibility(View.GONE);
            }
        });

        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Setup waits for the first global layout, because before then the container's screen position
     * and size are 0. The listener removes itself first, so this block runs only once.
     */
    private void setupMovableImage() {
        final RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] location = new int[2];
                container.getLocationOnScreen(location);
                final int SHIFT_LEFT = location[0];
                final int SHIFT_TOP = location[1];
                final int MAX_WIDTH = container.getWidth();
                final int MAX_HEIGHT = container.getHeight();
                // Container bounds in screen coordinates. The touch handler checks raw screen
                // coordinates against them, so dragging stops at the container's edges.
                final Rect bounds = new Rect(SHIFT_LEFT,
                        SHIFT_TOP, MAX_WIDTH + SHIFT_LEFT, MAX_HEIGHT + SHIFT_TOP);

                smallPreview = findViewById(R.id.movingImageView);
                stickerEditLayer.setViewUpdatedListener(EditActivity.this);
                smallPreview.setLayerList(layers);
                smallPreview.invalidate();
                // place the small preview in the bottom left corner
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) smallPreview.getLayoutParams();
                layoutParams.leftMargin = 32;
                // Puts the small preview 32 px from the container's left and bottom edges: top
                // margin = container height − (preview height + 32).
                layoutParams.topMargin = (int) (bounds.height() -
                        (getResources().getDimension(R.dimen.movingImageViewHeight) + 32));
                smallPreview.setLayoutParams(layoutParams);

                smallPreview.setOnTouchListener(new View.OnTouchListener() {
                    GestureDetector gestureDetector =
                            new GestureDetector(EditActivity.this,
                                    new EditActivityTapListener(EditActivity.this));
                    float downOffsetX;
                    float downOffsetY;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // Gestures that the detector reports as handled open the full layer
                        // preview and take precedence over dragging.
                        if (gestureDetector.onTouchEvent(event)) {
                            showLayers();
                            return true;
                        }

                        int X = (int) event.getRawX();
                        int Y = (int) event.getRawY();

                        // Only single-finger touches inside the container move the preview. Other
                        // touches fall through and are still reported as consumed.
                        if (event.getPointerCount() == 1 && bounds.contains(X, Y)) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Stores the gap between the view's position and the finger on
                                    // down. Move then sets margin = finger + gap, so the view
                                    // keeps its grab point instead of jumping its corner under the
                                    // finger.
                                    downOffsetX = view.getX() - X;
                                    downOffsetY = view.getY() - Y;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    layoutParams.leftMargin = (int) (X + downOffsetX);
                                    layoutParams.topMargin = (int) (Y + downOffsetY);
                                    view.setLayoutParams(layoutParams);
                                    break;
                                default:
                                    // Actions other than down and move (for example up) return
                                    // false inside the bounds.
                                    return false;
                            }
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Asks whether to add a new image for cutting. Confirming picks an image with the same app
     * choice as the background change, but with request code 122, so the result is sent on to the
     * cut screen.
     */
    private void showPickImageDialog() {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.label_Confirmation)
                .setMessage(R.string.msg_add_image)
                .setPositiveButton(getString(R.string.label_add_new_image),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.google" +
                                        ".android.apps.photos") && !AiCutUtils.getImageProvider(getApplicationContext())) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setPackage("com.google.android.apps.photos");
                                    intent.setType("image/*");
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(intent, requestCodePickCutImage);
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(intent, requestCodePickCutImage);
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.label_cancel_caps),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Shows the full-size layer overlay. The list is passed again so the view draws the latest
     * copy.
     */
    private void showLayers() {
        previewLayerView.setLayerList(layers);
        rootLayout.setVisibility(View.VISIBLE);
        previewLayerView.invalidate();
    }

    /**
     * Precondition: the collage anchor must still be in the shared items list. `layers` was copied
     * from that list, so its index is valid in `layers` too; if the anchor is missing, `indexOf`
     * gives −1 and `set` throws.
     */
    private void refreshLayer() {
        ImageSticker st = (ImageSticker) CollageState.getInstance().getAnchor();
        int index = CollageState.getInstance().getItems().indexOf(st);
        layers.set(index, selectedLayer);
        smallPreview.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A canvas wider than it is tall locks the screen to landscape. Otherwise, or when there
        // is no canvas rect, it locks to portrait.
        if (CollageState.getInstance().getCanvasRect() != null && CollageState.getInstance()
                .getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        screenSize = getScreenSize();
        bottomBar = findViewById(R.id.bottom_bar);
        rootLayout = findViewById(R.id.rootlayout);
        stickerEditLayer = findViewById(R.id.stickerViewEditLayer);
        showBackgroundMenu();
        bottomBar.enableShiftingMode(false);
        bottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                handleMenuItem(item);
                return true;
            }
        });

        // Only an `ImageSticker` anchor can be edited. With any other anchor, `selectedLayer`
        // stays null and the activity finishes below.
        if (CollageState.getInstance().getAnchor() instanceof ImageSticker) {
            selectedLayer = (ImageSticker) CollageState.getInstance().getAnchor();
            // Makes the layer selectable exactly when the anchor is visible.
            selectedLayer.setSelectable(((ImageSticker) CollageState.getInstance().getAnchor())
                    .isVisible());
            stickerEditLayer.setSelectedImageObject(selectedLayer);
        }
        // Order matters: `layers` must be filled before the small preview's layout callback hands
        // it the list. `currentBitmap` must also be set before `setupAdjustControls` builds the
        // effect thumbnails.
        loadLayers();
        setupMovableImage();
        if (selectedLayer != null)
            currentBitmap = selectedLayer.getBitmap();
        else
            finish();
        setupAdjustControls();
        if (CollageState.getInstance().getCanvasRect() != null)
            setupPreview((int) CollageState.getInstance().getCanvasRect().width(),
                    (int) CollageState.getInstance().getCanvasRect().height());

        if (AdClientManager.shouldShowAd(getApplication())) {
            AdClientManager.showAd(this);
        }
    }

    /**
     * Commits the previewed filter and re-renders it, then hides the sheet (state 5 is
     * `STATE_HIDDEN`). The sheet closes even when there is no usable bitmap.
     */
    public void onEffectApply(View v) {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            appliedFilter = currentFilter;
            applyFilter();
        }
        effectSheet.setState(5);
    }

    /**
     * Reverts the preview to the last applied filter and renders it again from the base bitmap.
     */
    public void onEffectCancel(View v) {
        effectSheet.setState(5);
        currentFilter = appliedFilter;
        applyFilter();
    }

    /**
     * Commits the slider's alpha as the value that a later cancel restores.
     */
    public void onOpacityApply(View v) {
        opacity = opacitySeekBar.getProgress();
        selectedLayer.setAlpha(opacity);
        stickerEditLayer.invalidate();
        refreshLayer();
        opacitySheet.setState(5);
    }

    /**
     * Resets the slider and layer to the last committed alpha. Setting the progress also fires the
     * live listener, which applies the same alpha.
     */
    public void onOpacityCancel(View v) {
        opacitySheet.setState(5);
        opacitySeekBar.setProgress(opacity);
        selectedLayer.setAlpha(opacity);
        stickerEditLayer.invalidate();
        refreshLayer();
    }

    /**
     * Adapter callback for a tapped effect. It renders the filter from the base bitmap while a
     * non-cancelable progress dialog blocks input, and the dialog is dismissed on the UI thread
     * before the layer is updated.
     */
    @Override
    public void onEffectSelected(int position, FilterItem.FilterType style) {
        effectAdapter.updateSelection(position);
        currentFilter = style;
        new AsyncTask<Object, Object, Bitmap>() {
            ProgressDialog progressDialog;

            @Override
            protected Bitmap doInBackground(Object... objects) {
                return EffectRenderer.applyEffect(currentBitmap, currentFilter);
            }

            @Override
            protected void onPostExecute(Bitmap option) {
                progressDialog.dismiss();
                selectedLayer.setBitmap(option);
                stickerEditLayer.invalidate();
                refreshLayer();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(EditActivity.this);
                progressDialog.setMessage(getString(R.string.label_please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A replacement image is decoded with sampling bounded by the screen size. It becomes
            // the new base bitmap and is cover-fitted into the layer's current bounds; when
            // decoding returns null, the layer is left unchanged.
            case requestCodePickImage:
                if (resultCode == RESULT_OK && data != null) {
                    Uri imagePath = data.getData();
                    Bitmap temp = BitmapUtils.decodeSampledBitmapFromUri(this, imagePath, screenSize.x, screenSize.y);
                    if (temp != null) {
                        currentBitmap = temp;
                        fitImageToLayer(temp);
                        stickerEditLayer.invalidate();
                        refreshLayer();
                    }
                }
                break;
            case requestCodePickCutImage:
                // Forwards the picked image to the cut screen as its data URI, with flags asking
                // for the result to be returned, the user's paid status and a count of 1000. A
                // `licence` extra from the picker result is copied only when present.
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImagePath = data.getData();
                    Intent intent = new Intent(this, AICutScreen.class);
                    intent.putExtra("result_return", true);
                    intent.putExtra("paid_user", PurchaseManager.isPaidUser(this));
                    intent.putExtra("total_count", 1000);
                    intent.putExtra("iscut", true);
                    intent.setData(selectedImagePath);
                    if (data.getStringExtra("licence") != null)
                        intent.putExtra("licence", data.getStringExtra("licence"));
                    startActivityForResult(intent, requestCodeCut);
                }
                break;
            case requestCodeCut:
                if (resultCode == RESULT_OK) {
                    // The cut screen returns a file path in the `path` extra, which is decoded
                    // with sampling bounded by the screen size.
                    String imagePath = data.getStringExtra("path");
                    Bitmap bitmap =
                            BitmapUtils.decodeSampledBitmap(this, screenSize.x, screenSize.y,
                                    true, null, imagePath);
                    currentBitmap = bitmap;
                    if (currentBitmap != null) {
                        selectedLayer.setBitmap(bitmap);
                        RectF srcRectF = new RectF(selectedLayer.getLeft(), selectedLayer.getTop(),
                                selectedLayer.getRight(), selectedLayer.getBottom());
                        // Widens the layer's rect by the image's aspect ratio before fitting.
                        // `postScale(ratio, 1)` scales x about the origin, so a 1000×500 image
                        // (ratio 2) maps the rect (10, 20, 110, 120) to (20, 20, 220, 120).
                        float ratio = (float) currentBitmap.getWidth() / (float) currentBitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postScale(ratio, 1f);
                        matrix.mapRect(srcRectF);
                        selectedLayer.setPendingFit(true);
                        selectedLayer.fitToFrame(getResources(), srcRectF, true);
                        stickerEditLayer.invalidate();
                        refreshLayer();
                    }
                }
                break;
        }
    }

    /**
     * Cover-fits `temp` into the layer's current rect: width is matched first, and if the height
     * then falls short, height is matched instead. For a 200×100 rect and an 800×200 image, width
     * matching gives 200×50, which is too short, so it becomes 400×100. The result is centred on
     * the rect, so the image overflows equally on both sides.
     */
    private void fitImageToLayer(Bitmap temp) {
        RectF srcRectF = new RectF(selectedLayer.getLeft(), selectedLayer.getTop(),
                selectedLayer.getRight(), selectedLayer.getBottom());
        float width = temp.getWidth();
        float height = temp.getHeight();
        float newWidth = srcRectF.width();
        float newHeight = (height / width) * newWidth;
        if (newHeight < srcRectF.height()) {
            newHeight = srcRectF.height();
            newWidth = newHeight * (width / height);
        }
        RectF destRect = new RectF(0, 0, newWidth, newHeight);
        destRect.offsetTo(srcRectF.centerX() - destRect.centerX(),
                srcRectF.centerY() - destRect.centerY());
        // Pending fit is cleared because the bounds are given here directly, unlike the cut path,
        // which sets it before `fitToFrame`.
        selectedLayer.setPendingFit(false);
        selectedLayer.setBitmap(temp);
        selectedLayer.fitToBounds(getResources(), destRect);
    }

    /**
     * Turns all three slider positions into committed values and applies them together. The
     * selected layer's bitmap then becomes the base for later filters and adjustments, so an
     * applied adjustment carries into the next edits.
     */
    public void onAdjustApply(View v) {
        brightnessValue = brightnessMin + brightnessSeekBar.getProgress() * brightnessStep;
        contrastValue = contrastMin + contrastSeekBar.getProgress() * contrastStep;
        saturationValue = saturationMin + saturationSeekBar.getProgress() * saturationStep;
        ColorAdjust finalAdjust = new ColorAdjust();
        finalAdjust.setBrightness(brightnessValue);
        finalAdjust.setContrast(contrastValue);
        finalAdjust.setSaturation(saturationValue);
        stickerEditLayer.applyColorFilter(currentBitmap, finalAdjust.build());
        adjustSheet.setState(5);
        currentBitmap = selectedLayer.getBitmap();
        refreshLayer();
    }

    /**
     * Re-applies the committed values and moves each slider back with the inverse mapping, e.g.
     * brightness 0 → (0 + 100) / 1 = 100. The layer is then reset to the base bitmap.
     */
    public void onAdjustCancel(View v) {
        adjustSheet.setState(5);
        ColorAdjust finalAdjust = new ColorAdjust();
        finalAdjust.setBrightness(brightnessValue);
        finalAdjust.setContrast(contrastValue);
        finalAdjust.setSaturation(saturationValue);
        stickerEditLayer.applyColorFilter(currentBitmap, finalAdjust.build());
        brightnessSeekBar.setProgress((brightnessValue - brightnessMin) / brightnessStep);
        contrastSeekBar.setProgress((contrastValue - contrastMin) / contrastStep);
        saturationSeekBar.setProgress((saturationValue - saturationMin) / saturationStep);
        selectedLayer.setBitmap(currentBitmap);
        refreshLayer();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the layer overlay when it is open. Only a second press may show an ad
        // and leave the screen.
        if (rootLayout.getVisibility() == View.VISIBLE)
            rootLayout.setVisibility(View.GONE);
        else {
            if (AdClientManager.shouldShowAd(getApplication()))
                AdClientManager.showAd(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onViewUpdated() {
        refreshLayer();
    }

    public void onClickHideLayout(View v) {
        rootLayout.setVisibility(View.GONE);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * Writes the edited layer into the shared collage items at the anchor's position and makes it
     * the new anchor. The collage state is marked saved and locked before finishing. The layer at
     * index 0 is also made editable.
     */
    public void onClickDone(View v) {
        ImageSticker st = (ImageSticker) CollageState.getInstance().getAnchor();
        int index = CollageState.getInstance().getItems().indexOf(st);
        if (index == 0)
            selectedLayer.setEditable(true);
        CollageState.getInstance().getItems().set(index, selectedLayer);
        CollageState.getInstance().setAnchor(selectedLayer);
        CollageState.getInstance().setSaved(true);
        CollageState.getInstance().setLocked(true);
        finish();
    }
}
