/*
 * Robolectric test of the picture-in-picture blur screen. It opens the screen on a striped photo,
 * switches from the first frame (four windows) to the second (three windows), saves, and checks
 * colours in the saved file at frame positions scaled into the view. It then checks that a tap
 * followed by a drag moves the first picture by the drag distance. Frame loading and saving run
 * off the main thread, so waitUntil alternates real sleeps with main-looper time until a condition
 * holds.
 */
package com.km.multiphoto.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.km.multicamera.utils.FolderPaths;
import com.km.multiphoto.camera.R;
import com.km.multiphoto.camera.b.ThumbnailLoader;
import com.km.multiphoto.camera.view.PIPBlurView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPBlurActivityTest {

    /** Runs the main looper until done (the frame is laid out and the save runs on pool threads). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Returns after 250 rounds even if the condition never holds; the assertions that follow
        // each call then report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Matches when each of red, green and blue is within 39 of the expected value; alpha is
     * ignored, so expected colours can be written as plain RGB.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void photoIsPutInThePickedFrameSavedAndMovedByTouch() throws Exception {
        // the photo: red, green, blue and yellow stripes; each window shows the middle of it,
        // the blurred background around the frame its left and right parts
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        int[] stripes = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        int[] ends = {100, 150, 200, 300};
        // clipRect intersects with the current clip, so each pass paints a narrower region from x
        // = 0: yellow over 0-300, then blue over 0-200, green over 0-150 and red over 0-100,
        // leaving red 0-99, green 100-149, blue 150-199 and yellow 200-299.
        for (int i = 3; i >= 0; i--) {
            canvas.clipRect(0, 0, ends[i], 200);
            canvas.drawColor(stripes[i]);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPBlurActivity.class)
                .putExtra("path", file.getPath());
        PIPBlurActivity screen = Robolectric.buildActivity(PIPBlurActivity.class, intent).setup().get();
        PIPBlurView view = screen.findViewById(R.id.sticker);
        waitUntil(() -> view.getImages().size() == 4);
        assertEquals(4, view.getImages().size()); // frame_001 has four windows

        ((ViewGroup) screen.findViewById(R.id.texture_layout)).getChildAt(1).performClick();
        waitUntil(() -> view.getImages().size() == 3);
        assertEquals(3, view.getImages().size()); // frame_002 has three

        screen.findViewById(R.id.image_view_save).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.msg_saved), ShadowToast.getTextOfLatestToast());
        // The creation folder is expected to hold only this save.
        File[] saved = new File(FolderPaths.getInstance(screen).viewCreationDir).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(view.getWidth(), picture.getWidth());
        // The frame is 600 px wide, so the scale is the view width without its two side margins
        // divided by 600; for example, a 360 px view with a left margin of 0 gives 0.6.
        float scale = (view.getWidth() - 2 * view.imageBounds.left) / 600f;
        // frame_002's windows: x 30-190, 220-380, 410-570; y 60-540 (frame pixels)
        int windowY = (int) (view.imageBounds.top + 300 * scale);
        // Frame x 90 is the middle of the first window (30-190) and must show green, 510 the
        // middle of the last window (410-570) shows blue, and 205 falls in the gap between
        // windows, where the frame's own colour shows.
        int first = picture.getPixel((int) (view.imageBounds.left + 90 * scale), windowY);
        assertTrue(Integer.toHexString(first), near(first, Color.GREEN));
        int last = picture.getPixel((int) (view.imageBounds.left + 510 * scale), windowY);
        assertTrue(Integer.toHexString(last), near(last, Color.BLUE));
        int frame = picture.getPixel((int) (view.imageBounds.left + 205 * scale), windowY);
        assertTrue(Integer.toHexString(frame), near(frame, 0xF8BBD0));

        // a tap on a picture (nothing listens for taps), then a drag moves it inside its window
        ThumbnailLoader picked = (ThumbnailLoader) view.getImages().get(0);
        // Frame x 110 lies inside the first window, away from its centre.
        float x = view.imageBounds.left + 110 * scale;
        float startX = picked.getCenterX();
        // A bare down and up come first, so the drag that follows must still start from a fresh
        // press.
        touch(view, MotionEvent.ACTION_DOWN, x, windowY);
        touch(view, MotionEvent.ACTION_UP, x, windowY);
        touch(view, MotionEvent.ACTION_DOWN, x, windowY);
        touch(view, MotionEvent.ACTION_MOVE, x + 20, windowY);
        touch(view, MotionEvent.ACTION_UP, x + 20, windowY);
        // A 20 px drag must move the picture's centre by 20 px, within half a pixel.
        assertEquals(startX + 20, picked.getCenterX(), 0.5f);
    }

    private static void touch(PIPBlurView view, int action, float x, float y) {
        // Every event uses time 0 and is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
