/*
 * Tests that SplashScreen, opened from a notification, forwards its extras to MainActivity and
 * finishes, and that a failed first-time-user request leaves the tier empty. The request URL
 * points at a local port that has just been freed, so nothing answers. Manifest providers are
 * installed before the activity is built.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.km.multicamera.utils.AppPreferences;
import com.km.multiphoto.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void start_opensHomeWithTheNotificationExtras_andLeavesTheTierUnsetWhenTheServerIsDown() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The image loader is already set up at application start, before any activity runs.
        assertTrue(ImageLoader.getInstance().isInited());
        int port;
        // Port 0 makes the system pick a free port. Closing the socket leaves that port with no
        // listener.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ctx.getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("first_time_user_url", "https://127.0.0.1:" + port + "/adserver/api/2/firsttimeuser").commit();
        ManifestProviders.install();

        Intent tap = new Intent(ctx, SplashScreen.class).putExtra("isFromNotification", true).putExtra("templateId", 7);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.km.multicamera.MainActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFromNotification", false));
        assertEquals(7, home.getIntExtra("templateId", 0));
        assertTrue(splash.isFinishing());

        // About 2 s of real sleeps with main-looper idles lets any background request end and post
        // its result before the tier is checked.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tier stays the empty string.
        assertEquals("", AppPreferences.getTier(ctx));
    }
}
