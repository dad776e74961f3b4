package com.km.multicamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.gpuimage.FrameRenderer;
import com.km.gpuimage.RenderHost;
import com.km.gpuimage.Rotation;
import com.km.multicamera.utils.ImageSaveTask;
import com.km.multiphoto.camera.R;

import java.nio.IntBuffer;

/**
 * The PIP camera: the live preview runs through FrameRenderer on a GL surface (blurred behind, sharp
 * inside the chosen frame's shape, the frame's rim on top). A strip of frames picks the frame, a
 * button turns to the other camera and another saves what is on screen.
 */
public class PIPPhotoScreen extends Activity implements RenderHost, View.OnClickListener {

    /** The camera in use; FrameRenderer reads it for each preview frame. */
    public static int cameraIndex = 0;

    private static final int[] FRAMES = {
            R.drawable.thumb_frame1, R.drawable.thumb_frame2, R.drawable.thumb_frame3,
            R.drawable.thumb_frame4, R.drawable.thumb_frame5, R.drawable.thumb_frame6,
            R.drawable.thumb_frame7, R.drawable.thumb_frame8, R.drawable.thumb_frame9,
            R.drawable.thumb_frame10, R.drawable.thumb_frame11, R.drawable.thumb_frame12,
            R.drawable.thumb_frame13
    };
    /** Width of the frame pictures; their height follows the screen's proportions. */
    private static final int CANVAS_WIDTH = 500;
    /** Width of the frame's rim around its window, in canvas pixels. */
    private static final int RIM = 12;

    private GLSurfaceView surfaceView;
    private CaptureRenderer renderer;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_photo_screen);
        // the renderer reads the frame pictures as it is built
        chooseFrame(FRAMES[0]);
        renderer = new CaptureRenderer();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        renderer.setSurfaceWidth(metrics.widthPixels);
        renderer.setSurfaceHeight(metrics.heightPixels);
        renderer.applyFramePreset(FRAMES[0]);

        surfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        surfaceView.setEGLContextClientVersion(2);
        // 8 stencil bits: the frame's shape is cut out through the stencil buffer
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        surfaceView.setRenderer(renderer);

        LinearLayout strip = (LinearLayout) findViewById(R.id.layout_frames);
        int size = Math.round(56 * metrics.density);
        for (int frame : FRAMES) {
            ImageView thumb = new ImageView(this);
            thumb.setImageResource(frame);
            thumb.setTag(frame);
            thumb.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            strip.addView(thumb, params);
        }
        findViewById(R.id.button_switch_camera).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        surfaceView.onPause();
        super.onPause();
    }

    /**
     * Opens the camera and turns its frames upright; the front camera's are mirrored, as a mirror
     * shows: across the screen, which is the texture's v on a quarter turn.
     */
    private void startCamera() {
        camera = Camera.open(cameraIndex);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        Rotation[] turns = {Rotation.NORMAL, Rotation.ROTATION_90, Rotation.ROTATION_180, Rotation.ROTATION_270};
        boolean mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        boolean quarterTurn = info.orientation % 180 != 0;
        renderer.setRotationAndFlip(turns[info.orientation / 90 % 4], mirror && !quarterTurn, mirror && quarterTurn);
        renderer.setUpSurfaceTexture(camera);
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_switch_camera) {
            stopCamera();
            cameraIndex = (cameraIndex + 1) % Camera.getNumberOfCameras();
            startCamera();
        } else if (view.getId() == R.id.button_capture) {
            renderer.capture();
        } else if (view.getTag() instanceof Integer) {
            int frame = (Integer) view.getTag();
            chooseFrame(frame);
            renderer.applyFramePreset(frame);
        }
    }

    /**
     * Makes the frame the renderer's: the thumbnail's shape, centred on a canvas of the screen's
     * proportions, is the window the sharp preview shows through, and a rim around that shape is
     * the frame drawn on top.
     */
    private void chooseFrame(int frame) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = Math.round(CANVAS_WIDTH * (float) metrics.heightPixels / metrics.widthPixels);
        Bitmap shape = BitmapFactory.decodeResource(getResources(), frame);
        float side = CANVAS_WIDTH * 0.7f;
        RectF window = new RectF((CANVAS_WIDTH - side) / 2, (height - side) / 2,
                (CANVAS_WIDTH + side) / 2, (height + side) / 2);

        Bitmap source = Bitmap.createBitmap(CANVAS_WIDTH, height, Bitmap.Config.ARGB_8888);
        new Canvas(source).drawBitmap(shape, null, window, null);

        Bitmap output = Bitmap.createBitmap(CANVAS_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rim = new RectF(window);
        rim.inset(-RIM, -RIM);
        canvas.drawBitmap(shape, null, rim, null);
        Paint cut = new Paint();
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(shape, null, window, cut);
        FrameRenderer.setFrameBitmaps(source, output);
    }

    private void save(Bitmap picture) {
        new ImageSaveTask(this, picture, Boolean.FALSE, null, false,
                (LinearLayout) findViewById(R.id.layout_save_progress)).execute();
    }

    /** The renderer with a capture: after the next frame is drawn, its pixels are read and saved. */
    private class CaptureRenderer extends FrameRenderer {

        CaptureRenderer() {
            super(PIPPhotoScreen.this, PIPPhotoScreen.this);
        }

        void capture() {
            queueAfterDraw(new Runnable() {
                @Override
                public void run() {
                    int width = getViewWidth();
                    int height = getViewHeight();
                    IntBuffer buffer = IntBuffer.allocate(width * height);
                    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                    int[] rgba = buffer.array();
                    int[] argb = new int[width * height];
                    // GL rows run bottom-up, and each pixel holds R, G, B, A bytes in memory order
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int p = rgba[y * width + x];
                            argb[(height - 1 - y) * width + x] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
                        }
                    }
                    final Bitmap picture = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            save(picture);
                        }
                    });
                }
            });
        }
    }
}
