/*
 * Tests the template download screen against a local TemplateServer that serves a stub templates
 * folder. The tapped card is put into the CollageState singleton, as the home grid does.
 * AsyncTasks run on a PausedExecutorService, so the test decides whether the download finishes
 * before or after the free user's countdown on the main looper. The first test covers both orders:
 * countdown first, then the download opens ImageSelectionScreen; download first, then a back
 * press, and nothing opens. The second checks the no-network message.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.crazaart.localserver.TemplateServer;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateDownloaderScreenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The home grid's tap on a scene card not yet downloaded: the template goes into the shared state. */
    private Template tapCard(int index) {
        // reset clears any template or style left from an earlier tap, so each tap starts fresh.
        Template card = TemplateParser.loadDefaultTemplates(ctx, "").get(index);
        CollageState.getInstance().reset();
        CollageState.getInstance().setTemplate(card);
        return card;
    }

    /** The preview shows the card's own picture (Glide decodes it in the background, after its placeholder). */
    private void assertPreviewShows(TemplateDownloaderScreen screen, String asset) throws Exception {
        // The colour expected on screen is the asset's own pixel at (80, 80).
        int expected = BitmapFactory.decodeStream(ctx.getAssets().open(asset)).getPixel(80, 80);
        ImageView preview = screen.findViewById(R.id.imageView);
        int shown = 0;
        // Polls up to 150 times at 20 ms each. It stops once the shown bitmap's centre matches,
        // which skips the placeholder shown first.
        for (int i = 0; i < 150 && shown != expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (preview.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        assertEquals(expected, shown);
    }

    @Test
    public void download_showsProgress_unzips_andOpensThePhotoChoice_forAFreeUser() throws Exception {
        // Port 0 lets the server take a free port, and getUrl then gives the address that is
        // stored as the base URL.
        TemplateServer server = new TemplateServer(0, new File("stubs/com/km/multicamera/crazaart/localserver/templates"));
        try {
            ctx.getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                    .putString(TemplateParser.BASE_URL_KEY, server.getUrl()).commit();
            tapCard(1);
            ManifestProviders.install();
            PausedExecutorService downloads = new PausedExecutorService();
            // AsyncTasks queue on this executor until runAll, so a download cannot end by itself.
            ShadowPausedAsyncTask.overrideExecutor(downloads);
            TemplateDownloaderScreen screen = Robolectric.buildActivity(TemplateDownloaderScreen.class).setup().get();
            // The start button is hidden because the download began without a tap. Without network
            // it stays visible, as the second test shows.
            assertEquals(View.GONE, screen.findViewById(R.id.imgStartDownloading).getVisibility());
            assertPreviewShows(screen, "home/scene_city.png");

            // the free user's 5 s countdown runs out first; the download ends after it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // The countdown ran out while the download was still queued, so nothing has opened
            // yet.
            assertNull(shadowOf(screen).getNextStartedActivity());
            downloads.runAll();
            // runAll runs the queued download, and idle then delivers its results on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(ImageSelectionScreen.class.getName(), next.getComponent().getClassName());
            assertEquals("SCENE_MAKER", next.getStringExtra("type"));
            assertTrue(new File(next.getStringExtra("after_id")).isFile());
            // After unzipping, the template style in the shared state holds three items.
            assertEquals(3, CollageState.getInstance().getTemplateStyle().getItems().size());
            assertTrue(screen.isFinishing());

            // the download ends before the countdown, then the user backs out: nothing opens later
            tapCard(1);
            screen = Robolectric.buildActivity(TemplateDownloaderScreen.class).setup().get();
            downloads.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            screen.onBackPressed();
            // The positive button confirms leaving the screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling past the 5 s countdown checks that its end starts nothing once the user has
            // left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // Restores normal AsyncTask execution for later tests and frees the server's port,
            // even when an assertion fails.
            ShadowPausedAsyncTask.overrideExecutor(null);
            server.stop();
        }
    }

    @Test
    public void withoutNetwork_saysSo_andStaysWithTheStartButton() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapCard(0);
        ManifestProviders.install();
        TemplateDownloaderScreen screen = Robolectric.buildActivity(TemplateDownloaderScreen.class).setup().get();

        assertEquals(ctx.getString(R.string.check_ntwrk), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgStartDownloading).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
