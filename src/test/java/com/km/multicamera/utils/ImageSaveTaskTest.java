/*
 * Robolectric test of ImageSaveTask for a free tier1 user. It saves a white bitmap, then checks
 * the JPEG read back through the returned uri, a watermark in the bottom right, and one backup
 * file in the creation folder with the same name as the reported path. A second save checks that
 * the progress layout is visible while the save runs and gone after the callback. The callback
 * arrives on the main looper while the work runs on a pool thread, so waitFor alternates real
 * sleeps with looper time.
 */
package com.km.multicamera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaveTaskTest {

    /** Runs the main looper until the save's callback has come (the save itself runs on a pool thread). */
    static void waitFor(Uri[] saved) throws InterruptedException {
        // Gives up quietly after 250 rounds, leaving saved[0] null for the following assertions to
        // catch.
        for (int i = 0; i < 250 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void save_writesTheJpegWithTheWatermarkForAFreeTier1User_andABackupFile() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The preferences file is named after app_name; commit() writes synchronously, so the tier
        // is stored before the task starts.
        activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit().putString("settier", "tier1").commit();
        Bitmap collage = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.WHITE);
        LinearLayout progress = new LinearLayout(activity);
        // One-element arrays let the callback lambda hand its results back to the test.
        final Uri[] saved = new Uri[1];
        final String[] path = new String[1];

        new ImageSaveTask(activity, collage, Boolean.FALSE, (uri, filePath) -> {
            saved[0] = uri;
            path[0] = filePath;
        }, false, progress).execute();
        waitFor(saved);

        assertTrue(path[0].endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(saved[0]));
        assertEquals(400, written.getWidth());
        assertEquals(300, written.getHeight());
        // The point (370, 285) is 30 px from the right edge and 15 px from the bottom of the
        // 400x300 image.
        int mark = written.getPixel(370, 285);
        assertTrue("watermark drawn bottom right", Color.blue(mark) > Color.red(mark) + 60);
        // OR-ing 0x070707 sets the low three bits of each channel, so JPEG values from 0xF8 to
        // 0xFF all compare equal to white.
        assertEquals(Color.WHITE, written.getPixel(100, 100) | 0x070707);
        File[] backups = new File(FolderPaths.getInstance(activity).viewCreationDir).listFiles();
        // Exactly one file is expected, which relies on the creation folder starting empty in this
        // test.
        assertEquals(1, backups.length);
        assertEquals(new File(path[0]).getName(), backups[0].getName());

        // the next save of a free user shows the progress inside the screen for 5 s, then reports
        saved[0] = null;
        Bitmap second = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new ImageSaveTask(activity, second, Boolean.FALSE, (uri, filePath) -> saved[0] = uri, false, progress).execute();
        // idle() runs only the work already due without moving the clock on, so the check sees the
        // progress view while the save is still running.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotNull(progress.findViewById(R.id.save_progress_bar));
        waitFor(saved);
        assertNotNull(saved[0]);
        // After the callback the progress view must be hidden again.
        assertEquals(View.GONE, progress.getVisibility());
    }
}
