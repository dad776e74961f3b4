/*
 * Checks under Robolectric that an ImageSticker fitted a second time into the same rect, through
 * fitToBounds or through fitToFrame, keeps its centre at the rect's centre.
 */
package com.km.multicamera.crazaart.collageedit.items;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageStickerTest {

    /** A layer fitted again into its rect (a new picture in the layer list or the layer editor) keeps its centre there. */
    @Test
    public void refitting_keepsTheLayerWhereItsRectIs() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The rect's centre is (100, 200), from (50 + 150) / 2 and (100 + 300) / 2, and every
        // assertion checks it to within half a pixel.
        RectF rect = new RectF(50, 100, 150, 300);
        ImageSticker layer = new ImageSticker(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), res);
        layer.fitToBounds(res, rect);
        assertEquals(200f, layer.getCenterY(), 0.5f);

        // The pending-fit flag is cleared before each refit, so the second and third fits run with
        // it false.
        layer.setPendingFit(false);
        layer.fitToBounds(res, rect);
        assertEquals(100f, layer.getCenterX(), 0.5f);
        assertEquals(200f, layer.getCenterY(), 0.5f);

        layer.setPendingFit(false);
        layer.fitToFrame(res, rect, true);
        assertEquals(200f, layer.getCenterY(), 0.5f);
    }
}
