package com.km.multiphoto.camera.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.ViewTreeObserver;

import com.dexati.ndk.NativeBlurProcess;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.c.EditorSetup;

/**
 * Runs once the PIP blur view has its size: loads the photo the screen was started with (intent
 * extra "path"), shows it blurred over the whole view and puts it in the first frame.
 */
public class EffectItem implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PIPBlurActivity activity;

    public EffectItem(PIPBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.blurView.getWidth();
        int height = activity.blurView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        activity.blurView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.screenSize = new Point(width, height);
        activity.text = activity.getIntent().getStringExtra("path");
        activity.maskBitmap = BitmapUtils.rotateBitmapByExif(BitmapFactory.decodeFile(activity.text), activity.text);

        // the photo covering the view, centred, as the blurred background
        Bitmap cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / activity.maskBitmap.getWidth(),
                (float) height / activity.maskBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - activity.maskBitmap.getWidth() * scale) / 2,
                (height - activity.maskBitmap.getHeight() * scale) / 2);
        new Canvas(cover).drawBitmap(activity.maskBitmap, matrix, null);
        activity.blurView.setBlurImage(NativeBlurProcess.blur(cover, 20));
        activity.onFrameSelected(EditorSetup.FRAMES[0]);
    }
}
