/*
 * Decodes the image named by the launching intent's data URI, wraps it as a locked ImageSticker
 * fitted inside the shared collage canvas rect, and appends it to the CollageState item list that
 * StickerViewAddImageEditCollage draws and lets the user move. onCreate chooses orientation from
 * the canvas shape, inflates the layout, reads the URI and only then calls loadCollageImage, which
 * needs imageUri already set. Back removes the added sticker from the shared list and recycles its
 * bitmap, discarding the addition, while Done only finishes and leaves the sticker in
 * CollageState. An ad may be shown both on create and on back.
 */
package com.km.multicamera.crazaart.addimage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dexati.adclient.AdClientManager;
import com.km.multicamera.crazaart.LayoutSelectionActivity;
import com.km.multicamera.crazaart.addimage.view.StickerViewAddImageEditCollage;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.R;

public class EditCollageAddImageScreen extends AppCompatActivity {
    private StickerViewAddImageEditCollage stickerView;
    private ImageSticker collageSticker;
    private Point screenSize;
    private Uri imageUri;

    public EditCollageAddImageScreen() {
    }

    /**
     * Width and height come from the display metrics in pixels, so they follow the current
     * orientation.
     */
    private Point getScreenSize() {
        Point size = new Point();
        Resources r = getResources();
        DisplayMetrics d = r.getDisplayMetrics();
        size.x = d.widthPixels;
        size.y = d.heightPixels;

        return size;
    }

    // Shrinks src to fit into target keeping its aspect ratio, then centers it on target.
    private RectF fitRect(RectF src, RectF target) {
        // Only shrinking happens; a src that already fits keeps its size and is just centered.
        // Example: src 2000x1000 into target 800x600 gives hwratio 0.5, nw 800, nh 400, which
        // fits, so src becomes 800x400.
        if (src.width() > target.width() || src.height() > target.height()) {
            float hwratio = src.height() / src.width();
            float nw = target.width();
            float nh = nw * hwratio;

            // If fitting the width leaves it too tall, fit the height instead: 1000x2000 into
            // 800x600 gives nh 1600 > 600, so nh becomes 600 and nw 300.
            if (nh > target.height()) {
                float whratio = src.width() / src.height();
                nh = target.height();
                nw = nh * whratio;
            }
            src.set(0, 0, nw, nh);
        }
        // src is changed in place and also returned; centering assumes its left/top are 0 so
        // centerX is half its width. Continuing 800x400 in a target at (0,0,800,600): left 400-400
        // = 0, top 300-200 = 100.
        src.offsetTo(target.centerX() - src.centerX(), target.centerY() - src.centerY());
        return src;
    }

    /**
     * Finds the sticker view and registers a global layout listener that runs once and then
     * redraws the view after it has been laid out.
     */
    private void setupStickerView() {
        stickerView = (StickerViewAddImageEditCollage) findViewById(R.id.sticker);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        stickerView.invalidate();
        ViewTreeObserver vto = stickerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewTreeObserver obs = stickerView.getViewTreeObserver();
                // Removing itself makes the redraw happen after the first layout pass only, not
                // after every later layout.
                obs.removeGlobalOnLayoutListener(this);
                stickerView.invalidate();
            }
        });
    }

    public void loadCollageImage() {
        Resources res = getResources();
        DisplayMetrics d = res.getDisplayMetrics();
        // The bitmap is decoded sampled against the screen's pixel size, which keeps memory near
        // what the screen can show.
        Bitmap decodeSampledBitmapFromUri = BitmapUtils.decodeSampledBitmapFromUri(getApplicationContext(), imageUri, d.widthPixels, d.heightPixels);
        RectF rect = CollageState.getInstance().getCanvasRect();
        collageSticker = new ImageSticker(decodeSampledBitmapFromUri, res);

        RectF src = new RectF(0, 0, decodeSampledBitmapFromUri.getWidth(), decodeSampledBitmapFromUri.getHeight());
        if (rect != null) {
            fitRect(src, rect);
        }

        // The sticker view only hit-tests and moves locked ImageStickers, so without this lock the
        // added image could not be dragged.
        collageSticker.setLocked(true);
        collageSticker.fitToBounds(res, src);
        // Appending last puts the new image on top when drawn and makes it the first match in
        // findStickerAt's back-to-front scan.
        CollageState.getInstance().getItems().add(collageSticker);
        CollageState.getInstance().setSaved(true);
        CollageState.getInstance().setLocked(true);
    }


    public void cropImage(View view) {
        // The result comes back to onActivityResult, which does not check request code 1001.
        startActivityForResult(new Intent(EditCollageAddImageScreen.this, LayoutSelectionActivity.class), 1001);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result leaves this activity's own result untouched; any other result sets it to
        // canceled.
        if (resultCode == RESULT_OK) {
            return;
        } else {
            try {
                setResult(RESULT_CANCELED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
    }


    /**
     * Undoes loadCollageImage: the sticker leaves the shared list before its bitmap is recycled,
     * so the list no longer holds an item with a recycled bitmap to draw.
     */
    public void onBackPressed() {
        if (collageSticker != null) {
            CollageState.getInstance().getItems().remove(collageSticker);
            collageSticker.getBitmap().recycle();
        }
        if (AdClientManager.shouldShowAd(this.getApplication())) {
            AdClientManager.showAd(this);
        }

        super.onBackPressed();
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    public void onClickDone(View v) {
        // Finishes without removing the sticker, so the added image stays in CollageState.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A canvas wider than tall, e.g. 1080x720, gives landscape; a missing, square or taller
        // canvas gives portrait.
        if (CollageState.getInstance().getCanvasRect() != null && CollageState.getInstance().getCanvasRect().width() > CollageState.getInstance().getCanvasRect().height()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_add_image_edit_collage_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        setupStickerView();
        screenSize = getScreenSize();
        // imageUri must be read before loadCollageImage runs on the next line, since decoding uses
        // it.
        imageUri = getIntent().getData();
        loadCollageImage();

        if (AdClientManager.shouldShowAd(this.getApplication())) {
            AdClientManager.showAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (stickerView != null) {
            // Redraws from the shared CollageState each time the screen comes back to the
            // foreground.
            stickerView.invalidate();
        }
    }
}
