/*
 * Runs the collage editing screen: picks the screen orientation from the launch extras or the
 * current template style, sizes a frame inside the sticker view once that view has been measured,
 * and fills it with image layers built from the template style. Layout, template, canvas rect,
 * item list and saved/locked flags live in the shared CollageState singleton, so other screens can
 * change them between visits. The layout-size picker (request 1001) and the layer list (request
 * 1002) return here through onActivityResult. A change of orientation relaunches this activity
 * with "intent_from" 200 instead of resizing in place. Done renders the view to a bitmap, saves it
 * after any storage permission request, then opens the share screen.
 */
package com.km.multicamera.crazaart.collageedit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dexati.adclient.AdClient;
import com.google.android.material.snackbar.Snackbar;
import com.km.multicamera.ShareActivity;
import com.km.multicamera.TemplateDownloaderScreen;
import com.km.multicamera.crazaart.LayoutSelectionActivity;
import com.km.multicamera.crazaart.adapter.SimilarAdapter;
import com.km.multicamera.crazaart.collageedit.view.StickerViewEditCollage;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.common.SystemUtils;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multicamera.crazaart.jsonutil.TextObjectTemplate;
import com.km.multicamera.crazaart.layer.LayerListActivity;
import com.km.multicamera.k.Constants;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multicamera.utils.ImageSaveTask;
import com.km.multicamera.utils.SaveDialogHelper;
import com.km.multiphoto.camera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditCollageScreen extends AppCompatActivity {

    /**
     * Static, so one reference is shared by every instance; initViews reassigns it each time the
     * layout is inflated, and onDestroy recycles its images.
     */
    private static StickerViewEditCollage stickerView;
    /**
     * Null when launched with "intent_from" 100 or 200; then the frame comes from the canvas rect
     * and existing items instead of from a style.
     */
    private TemplateStyle templateStyle;
    private Point screenSize;
    /**
     * Bitmap for the template's selected (swappable) image; decoded once and reused while it is
     * non-null and not recycled, so later layouts share it.
     */
    private Bitmap cachedBitmap;
    /**
     * Becomes true once any visible image object is added and is never reset; passed to the layer
     * list screen.
     */
    private boolean hasBackground;
    private RecyclerView similarRecyclerView;

    /*
     * If image from crop layout change then intent from will be 200.
     * */
    private int intentFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, which selects the template-style branch below.
        intentFrom = getIntent().getIntExtra("intent_from", 0);

        if (intentFrom == 200) {
            // Orientation 1 and 3 both lock portrait; 3 also makes initViews build a square
            // canvas.
            if (getIntent().getIntExtra("extra_orientation", 1) == 3) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                CollageState.getInstance().setSaved(true);
            } else if (getIntent().getIntExtra("extra_orientation", 1) == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                CollageState.getInstance().setSaved(true);
            } else if (getIntent().getIntExtra("extra_orientation", 1) == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                CollageState.getInstance().setSaved(true);
            }
        } else if (intentFrom == 100) {
            // Clears the shared state before the layer list opens on first layout.
            CollageState.getInstance().reset();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CollageState.getInstance().setSaved(true);
        } else {
            templateStyle = CollageState.getInstance().getTemplateStyle();
            // More columns than rows means a wide template, e.g. 3 columns by 2 rows locks
            // landscape; a null style or an equal count stays portrait.
            if (templateStyle != null && templateStyle.getColumnCount() > templateStyle.getRowCount()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_edit_collage_screen);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Stored before initViews because the decode sizes in addTemplateObject use a third of
        // these pixel values.
        screenSize = getScreenSize();

        initViews();

        if (AdClient.isAdAvailable(getApplication())) {
            AdClient.showAd(EditCollageScreen.this);
        }
    }

    /**
     * Applies the size chosen in the layout picker; "layoutsizeselected" is 0 or 2 (portrait-style
     * sizes, 2 square) or 1 (landscape). When the current orientation can't hold the choice, it
     * restarts this activity with "intent_from" 200 and a matching "extra_orientation", and
     * onCreate then locks the new orientation.
     */
    private void handleCropResult(Intent data) {
        // Reference comparison: if the picker chose another style, its objects replace the layers
        // here; the swap photo keeps cachedBitmap and its path in Constants.value.
        if (templateStyle != CollageState.getInstance().getTemplateStyle()) {
            templateStyle = CollageState.getInstance().getTemplateStyle();
            CollageState.getInstance().getItems().clear();
            layoutInBackground();
            return;
        }
        // The same style on a template: its frame and layers stay as they are.
        if (templateStyle != null) {
            return;
        }
        if (data.getIntExtra("layoutsizeselected", 0) == 0) {
            // A canvas no taller than it is wide can't take the portrait size, so the activity
            // restarts in portrait.
            if (CollageState.getInstance().getCanvasRect().height() <= CollageState.getInstance().getCanvasRect().width()) {
                Intent intent = new Intent(EditCollageScreen.this, EditCollageScreen.class);
                intent.putExtra("intent_from", 200);
                intent.putExtra("extra_orientation", 1);
                startActivity(intent);
                finish();
            } else {
                // Already portrait: the canvas grows to the whole sticker view.
                CollageState.getInstance().setCanvasRect(new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight()));
                stickerView.setFrameRect(CollageState.getInstance().getCanvasRect());
                stickerView.invalidate();
            }
        } else if (data.getIntExtra("layoutsizeselected", 0) == 1) {

            // This test reads the view size, not the canvas rect as the other two branches do.
            if (stickerView.getWidth() <= stickerView.getHeight()) {
                Intent intent = new Intent(EditCollageScreen.this, EditCollageScreen.class);
                intent.putExtra("intent_from", 200);
                intent.putExtra("extra_orientation", 2);
                startActivity(intent);
                finish();
            } else {
                CollageState.getInstance().setCanvasRect(new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight()));
                stickerView.setFrameRect(CollageState.getInstance().getCanvasRect());
                stickerView.invalidate();
            }
        }
        // Separate if rather than else-if, but the three values exclude each other, so only one
        // branch runs.
        if (data.getIntExtra("layoutsizeselected", 0) == 2) {
            if (CollageState.getInstance().getCanvasRect().height() <= CollageState.getInstance().getCanvasRect().width()) {
                Intent intent = new Intent(EditCollageScreen.this, EditCollageScreen.class);
                intent.putExtra("intent_from", 200);
                intent.putExtra("extra_orientation", 3);
                startActivity(intent);
                finish();
            } else {
                // Square canvas from the shorter side, centred on the old canvas; e.g. a 1080x1400
                // canvas at the origin gives smallest 1080 and offsetTo(540-540, 700-540), so
                // (0,160,1080,1240).
                float smallestPrimer;
                if (CollageState.getInstance().getCanvasRect().width() < CollageState.getInstance().getCanvasRect().height()) {
                    smallestPrimer = CollageState.getInstance().getCanvasRect().width();
                } else {
                    smallestPrimer = CollageState.getInstance().getCanvasRect().height();
                }
                RectF canvasRectF = new RectF(0, 0, smallestPrimer, smallestPrimer);
                canvasRectF.offsetTo(CollageState.getInstance().getCanvasRect().centerX() - canvasRectF.centerX(),
                        CollageState.getInstance().getCanvasRect().centerY() - canvasRectF.centerY());
                CollageState.getInstance().setCanvasRect(canvasRectF);
                stickerView.setFrameRect(CollageState.getInstance().getCanvasRect());
                stickerView.invalidate();
            }
        }
    }

    private Point getScreenSize() {
        Point screenSize = new Point();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenSize.x = dm.widthPixels;
        screenSize.y = dm.heightPixels;
        return screenSize;
    }

    /**
     * Fits a frame of the style's column:row ratio inside the sticker view, then places every
     * style item using one column's width in pixels as the scale. Example: 2 columns, 3 rows, view
     * 1080x1500: height 3/2*1080 = 1620 exceeds 1500, so width becomes 2/3*1500 = 1000 and height
     * 1500; it is centred at left 540-500 = 40, and primer = 1000/2 = 500. Requires the view to be
     * measured, so it only runs after the first global layout.
     */
    private void layoutFrameAndLayers() {
        float frameWidth;
        float frameHeight = ((float) templateStyle.getRowCount() / (float) templateStyle.getColumnCount()) * stickerView.getWidth();
        if (frameHeight > stickerView.getHeight()) {
            frameWidth = ((float) templateStyle.getColumnCount() / (float) templateStyle.getRowCount()) * stickerView.getHeight();
            frameHeight = stickerView.getHeight();
        } else {
            frameWidth = stickerView.getWidth();
        }

        final RectF frameRect = new RectF(0, 0, frameWidth, frameHeight);
        frameRect.offsetTo(stickerView.getWidth() / 2 - frameRect.centerX(), stickerView.getHeight() / 2 - frameRect.centerY());
        stickerView.setFrameRect(frameRect);
        // Read back from the view, so later item placement uses whatever frame the view keeps.
        final float primer = stickerView.getFrameRect().width() / templateStyle.getColumnCount();

        for (int i = 0; i < templateStyle.getItems().size(); ++i) {
            addTemplateObject(templateStyle.getItems().get(i), primer);
        }
    }

    private void initViews() {
        stickerView = findViewById(R.id.sticker);
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
        // Width and height are 0 until the first layout pass; this listener defers every
        // size-dependent step until then.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the frame and layers are built only once, not on
                // every later layout.
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                stickerView.invalidate();
                if (templateStyle != null) {
                    // Decoding template bitmaps can be slow, so it runs behind a progress
                    // dialog.
                    layoutInBackground();
                } else {
                    // No style (relaunch or layer-list entry): the frame comes from
                    // "extra_orientation", where 3 means a square centred in the view and anything
                    // else the full view, and existing items are resized to it.
                    if (getIntent().getIntExtra("extra_orientation", 1) == 3) {
                        float smallestPrimer;
                        if (stickerView.getWidth() < stickerView.getHeight()) {
                            smallestPrimer = stickerView.getWidth();
                        } else {
                            smallestPrimer = stickerView.getHeight();
                        }
                        RectF canvasRectF = new RectF(0, 0, smallestPrimer, smallestPrimer);
                        canvasRectF.offsetTo(stickerView.getWidth() / 2 - canvasRectF.centerX(),
                                stickerView.getHeight() / 2 - canvasRectF.centerY());
                        CollageState.getInstance().setCanvasRect(canvasRectF);
                        stickerView.setFrameRect(CollageState.getInstance().getCanvasRect());
                        CollageState.getInstance().resizeItemsToCanvas();
                    } else {
                        stickerView.setFrameRect(new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight()));
                        CollageState.getInstance().resizeItemsToCanvas();
                    }

                    if (intentFrom == 100) {
                        // Launch code 100 goes straight to the layer list once the frame exists;
                        // the view argument is unused there, so null is passed.
                        layerImage(null);
                    }
                    stickerView.invalidate();
                }
            }
        });

        setupSimilarList();

        final TextView similarInfo = findViewById(R.id.tv_similar_info);
        final ImageView arrowImage = findViewById(R.id.image_arrow);

        // The label and the arrow share one toggle: a visible list is hidden and the arrow shows
        // the up icon, otherwise the list is shown with the down icon.
        similarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (similarRecyclerView.isShown()) {
                    arrowImage.setImageResource(R.drawable.ic_up_circle);
                    similarRecyclerView.setVisibility(View.GONE);
                } else {
                    similarRecyclerView.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.ic_chevron_down_circle_outline);
                }
            }
        });

        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (similarRecyclerView.isShown()) {
                    arrowImage.setImageResource(R.drawable.ic_up_circle);
                    similarRecyclerView.setVisibility(View.GONE);
                } else {
                    similarRecyclerView.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.ic_chevron_down_circle_outline);
                }
            }
        });
    }

    /**
     * Lists templates related to the current one. Without a current template in the shared state
     * there is nothing to edit, so the activity finishes.
     */
    private void setupSimilarList() {

        Template selectedFrame = CollageState.getInstance().getTemplate();

        if (selectedFrame != null) {
            similarRecyclerView = findViewById(R.id.recycler_view);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            similarRecyclerView.setLayoutManager(layoutManager);

            // Load templates from JSON
            ArrayList<Template> availableTemplates = TemplateParser.loadDefaultTemplates(this,
                    "https://cdn.example/MultiCamera/camera_templates.json");
            // getLayout holds the sort indexes of related templates; null or empty leaves the list
            // empty.
            int[] similarSort = selectedFrame.getLayout();
            ArrayList<Template> similarTemplates = new ArrayList<>();

            // Results follow the order of the loaded list, not of getLayout; a sort index that
            // appears twice in getLayout adds the same template twice.
            for (int i = 0; i < availableTemplates.size(); i++) {
                if (similarSort != null && similarSort.length > 0) {
                    for (int j = 0; j < similarSort.length; j++) {
                        if (similarSort[j] == availableTemplates.get(i).getSortIndex()) {
                            similarTemplates.add(availableTemplates.get(i));
                        }
                    }
                }
            }

            final SimilarAdapter similarAdapter = new SimilarAdapter(this, similarTemplates, true);
            similarRecyclerView.setAdapter(similarAdapter);

            similarAdapter.setOnItemClickListener(new SimilarAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, String img) {
                    Log.e("KM", "Similar Option clicked at " + position + ",path:" + img);
                    // The position indexes the same list given to the adapter, so the two must
                    // stay in step.
                    Template selectedTemplate = similarTemplates.get(position);
                    // A paid template that already has styles is applied in place; every other
                    // template goes through the downloader screen, which also finishes this one.
                    if (selectedTemplate.isPaid() && selectedTemplate.getStyles() != null && selectedTemplate.getStyles().size() > 0) {
                        loadTemplateStyle(selectedTemplate);
                    } else {
                        openTemplateDownloader(selectedTemplate);
                    }
                }
            });
        } else {
            finish();
        }
    }

    private void addTemplateObject(Object templateObject, float primer) {

        if (templateObject instanceof ImageObjectTemplate) {
            ImageObjectTemplate object = (ImageObjectTemplate) templateObject;
            if (object.isVisible() && !hasBackground) {
                hasBackground = true;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            final Bitmap bitmap;
            if (object.getImagePath() != null && object.getImagePath().contains("file://")) {
                // Only the selected object records its path in Constants.value, which the
                // downloader and loadTemplateStyle later read as the swap path.
                if (object.isSelected()) {
                    if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                        // Remember the path of the swappable image.
                        Constants.value = object.getImagePath();
                        // Sampled to about a third of the screen in each direction, e.g. 360x640
                        // on a 1080x1920 display.
                        cachedBitmap = BitmapUtils.decodeSampledBitmap(EditCollageScreen.this, screenSize.x / 3, screenSize.y / 3, true, null, object.getImagePath().replace("file://", ""));
                    }
                    bitmap = null;
                } else {
                    bitmap = BitmapUtils.decodeSampledBitmap(EditCollageScreen.this, screenSize.x / 3, screenSize.y / 3, true, null, object.getImagePath().replace("file://", ""));
                }
            } else if (object.getImagePath() != null) {
                Bitmap decoded = null;
                try (InputStream in = getAssets().open(object.getImagePath())) {
                    // On IOException the stack trace is printed and cachedBitmap keeps its
                    // previous value.
                    decoded = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (object.isSelected()) {
                    if (decoded != null) {
                        cachedBitmap = decoded;
                    }
                    bitmap = null;
                } else {
                    bitmap = decoded;
                }
            } else {
                bitmap = null;
            }

            // A layer is added only when a bitmap exists; a null path leaves bitmap null, and
            // without cachedBitmap nothing is added.
            if (cachedBitmap != null || bitmap != null) {
                // Origin and crop values, used as left, top, right and bottom, are in column
                // units; scaling by primer turns them into pixels, then the frame offset is added.
                // E.g. (0,0,1,1) with primer 500 and frame left 40 gives (40,0,540,500).
                final RectF bitmapRect = new RectF(object.getOriginX(), object.getOriginY(), object.getCropWidth(), object.getCropHeight());
                final Matrix matrix = new Matrix();
                matrix.postScale(primer, primer);
                matrix.mapRect(bitmapRect);
                if (stickerView.getFrameRect() != null) {
                    bitmapRect.offset(stickerView.getFrameRect().left, stickerView.getFrameRect().top);
                }

                final ImageSticker layer;
                // The selected object is drawn from the shared cachedBitmap; the others use their
                // own decode.
                if (object.isSelected()) {
                    layer = new ImageSticker(cachedBitmap, getResources());
                } else {
                    layer = new ImageSticker(bitmap, getResources());
                }
                layer.setLabel(object.getImagePath());
                layer.setSelectable(object.isFlipped());
                layer.setEditable(object.isVisible());
                layer.setHorizontalFlip(object.isLocked());
                layer.setVisible(object.isSelected());

                // The value is read as degrees and stored as radians; 0 and 180 leave the rotation
                // as it is.
                if (object.getScaleY() != 180.0f && object.getScaleY() != 0.0f) {
                    layer.setRotation((float) Math.toRadians(object.getScaleY()));
                }
                stickerView.addImage(layer);
                // Called right after addImage, with the pixel rect worked out above.
                stickerView.fitLastToFrame(EditCollageScreen.this, bitmapRect);
            }
        } else if (templateObject instanceof TextObjectTemplate) {
            TextObjectTemplate object = (TextObjectTemplate) templateObject;
        }
    }

    /**
     * Each call builds and runs a new task. The dialog is non-cancelable, so the screen stays
     * blocked until onPostExecute dismisses it and redraws.
     */
    private void layoutInBackground() {
        final AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
            ProgressDialog progressDialog;

            @Override
            protected String doInBackground(String... params) {
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (stickerView != null) {
                    layoutFrameAndLayers();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (stickerView != null) {
                    stickerView.invalidate();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(EditCollageScreen.this);
                progressDialog.setMessage(getString(R.string.label_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        };
        task.execute();
    }

    /**
     * The request code is handed to the system and comes back in onRequestPermissionsResult, which
     * only acts on 194.
     */
    private void requestStoragePermission(final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Both read and write access are needed before saving goes ahead.
            if ((ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                saveAndShare();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(findViewById(R.id.activity_main_parent), R.string.permissions_not_granted_rw, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.done, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(
                                        EditCollageScreen.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, requestCode);
                            }
                        }).show();
            } else if ((ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                ActivityCompat.requestPermissions(
                        this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
    }

    /**
     * Renders the sticker view to one bitmap and hands it to ImageSaveTask, which shows the
     * progress layout; the share screen opens from its callback.
     */
    private void saveAndShare() {
        Bitmap bm = stickerView.getFinalBitmap();

        ImageSaveTask imageSaveTask = new ImageSaveTask(this, bm, Boolean.FALSE, new ImageSaveTask.ImageSaveCallback() {
            @Override
            public void onImageSaved(Uri uri, String path) {
                Intent shareScreen = new Intent(EditCollageScreen.this, ShareActivity.class);
                shareScreen.setData(uri);
                // The path extras are added only when the save reports a file path; otherwise the
                // share screen gets just the Uri.
                if (path != null) {
                    shareScreen.putExtra("url", path);
                    shareScreen.putExtra("showSimilarFrames", true);
                }
                startActivity(shareScreen);
            }
        }, false, findViewById(R.id.layout_progress));
        imageSaveTask.execute();
    }

    /**
     * Stores the chosen template in the shared state so the downloader can read it, passing
     * Constants.value as the swap path; it is null if no selected image was ever laid out.
     */
    private void openTemplateDownloader(Template template) {
        CollageState.getInstance().setTemplate(template);
        Intent downloaderIntent = new Intent(EditCollageScreen.this, TemplateDownloaderScreen.class);
        downloaderIntent.putExtra("isSimilarFrame", true);
        downloaderIntent.putExtra("swappath", Constants.value);
        downloaderIntent.putExtra("isServerTemp", template.isEnabled());
        startActivity(downloaderIntent);
        finish();
    }

    /**
     * Swaps in a style of the given template built around the current swap path, then lays it out
     * again.
     */
    private void loadTemplateStyle(Template template) {
        templateStyle = TemplateParser.selectTemplateStyle(this, template, Constants.value);
        layoutInBackground();
    }

    public void cropImage(View view) {
        startActivityForResult(new Intent(this, LayoutSelectionActivity.class), 1001);
    }

    /**
     * Copies the view's current stickers into the shared state first, because the layer list
     * screen reads its items from there.
     */
    public void layerImage(View view) {
        CollageState.getInstance().setItems(stickerView.getImageList());
        Intent intent = new Intent(this, LayerListActivity.class);
        intent.putExtra("hasbackground", hasBackground);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the layout picker changes the canvas; an OK result from the layer
        // list changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                handleCropResult(data);
            }
        } else if(requestCode == 1002 && resultCode == 1000){
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        // While the shared state is locked, back asks the user to save or exit instead of closing
        // at once.
        if (CollageState.getInstance().isLocked()) {
            SaveDialogHelper.showSaveDialog(this, new SaveDialogHelper.SaveDialogListener() {
                @Override
                public void onSave() {
                    // Saving goes through Done, which clears the lock before it saves.
                    onClickDone(null);
                }

                @Override
                public void onExit() {
                    if (AdClient.isAdAvailable(getApplication())) {
                        AdClient.showAd(EditCollageScreen.this);
                    }
                    // Calls the superclass, as this override would otherwise only show the dialog
                    // again.
                    EditCollageScreen.super.onBackPressed();
                }
            });
        } else {
            if (AdClient.isAdAvailable(getApplication())) {
                AdClient.showAd(EditCollageScreen.this);
            }
            finish();
        }
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Clears the lock first, so a back press after saving closes without the dialog.
     */
    public void onClickDone(View view) {
        CollageState.getInstance().setLocked(false);
        // From Android 10 on, no storage permission is requested before saving; earlier versions
        // request it with code 194.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAndShare();
        } else {
            requestStoragePermission(194);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 194) {
            // Checks the actual permission state again instead of reading grantResults.
            if ((SystemUtils.hasStoragePermission(EditCollageScreen.this))) {
                saveAndShare();
            } else {
                // When still denied, the snackbar stays until its action opens the app settings.
                Snackbar.make(findViewById(R.id.activity_main_parent), R.string.permissions_not_granted_camera, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SystemUtils.openAppSettings(EditCollageScreen.this);
                            }
                        }).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Frees the sticker bitmaps before teardown, so the view can't draw them after this.
        if (stickerView != null && stickerView == findViewById(R.id.sticker)) {
            stickerView.recycleImages();
            stickerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Size changes are hidden only for a normal launch (not 100 or 200) once the shared state
        // is marked saved.
        if (intentFrom != 100 && intentFrom != 200 && CollageState.getInstance().isSaved()) {
            findViewById(R.id.imageview_change_size).setVisibility(View.GONE);
        }
        if (stickerView != null) {
            stickerView.invalidate();
        }

        // Runs on every resume, including the return from the layer list: every selectable image
        // item takes the anchor's bitmap, but only when the anchor is itself a selectable
        // ImageSticker.
        List<Object> arrayList = CollageState.getInstance().getItems();
        for (int i = 0; i < arrayList.size(); i++) {
            Object object = arrayList.get(i);
            if (CollageState.getInstance().getAnchor() != null && object instanceof ImageSticker) {
                ImageSticker layer = (ImageSticker) object;
                if (layer.isSelectable() && CollageState.getInstance().getAnchor() instanceof ImageSticker) {
                    if (((ImageSticker) CollageState.getInstance().getAnchor()).isSelectable()) {
                        layer.setBitmap(((ImageSticker) CollageState.getInstance().getAnchor()).getBitmap());
                    }
                }
            }
        }
    }
}
