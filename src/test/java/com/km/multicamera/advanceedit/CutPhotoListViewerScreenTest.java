/*
 * Tests picking a saved cut-out from CutPhotoListViewerScreen. Two PNGs go into the cut folder,
 * the older one dated a minute back, and the list is opened with the extras LayerListActivity
 * sends. A tap made while a data-set change is pending must leave the result unset. A tap on the
 * second row then returns the older file's path, which shows that rows are listed newest first.
 */
package com.km.multicamera.advanceedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.km.aicut.utils.CutFolderProvider;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPhotoListViewerScreenTest {

    @Test
    public void pickingASavedCutOutReturnsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(CutFolderProvider.create(app).cutDir);
        // mkdirs makes sure the folder exists before files are written to it.
        dir.mkdirs();
        File older = save(new File(dir, "1000_trimmed.png"));
        // 60000 ms puts this file a minute before the other one.
        older.setLastModified(older.lastModified() - 60000);
        File newer = save(new File(dir, "2000_trimmed.png"));

        // as LayerListActivity opens the list
        Intent intent = new Intent(app, CutPhotoListViewerScreen.class);
        intent.putExtra("title", "Refine a cut photo");
        intent.putExtra("isFromCrazart", true);
        Activity screen = Robolectric.buildActivity(CutPhotoListViewerScreen.class, intent).setup().get();
        RecyclerView list = null;
        // Finds the list again each round and stops once it shows two rows, after at most 200
        // rounds of 20 ms.
        for (int i = 0; i < 200 && (list == null || list.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            list = screen.findViewById(R.id.list);
        }
        assertEquals(2, list.getChildCount());

        // a tap while the list is being updated, before its positions are known again, is ignored
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Lets the layout run so positions are valid again for the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        list.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The second row holds the older file, so the list is sorted newest first.
        assertEquals(older.getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("imgPath"));
    }

    private File save(File file) throws Exception {
        Bitmap cut = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // Opaque green. PNG at quality 100 is lossless, so the pixels stay exact.
        cut.eraseColor(0xff00aa00);
        try (FileOutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
