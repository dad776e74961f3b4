/*
 * Tests that ShareActivity, started with a MediaStore image URI, shows that picture and shares it.
 * The test writes a 60×40 red JPEG into Robolectric's MediaStore provider and starts the activity
 * with the URI as data, plus the url and showSimilarFrames extras. It then checks the preview's
 * width, presses share and unwraps the chooser to check the ACTION_SEND intent inside it.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void share_showsTheSavedPicture_andSendsItWithActionSend() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "saved.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The returned URI is used both as the activity's data and as the stream the share must
        // carry.
        Uri saved = ctx.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream os = ctx.getContentResolver().openOutputStream(saved)) {
            // JPEG keeps the 60×40 size, so the width identifies this picture in the preview.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Intent start = new Intent(ctx, ShareActivity.class).setData(saved)
                .putExtra("url", "/x/saved.jpg").putExtra("showSimilarFrames", true);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) share.findViewById(R.id.imageview_share_preview)).getDrawable();
        assertNotNull(shown);
        // A width of 60 matches the bitmap written to the URI.
        assertEquals(60, shown.getBitmap().getWidth());

        share.findViewById(R.id.button_share).performClick();
        // Share starts a chooser, and the actual send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the very URI that was inserted.
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
