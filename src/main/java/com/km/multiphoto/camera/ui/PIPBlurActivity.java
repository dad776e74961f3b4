/*
 * Runs a picture-in-picture editor in which picking a frame makes the frame drawable the view's
 * main bitmap and adds one sticker per outline from PathLibrary, each clipped to that outline
 * scaled into the image's on-screen area. onFrameSelected stores the frame id and starts
 * FramePathsTask. In applyPaths, setBitmap must come before addStickerFromPath, because mapToView
 * reads the view's bitmap and imageBounds to set scaleX and scaleY, which then scale every point.
 * pathIndex is shared across sticker calls and reset to zero each time applyPaths runs. Saving
 * renders the view into a bitmap and hands it to ImageSaveTask.
 */
package com.km.multiphoto.camera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdHelper;
import com.km.multicamera.utils.ImageSaveTask;
import com.km.multiphoto.camera.R;
import com.km.multiphoto.camera.a.FrameSelectListener;
import com.km.multiphoto.camera.b.ThumbnailLoader;
import com.km.multiphoto.camera.c.EditorConfig;
import com.km.multiphoto.camera.c.EditorSetup;
import com.km.multiphoto.camera.c.PathLibrary;
import com.km.multiphoto.camera.c.StickerHolder;
import com.km.multiphoto.camera.view.PIPBlurView;

public class PIPBlurActivity extends Activity implements View.OnClickListener,
        FrameSelectListener {
    PIPBlurView blurView;

    int backgroundResId;
    StickerHolder stickerHolder;

    private float scaleX;
    private float scaleY;

    Bitmap maskBitmap;
    Bitmap tempBitmap;

    Point screenSize;

    private int pathIndex;
    private ProgressDialog progressDialog;
    boolean ready = true;

    String text;

    /**
     * The view must already be laid out, since a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    private Bitmap captureView() {
        Bitmap bitmap = Bitmap.createBitmap(blurView.getWidth(),
                blurView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        blurView.draw(c);
        return bitmap;
    }

    /**
     * Decodes as RGB_565 with dithering, and scaled decides whether density scaling applies; any
     * exception is swallowed and null is returned.
     */
    private Bitmap loadBitmap(int resourceId, boolean scaled) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = true;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled)
                opt.inScaled = true;
            else
                opt.inScaled = false;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId,
                    opt);
        } catch (Exception e) {

        }
        return bitmap;
    }

    private void addStickerFromPath(String s) {
        float[][][] paths = PathLibrary.getPaths(backgroundResId);

        Path path = new Path();
        RectF mappedBounds = new RectF();
        // Called here so that scaleX and scaleY match the current bitmap and view margins before
        // the points below are scaled; mappedBounds itself keeps its initial values.
        mapToView(screenSize, mappedBounds);

        // The post-increment makes successive calls take successive outlines of the same frame;
        // calling more times than the frame has outlines throws ArrayIndexOutOfBoundsException.
        float[][] points = paths[pathIndex++];

        // Only the first point starts the contour, so each outline becomes one polyline; e.g.
        // point (100, 50) with scaleX 0.5 and left margin 20 maps to x = 70.
        boolean move = true;
        for (int i = 0; i < points.length; i++) {
            if (move) {
                move = !move;
                path.moveTo(points[i][0] * scaleX + blurView.imageBounds.left, points[i][1]
                        * scaleY + blurView.imageBounds.top);
            } else
                path.lineTo(points[i][0] * scaleX + blurView.imageBounds.left, points[i][1]
                        * scaleY + blurView.imageBounds.top);
        }

        ThumbnailLoader sticker = new ThumbnailLoader(maskBitmap,
                this.getResources());

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // One uniform scale is chosen so the mask covers the path bounds in both directions:
        // bounds 200x300 and mask 100x100 give 2 from the width, but 100 * 2 < 300, so 3 is used.
        float widthRatio = bounds.width() / (float) maskBitmap.getWidth();
        if ((float) maskBitmap.getHeight() * widthRatio < bounds.height()) {
            widthRatio = bounds.height()
                    / (float) maskBitmap.getHeight();
        }
        sticker.setScaleX(widthRatio);
        sticker.setScaleY(widthRatio);

        sticker.setBounds(mappedBounds);

        sticker.setText(s);
        sticker.setOnTop(false);

        blurView.addImage(sticker);
        // A non-null window and path select the loadInPath branch, which acts on the sticker just
        // added.
        blurView.applyToLastImage(this.getBaseContext(), bounds, path);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void initEditor() {
        EditorSetup.setup(this,
                (LinearLayout) findViewById(R.id.texture_layout), this,
                EditorConfig.editorWidth, EditorConfig.editorHeight);
    }

    /**
     * Returns how many outlines each frame drawable has; unknown ids give 0, which makes
     * applyPaths add no stickers.
     */
    final int getFrameCount(int frameId) {
        int count = 0;
        switch (frameId) {
            case R.drawable.frame_001:
                count = 4;
                break;
            case R.drawable.frame_002:
                count = 3;
                break;
            case R.drawable.frame_003:
                count = 4;
                break;
            case R.drawable.frame_004:
                count = 4;
                break;
            case R.drawable.frame_005:
                count = 6;
                break;
            default:
                break;
        }

        return count;
    }

    /**
     * Removes all stickers and restarts at the first outline. The background is set only once a
     * frame has been chosen (backgroundResId nonzero). All count stickers get the same text.
     */
    void applyPaths(int count) {
        blurView.clearImages();
        pathIndex = 0;
        if (backgroundResId != 0) {
            Bitmap bgImage = loadBitmap(backgroundResId, true);
            blurView.setBitmap(bgImage);
        }
        for (int i = 0; i < count; i++) {
            addStickerFromPath(text);
        }
    }

    /**
     * Scale is the image area divided by the bitmap size, the area being the display size minus
     * twice the left and top margins. Example: display 1080x1920, top margin 300, left 0, bitmap
     * 540x660 gives height area 1320, so scaleY = 2 and scaleX = 1080 / 540 = 2.
     */
    public RectF mapToView(Point displaySize, RectF rect) {
        RectF mappedRect = new RectF();
        Bitmap image = blurView.getBitmap();

        float screenWidth = displaySize.x;
        float screenHeight = displaySize.y;

        // The int cast drops any fractional part of the area.
        int imageAreaHeight = (int) (screenHeight - 2 * blurView.imageBounds.top);
        float imageAreaWidth = (int) (screenWidth - 2 * blurView.imageBounds.left);

        float diffHeight = imageAreaHeight * 1f / image.getHeight() * 1f;
        float diffWidth = imageAreaWidth * 1f / image.getWidth() * 1f;

        scaleX = diffWidth;
        scaleY = diffHeight;

        float mappedLeft = rect.left * diffWidth + blurView.imageBounds.left;
        // Right and bottom are offset by imageBounds.right and bottom, which PIPBlurView sets
        // equal to left and top.
        float mappedRight = rect.right * diffWidth + blurView.imageBounds.right;
        float mappedTop = rect.top * diffHeight + blurView.imageBounds.top;
        float mappedBottom = rect.bottom * diffHeight + blurView.imageBounds.bottom;
        mappedRect.set(mappedLeft, mappedTop, mappedRight, mappedBottom);

        return mappedRect;
    }

    @Override
    public void onFrameSelected(int id) {
        // Stored first, because backgroundResId is what applyPaths loads as the background.
        this.backgroundResId = id;
        new FramePathsTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        // An interstitial ad is shown only if one is ready; the activity closes either way.
        if (AdHelper.isReady(getApplication())) {
            AdHelper.show();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.image_view_save:

                // exporting stays true only during the synchronous draw inside captureView.
                blurView.exporting = true;
                Bitmap out = captureView();
                blurView.exporting = false;
                ImageSaveTask task = new ImageSaveTask(this, out, Boolean.FALSE, null, false,
                        (LinearLayout) findViewById(R.id.layout_save_progress));
                task.execute();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_blur);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving_image));
        progressDialog.setCancelable(false);

        // Zero means no frame is chosen, so applyPaths skips the background until onFrameSelected
        // sets an id.
        backgroundResId = 0;
        blurView = (PIPBlurView) findViewById(R.id.sticker);

        initEditor();
        // Registered as a global layout listener, so EffectItem runs once the view has a measured
        // size.
        blurView.getViewTreeObserver().addOnGlobalLayoutListener(
                new EffectItem(this));
        if (AdHelper.isReady(getApplication())) {
            AdHelper.show();
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the activity's own bitmaps; after this they must not be drawn.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }
}
