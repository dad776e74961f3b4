/*
 * Tests the picture-in-picture camera screen under Robolectric, where no GL thread runs, so the
 * test takes the renderer out of the GLSurfaceView and calls its callbacks itself with a GL10
 * proxy that answers every call with null. Texture uploads are caught by a GLUtils shadow in one
 * static list, which draw clears before each frame, so each call returns only that frame's
 * uploads. The first test feeds NV21 preview data, then checks the uploaded bitmaps, the frame's
 * window and camera switching. The second presses capture and waits for the saved file. open must
 * come before rendererOf, because the camera's preview starts in rendererOf's first frame.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Looper;
import android.view.ViewGroup;

import com.km.multicamera.utils.FolderPaths;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The PIP camera as MainActivity opens it; GL draws nothing here, so the renderer is driven as GLThread would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PIPPhotoScreenTest.ShadowGLUtils.class)
public class PIPPhotoScreenTest {

    /** Records the bitmaps the renderer uploads as textures. */
    @Implements(GLUtils.class)
    public static class ShadowGLUtils {
        /**
         * Shared by every renderer and test. draw returns this same list, so a list it returned is
         * emptied by the next draw.
         */
        static final List<Bitmap> uploads = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
            // Keeps a copy, so changes the renderer later makes to its own bitmap do not alter
            // what was recorded.
            uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }

        @Implementation
        protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
            // Partial updates go into the same list, so a test's count covers both kinds of
            // upload.
            uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    /**
     * Every GL10 call does nothing, so only the bitmap uploads through GLUtils can be observed.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /**
     * Runs one frame as GLThread would and returns that frame's uploads.
     */
    private List<Bitmap> draw(GLSurfaceView.Renderer renderer) {
        ShadowGLUtils.uploads.clear();
        renderer.onDrawFrame(gl);
        return ShadowGLUtils.uploads;
    }

    /** The frame's window as chooseFrame places it: a centred square 350 canvas pixels wide. */
    private static int alphaNearWindowCorner(Bitmap frame) {
        // 75 is the window's left edge and (height − 350) / 2 its top. Adding 50 to each samples a
        // pixel 50 pixels inside the top-left corner, which is transparent (alpha 0) for a round
        // window and opaque (255) for a square one.
        return Color.alpha(frame.getPixel(75 + 50, (frame.getHeight() - 350) / 2 + 50));
    }

    private PIPPhotoScreen open() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Back camera at id 0 and front at id 1, so a switch from index 0 opens id 1, as the first
        // test expects.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // cameraIndex is static and outlives an activity, so it is reset to the back camera before
        // each launch.
        PIPPhotoScreen.cameraIndex = 0;
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PIPPhotoScreen.class);
        return Robolectric.buildActivity(PIPPhotoScreen.class, intent).setup().get();
    }

    private GLSurfaceView.Renderer rendererOf(PIPPhotoScreen screen) {
        GLSurfaceView view = screen.findViewById(R.id.gl_surface_view);
        // Read from GLSurfaceView's private field, because nothing else here hands the renderer
        // out.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        renderer.onSurfaceCreated(gl, null);
        // A 360×640 surface. captureSavesTheDrawnPicture expects the saved picture to have exactly
        // these dimensions.
        renderer.onSurfaceChanged(gl, 360, 640);
        draw(renderer); // sets up the camera's preview on the GL thread
        return renderer;
    }

    @Test
    public void previewIsConvertedAndFramedFramesAndCamerasSwitch() {
        PIPPhotoScreen screen = open();
        GLSurfaceView.Renderer renderer = rendererOf(screen);
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // a red NV21 frame: Y 81, V 240, U 90
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full Y plane and then interleaved chroma at a quarter of that size. A 4×2
        // preview, for example, needs 8 + 4 = 12 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 81);
        // In NV21 each chroma pair puts V first, so even offsets get V 240 and odd offsets get U
        // 90.
        for (int i = size.width * size.height; i < nv21.length; i += 2) {
            nv21[i] = (byte) 240;
            nv21[i + 1] = (byte) 90;
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        List<Bitmap> uploads = draw(renderer);
        // the blurred preview, the sharp copy, the frame's window, the frame's rim
        assertEquals(4, uploads.size());
        // The first two uploads are the preview bitmaps, at the camera's preview width.
        for (Bitmap preview : uploads.subList(0, 2)) {
            assertEquals(size.width, preview.getWidth());
            int pixel = preview.getPixel(size.width / 2, size.height / 2);
            // The tolerance allows for rounding in the YUV-to-RGB conversion. On failure the
            // message shows the pixel in hex.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 230 && Color.green(pixel) < 25 && Color.blue(pixel) < 25);
        }
        assertEquals(0, alphaNearWindowCorner(uploads.get(2))); // round window of thumb_frame1

        ((ViewGroup) screen.findViewById(R.id.layout_frames)).getChildAt(1).performClick();
        uploads = draw(renderer);
        assertEquals(255, alphaNearWindowCorner(uploads.get(2))); // square window of thumb_frame2

        screen.findViewById(R.id.button_switch_camera).performClick();
        // Switching moves the static index and opens camera id 1.
        assertEquals(1, PIPPhotoScreen.cameraIndex);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The new camera's preview starts during this frame, as the first camera's did in
        // rendererOf.
        draw(renderer);
        Camera frontCamera = ReflectionHelpers.getField(screen, "camera");
        assertTrue(shadowOf(frontCamera).isPreviewing());
        shadowOf(frontCamera).invokePreviewCallback(nv21);
        // The front camera's frames produce the same four uploads.
        assertEquals(4, draw(renderer).size());

        // a camera whose preview is larger than the first frame's
        Camera.Parameters params = frontCamera.getParameters();
        params.setPreviewSize(size.width * 2, size.height * 2);
        frontCamera.setParameters(params);
        // The buffer fits the doubled size: (2w)(2h) × 3 / 2 = w × h × 6.
        shadowOf(frontCamera).invokePreviewCallback(new byte[size.width * size.height * 6]);
        // The preview bitmap is rebuilt at the larger width instead of keeping the first size.
        assertEquals(size.width * 2, draw(renderer).get(0).getWidth());
    }

    @Test
    public void captureSavesTheDrawnPicture() throws InterruptedException {
        PIPPhotoScreen screen = open();
        GLSurfaceView.Renderer renderer = rendererOf(screen);
        screen.findViewById(R.id.button_capture).performClick();
        draw(renderer); // the picture is read after this frame is drawn

        // The folder the capture is written to.
        File dir = new File(FolderPaths.getInstance(screen).viewCreationDir);
        // Polls up to 100 times, with a real 20 ms sleep plus 100 ms of main-looper time each
        // round, so work done off the main thread can finish and post its toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(screen.getString(R.string.msg_saved), ShadowToast.getTextOfLatestToast());
        File[] saved = dir.listFiles();
        // The folder holds just this one capture.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the 360×640 surface size set in rendererOf.
        assertEquals(360, picture.getWidth());
        assertEquals(640, picture.getHeight());
    }
}
