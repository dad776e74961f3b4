/*
 * Follows stickers from the layer list into EditStickerScreen. The add-stickers button starts
 * StickerCategoryActivity, and the path list it returns is passed on unchanged under another extra
 * name. The edit screen then loads each path into the shared collage. The test waits for the
 * loaded items by sleeping and draining the main looper. A first visit keeps its stickers after
 * done; a second visit is backed out.
 */
package com.km.multicamera.crazaart.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.LayerTestSupport;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.stickers.EditStickerScreen;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    @Test
    public void pickedStickersComeInAsMovableItems() throws Exception {
        ManifestProviders.install();
        CollageState state = LayerTestSupport.emptyCollage();
        state.getItems().add(LayerTestSupport.layer(Color.WHITE));
        LayerListActivity layers = Robolectric.buildActivity(LayerListActivity.class, new Intent()).setup().get();

        layers.findViewById(R.id.layers_add_stickers).performClick();
        Intent category = shadowOf(layers).getNextStartedActivity();
        assertEquals(StickerCategoryActivity.class.getName(), category.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/missing/sticker.png",   // one that fails to load
                LayerTestSupport.pictureFile("star.png", Color.YELLOW),
                LayerTestSupport.pictureFile("heart.png", Color.RED)));
        shadowOf(layers).receiveResult(category, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("StickerpathList", picked));
        Intent next = shadowOf(layers).getNextStartedActivity();
        // All three paths, the missing one included, reach the edit screen under stickerPath.
        assertEquals(picked, next.getStringArrayListExtra("stickerPath"));

        EditStickerScreen screen = Robolectric.buildActivity(EditStickerScreen.class, next).setup().get();
        // Polls up to 100 times at 50 ms, about 5 seconds, until 3 items exist: the white layer
        // plus the two loadable stickers, since the missing file adds nothing.
        for (int i = 0; i < 100 && state.getItems().size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, state.getItems().size());
        ImageSticker heart = (ImageSticker) state.getItems().get(2);
        // The heart is the last one loaded, at index 2; a pixel at the middle of its top edge is
        // red.
        assertEquals(Color.RED, heart.getBitmap().getPixel(heart.getBitmap().getWidth() / 2, 5));
        float x = heart.getCenterX();
        // A drag of (-50, 20) shifts the heart's centre x by -50, to within a pixel.
        LayerTestSupport.drag(screen.findViewById(R.id.sticker), x, heart.getCenterY(), -50, 20);
        assertEquals(x - 50, heart.getCenterX(), 1f);
        screen.findViewById(R.id.layers_done).performClick();
        assertEquals(3, state.getItems().size());

        // backing out of a second visit takes its stickers away again
        EditStickerScreen again = Robolectric.buildActivity(EditStickerScreen.class, next).setup().get();
        // The second visit adds two more stickers, so it waits for 5 items.
        for (int i = 0; i < 100 && state.getItems().size() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        again.onBackPressed();
        assertEquals(3, state.getItems().size());
        // Backing out removes only this visit's two stickers, and the heart from the first visit
        // keeps its dragged position.
        assertNotEquals(x, heart.getCenterX());
        assertFalse(state.getItems().contains(null));
    }
}
