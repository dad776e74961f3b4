package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestManagersTest {

    @Test
    public void glideBuildsTheAppsRequestManager_andLoadsAnAssetThumbnail() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        AppRequestManager requests = RequestManagers.getRequestManager(activity);
        requests.load("file:///android_asset/home/pip_camera.png")
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        Bitmap bmp = ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
        int centre = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        assertEquals(0xFB, Color.red(centre));
        assertEquals(0x00, Color.blue(centre));
    }
}
