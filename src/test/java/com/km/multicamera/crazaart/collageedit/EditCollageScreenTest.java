/*
 * Runs EditCollageScreen on a downloaded template from start to share. chooseDownloaded puts the
 * beach template into CollageState, and its last slot gets a magenta square picture. The editor
 * lays out a 3 by 4 frame. The similar strip then switches to the city template while keeping that
 * picture. With the state locked, back brings up the save dialog, whose Save opens ShareActivity;
 * the saved image's pixels are then checked. Finally a second editor is set up, the first is
 * destroyed, and the photo layer's bitmap must not be recycled.
 */
package com.km.multicamera.crazaart.collageedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.ShareActivity;
import com.km.multicamera.crazaart.LayerTestSupport;
import com.km.multicamera.crazaart.TemplateFixtures;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.view.StickerViewEditCollage;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCollageScreenTest {

    /**
     * Each round sleeps 20 ms of real time so work on other threads can post its results, then
     * advances the main looper by 100 ms.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void editor_laysTheTemplatePhotosInItsFrame_offersSimilarTemplates_andSavesFromTheBackDialogThenShares() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ManifestProviders.install();
        Template template = TemplateFixtures.chooseDownloaded(ctx, 0);
        List<Object> objects = template.getStyles().get(0).getItems();
        String me = "file://" + LayerTestSupport.pictureFile("me.png", Color.MAGENTA); // a square photo
        ((ImageObjectTemplate) objects.get(objects.size() - 1)).setImagePath(me); // as the photo choice does

        ActivityController<EditCollageScreen> controller = Robolectric.buildActivity(EditCollageScreen.class).setup();
        EditCollageScreen editor = controller.get();
        settle(30);

        StickerViewEditCollage view = editor.findViewById(R.id.sticker);
        // Must be non-null here, as the assertion below checks, which shows the editor has placed
        // its frame after settling.
        RectF frame = view.getFrameRect();
        assertNotNull(frame);
        // 3 x 4 columns/rows, centred in the view
        assertEquals(3f / 4f, frame.width() / frame.height(), 0.02f);
        List<Object> items = CollageState.getInstance().getItems();
        assertEquals(2, items.size());
        ImageSticker background = (ImageSticker) items.get(0), photo = (ImageSticker) items.get(1);
        // Item 0 is the background, which is as wide as the frame to within a pixel.
        assertEquals(frame.width(), background.getRight() - background.getLeft(), 1f);
        // One grid unit in pixels. A 3:4 frame split into 3 columns and 4 rows has square cells,
        // so rows use the same unit. For example, a 300 wide frame gives 100, and the centre y is
        // top + 200.
        float column = frame.width() / 3;
        assertEquals(frame.centerX(), photo.getCenterX(), 1f);
        assertEquals(frame.top + 2 * column, photo.getCenterY(), 1f);
        assertTrue(photo.isSelectable());

        // the beach template's similar strip offers the city template
        RecyclerView similar = editor.findViewById(R.id.recycler_view);
        assertEquals(1, similar.getAdapter().getItemCount());
        // picking it lays the city template out in place, keeping the user's photo in its swap slot
        similar.measure(0, 0);
        similar.layout(0, 0, 320, 96);
        ((android.view.ViewGroup) similar.getChildAt(0)).getChildAt(0).performClick();
        settle(30);
        items = CollageState.getInstance().getItems();
        // Three layers for the city template. The last one's label is the path of the user's
        // picture.
        assertEquals(3, items.size());
        assertEquals(me, ((ImageSticker) items.get(2)).getLabel());
        assertEquals(3f / 4f, view.getFrameRect().width() / view.getFrameRect().height(), 0.02f);

        // after the user has moved something, back asks to save; Save saves and opens the share screen
        CollageState.getInstance().setLocked(true);
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Intent share = null;
        // Polls up to 100 rounds, settling once per round, until the share activity has been
        // started.
        for (int i = 0; i < 100 && share == null; i++) {
            settle(1);
            share = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getData());
        assertTrue(share.getStringExtra("url").endsWith(".jpg"));
        assertTrue(share.getBooleanExtra("showSimilarFrames", false));
        // city's portrait slot (columns 1 to 3 of 3, rows 2 to 4 of 4) holds the whole square photo
        Bitmap saved = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(share.getData()));
        // Takes the row at three quarters of the height; for example, a 400 high image gives row
        // 300. from and to record the first and last magenta-like pixel in it.
        int row = saved.getHeight() * 3 / 4, from = -1, to = -1;
        for (int x = 0; x < saved.getWidth(); x++) {
            int c = saved.getPixel(x, row);
            // Loose thresholds allow for JPEG shifting the pure magenta (255, 0, 255).
            if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) > 200) {
                to = x;
                from = from < 0 ? x : from;
            }
        }
        // For example, a 300 wide image should give from near 100 and to near 299, within 3 px.
        assertEquals(saved.getWidth() / 3f, from, 3f);
        assertEquals(saved.getWidth() - 1, to, 3f);

        // a size change starts the editor again; the old one going away leaves the layers' pictures
        Robolectric.buildActivity(EditCollageScreen.class, new Intent().putExtra("intent_from", 200)).setup();
        // The new editor is set up first; destroying the old one must leave the photo layer's
        // bitmap usable.
        controller.destroy();
        assertFalse(((ImageSticker) items.get(2)).getBitmap().isRecycled());
    }
}
