/*
 * Robolectric tests, with native graphics, of BitmapUtils decoding a file or uri sampled down
 * towards a requested size, and of scaling an image to fit centred inside a target.
 */
package com.km.multicamera.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
    /**
     * Each test gets a fresh temporary folder that is removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void decodesAPhotoFileSampledDownToThePowerOfTwoNearTheRequestedSize() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File f = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ratios 4 and 3: the smaller (3) is rounded down to the power of two 2
        Bitmap b = BitmapUtils.decodeSampledBitmap(RuntimeEnvironment.getApplication(), 300, 260, false, null, f.getPath());
        // With the sample size of 2, the 1200x800 photo decodes as 1200/2 by 800/2.
        assertEquals(600, b.getWidth());
        assertEquals(400, b.getHeight());
        assertEquals(Color.RED, b.getPixel(10, 10));

        // picked through its uri, the photo is sampled down as well (sample size 3)
        Bitmap picked = BitmapUtils.decodeSampledBitmapFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(f), 300, 260);
        // Sampling by 3 without rounding to a power of two gives 1200/3 = 400.
        assertEquals(400, picked.getWidth());
    }

    @Test
    public void scaleBitmapFitsTheImageCentredInTheTarget() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        Bitmap out = BitmapUtils.scaleBitmap(wide, 100, 100);
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        // A 200x100 image fitted into 100x100 becomes a 100x50 band centred at rows 25-74, so row
        // 5 lies in the transparent strip above it.
        assertEquals(0, Color.alpha(out.getPixel(50, 5)));
    }
}
