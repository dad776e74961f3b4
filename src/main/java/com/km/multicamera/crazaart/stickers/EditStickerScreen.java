/*
 * Activity that loads the image paths passed in the "stickerPath" extra on a background task and
 * turns each result into an ImageSticker. Each sticker is scaled to fit the shared CollageState
 * canvas rect, centered in it, and added to the CollageState items that the static StickerEditView
 * draws. Stickers added here are also kept in stickerItems, so back removes them from the shared
 * state again, while Done only finishes and keeps them. onCreate sets stickerPaths and stickerView
 * before loadStickers starts. onDestroy clears the static view, so progress updates arriving later
 * skip invalidation.
 */
package com.km.multicamera.crazaart.stickers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dexati.adclient.AdClientManager;
import com.km.aicut.utils.LoadingDialog;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.RequestManagers;
import com.km.multicamera.crazaart.LayoutSelectionActivity;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EditStickerScreen extends AppCompatActivity {
    private AppRequestManager imageRequests;
    private ArrayList<String> stickerPaths;
    /**
     * Static so the anonymous task and layout listener can reach it; it is null after onDestroy,
     * which is why every use checks for null first.
     */
    private static StickerEditView stickerView;
    /**
     * Stickers added by this screen only, kept so onBackPressed can take exactly these back out of
     * CollageState.
     */
    private List<ImageSticker> stickerItems = new ArrayList<>();

    private void loadStickers() {
        // The String parameters are unused (execute gets an empty array); the Bitmap progress type
        // carries each loaded image to the UI thread.
        new AsyncTask<String, Bitmap, Void>() {
            LoadingDialog dialog;

            @Override
            protected void onPreExecute() {
                this.dialog = new LoadingDialog(EditStickerScreen.this);
            }

            @Override
            protected Void doInBackground(String... params) {
                int i = 0;
                // The index advances after a success or an ExecutionException, but an interruption
                // breaks out and leaves the remaining paths unloaded.
                while (i < EditStickerScreen.this.stickerPaths.size()) {
                    try {
                        // get() blocks this background thread until the load finishes; the image
                        // is requested at 400x400 and disk caching is turned off.
                        Bitmap bitmap = RequestManagers.getRequestManager(EditStickerScreen.this).asBitmap().load(EditStickerScreen.this.stickerPaths.get(i)).diskCacheStrategy(DiskCacheStrategy.NONE).submit(400, 400).get();
                        // Hands the bitmap to onProgressUpdate on the UI thread, so CollageState
                        // and the view are only changed from the main thread.
                        publishProgress(new Bitmap[]{bitmap});
                        i++;
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                        break;
                    } catch (ExecutionException e3) {
                        e3.printStackTrace();
                        // A failed load skips that path instead of stopping the whole batch.
                        i++;
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Bitmap... bitmaps) {
                RectF canvasRect = CollageState.getInstance().getCanvasRect();
                Bitmap bitmap = bitmaps[0];
                if (bitmap != null) {
                    RectF r = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
                    // Shrinks only oversized bitmaps, e.g. a 400x200 bitmap in a 300x600 canvas
                    // becomes 300x150.
                    r = EditStickerScreen.this.fitRectInside(r, canvasRect);
                    ImageSticker sticker = new ImageSticker(bitmap, EditStickerScreen.this.getResources());
                    // Re-centers on the canvas because fitRectInside only centers when it scales;
                    // a bitmap that already fits is still at the origin here.
                    r.offsetTo(canvasRect.centerX() - r.centerX(), canvasRect.centerY() - r.centerY());
                    sticker.fitToBounds(EditStickerScreen.this.getResources(), r);
                    // Adding to CollageState makes the sticker drawable and touchable in
                    // StickerEditView; the local list records it for undo on back.
                    CollageState.getInstance().addItem(sticker);
                    EditStickerScreen.this.stickerItems.add(sticker);
                    if (EditStickerScreen.stickerView != null) {
                        EditStickerScreen.stickerView.invalidate();
                    }
                }
                super.onProgressUpdate(bitmaps);
            }

            @Override
            protected void onPostExecute(Void result) {
                LoadingDialog loadingDialog = this.dialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Scales rect down in place, keeping its aspect ratio, when either side exceeds reference; it
     * tries full width first and falls back to full height. Example: 200x800 inside 300x600 gives
     * width 300 and height 1200, which is too tall, so height becomes 600 and width 0.25*600 =
     * 150. A rect that already fits is returned unchanged.
     */
    private RectF fitRectInside(RectF rect, RectF reference) {
        if (rect.width() > reference.width() || rect.height() > reference.height()) {
            float w = reference.width();
            float heightPerWidth = rect.height() / rect.width();
            float newW = w;
            float newH = w * heightPerWidth;
            if (newH > reference.height()) {
                float widthPerHeight = rect.width() / rect.height();
                float maxHeight = reference.height();
                newH = maxHeight;
                newW = widthPerHeight * maxHeight;
            }
            rect.set(0.0f, 0.0f, newW, newH);
            rect.offsetTo(reference.centerX() - rect.centerX(), reference.centerY() - rect.centerY());
        }
        return rect;
    }

    private void initStickerView() {
        stickerView = findViewById(R.id.sticker);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        stickerView.invalidate();
        // The listener removes itself on the first layout pass and redraws once the view has real
        // dimensions.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                EditStickerScreen.stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                EditStickerScreen.stickerView.invalidate();
            }
        });
    }

    public void cropImage(View view) {
        // Opens LayoutSelectionActivity with request code 1001.
        startActivityForResult(new Intent(this, LayoutSelectionActivity.class), 1001);
    }

    @Override
    public void onBackPressed() {
        // Undoes this session: removes each sticker added here from the shared items and clears
        // the list so the same items aren't removed twice.
        if (this.stickerItems != null && this.stickerItems.size() > 0) {
            for (int i = 0; i < this.stickerItems.size(); i++) {
                CollageState.getInstance().getItems().remove(this.stickerItems.get(i));
            }
            this.stickerItems.clear();
        }
        // An ad is shown, if one is ready, before the screen closes.
        if (AdClientManager.isAdReady(getApplication())) {
            AdClientManager.showAd(this);
        }
        super.onBackPressed();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    public void onClickDone(View view) {
        // Finishes without touching CollageState, so the added stickers stay in the collage.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape only when the canvas rect exists and is wider than tall; otherwise the
        // orientation is left as declared.
        boolean landscape = CollageState.getInstance().getCanvasRect() != null && CollageState.getInstance().getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height();
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        imageRequests = RequestManagers.getRequestManager(this);
        setContentView(R.layout.activity_edit_sticker_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        stickerPaths = getIntent().getStringArrayListExtra("stickerPath");
        // The view must be bound before loading starts, because onProgressUpdate invalidates it as
        // each sticker arrives.
        initStickerView();
        loadStickers();

        if (AdClientManager.isAdReady(getApplication())) {
            AdClientManager.showAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the static reference stops the destroyed view being kept alive and makes
        // pending progress updates skip invalidate.
        stickerView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the collage is saved, the change-size control is hidden.
        if (CollageState.getInstance().isSaved()) {
            findViewById(R.id.imageview_change_size).setVisibility(View.GONE);
        }
        if (stickerView != null) {
            stickerView.invalidate();
        }
    }
}
