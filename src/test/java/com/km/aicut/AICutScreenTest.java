/*
 * Runs AICutScreen under Robolectric against a SegmentationServer in the same process. Its address
 * is written to shared preferences before each test, and the server is stopped after each. start()
 * builds the intent, and waitForFinish drains the main looper until the screen finishes. A
 * successful cut is checked by decoding the returned PNG. Each failure is checked by the result
 * code and the last toast.
 */
package com.km.aicut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.km.aicut.localserver.SegmentationServer;
import com.km.aicut.utils.StorageUtils;
import com.km.inapppurchase.PurchaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AICutScreenTest {
    private Application app;
    private SegmentationServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 is passed and the server's own getUrl is stored, so the test never relies on a
        // fixed port.
        server = new SegmentationServer(0);
        setServerUrl(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cutsTheSubjectOfTwoPhotos() throws Exception {
        // a red disc of diameter 80 on white
        Bitmap cut = cut(photo(Color.WHITE, Color.RED, true));
        // The third argument is a delta: the trimmed image may be up to 4 pixels larger or smaller
        // than the drawn subject.
        assertEquals(80, cut.getWidth(), 4);
        assertEquals(80, cut.getHeight(), 4);
        // (2, 2) lies in the corner of the disc's bounding square, outside the circle, so it must
        // be cut away to transparent.
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        // a green 60x100 block on blue
        cut = cut(photo(Color.BLUE, Color.GREEN, false));
        // The block spans x 30..90 and y 20..120 in photo(), which gives 60x100.
        assertEquals(60, cut.getWidth(), 4);
        assertEquals(100, cut.getHeight(), 4);
        assertEquals(Color.GREEN, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    }

    @Test
    public void usedUpQuotaReturnsLimitOver() throws Exception {
        // A saved count of "3" equals the total_count of 3 that start() sends. The screen is
        // expected to have finished by the end of setup, with no waiting.
        StorageUtils.writeSavedText(app, "3");
        Activity screen = start(photo(Color.WHITE, Color.RED, true));
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isLimitOver", false));
        // The path extra is checked as an empty string, not as null.
        assertEquals("", shadow.getResultIntent().getStringExtra("path"));
    }

    @Test
    public void errorsCancelWithTheirMessage() throws Exception {
        Uri photo = photo(Color.WHITE, Color.RED, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the null case, letting
        // the later cases reach a server.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertCancelled(start(photo), app.getString(R.string.txt_network_error1) + app.getString(R.string.txt_network_error2));
        shadowOf(cm).setActiveNetworkInfo(network);

        // a plain photo: the server finds no subject
        assertCancelled(start(photo(Color.WHITE, Color.WHITE, false)), String.format(app.getString(R.string.txt_server_error1), "subject"));

        // an answer that is no picture
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler reads the whole request before it answers 200 with the four-byte body
        // "busy", a reply that does not decode as a picture.
        other.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        other.start();
        setServerUrl("http://127.0.0.1:" + other.getAddress().getPort() + "/");
        assertCancelled(start(photo), app.getString(R.string.txt_server_error_server_busy));
        other.stop(0);

        // The real server's URL is set back and that server is then stopped, so this request
        // cannot connect. The expected toast is the same "busy" text as for a non-picture answer.
        setServerUrl(server.getUrl());
        server.stop();
        assertCancelled(start(photo), app.getString(R.string.txt_server_error_server_busy));
    }

    private void assertCancelled(Activity screen, String toast) throws Exception {
        waitForFinish(screen);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Cuts the photo as ImageSelectionScreen starts AICutScreen, and reads the file it returns. */
    private Bitmap cut(Uri photo) throws Exception {
        Activity screen = start(photo);
        waitForFinish(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("path");
        // The path is also the failure message, so a mismatch shows where the file actually went.
        // The name must be digits followed by _trimmed.png under AICUTCAMERA/Cut.
        assertTrue(path, path.matches(".*/AICUTCAMERA/Cut/\\d+_trimmed\\.png"));
        return BitmapFactory.decodeFile(path);
    }

    private Activity start(Uri photo) {
        Intent intent = new Intent(app, AICutScreen.class);
        intent.setData(photo);
        intent.putExtra("total_count", 3);
        // the billing stand-in answers unpaid
        intent.putExtra("paid_user", PurchaseManager.isPurchased(app));
        intent.putExtra("result_return", true);
        // setup() takes the activity through create, start and resume before the test inspects it.
        return Robolectric.buildActivity(AICutScreen.class, intent).setup().get();
    }

    private void waitForFinish(Activity screen) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 seconds. Each round runs whatever work has been
        // posted to the main looper.
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("AICutScreen did not finish", screen.isFinishing());
    }

    private void setServerUrl(String url) {
        // commit() rather than apply() writes synchronously, so the next activity reads the new
        // URL at once.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("server_url", url).commit();
    }

    /** A 200x150 photo: a disc of diameter 80 in the middle, or a 60x100 block at (30, 20). */
    private Uri photo(int background, int subject, boolean disc) throws Exception {
        // For the disc, the centre (100, 75) with radius 40 keeps the whole disc inside the
        // 200x150 photo. The block is drawn with drawRect(30, 20, 90, 120).
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(subject);
        if (disc) {
            canvas.drawCircle(100, 75, 40, paint);
        } else {
            canvas.drawRect(30, 20, 90, 120, paint);
        }
        File file = File.createTempFile("photo", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
