/*
 * Tests GalleryTabActivity's three sources: device albums from TestMediaStore, a web photo search
 * and a backgrounds tab. The last two are served by a LocalPhotoServer whose addresses go into
 * GallerySettings preferences before each test. Each test starts the activity with the extras a
 * calling screen uses and picks an item. It then checks the result intent's path and, for web
 * results, the licence. Steps that wait on the server are polled with waitFor, and the server is
 * stopped after every test.
 */
package com.km.gallerywithstickerlibrary.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.km.gallerywithstickerlibrary.TestMediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import localserver.LocalPhotoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTabActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalPhotoServer server;
    private ArrayList<String> photos;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three photos with datetaken 0, 2 and 4, so Trips/c is newest; photos keeps their paths
        // in argument order.
        photos = TestMediaStore.install("Camera", "a", "Camera", "b", "Trips", "c");
        // Port 0 lets the server choose a free port, which getPort reads back; the data folder is
        // resolved against the working directory.
        server = new LocalPhotoServer(new File("stubs/localserver/data"), 0);
        server.start();
        String local = "http://127.0.0.1:" + server.getPort();
        // commit writes synchronously, so the addresses are stored before any activity reads them;
        // the photo address keeps a %s placeholder.
        app.getSharedPreferences(GallerySettings.PREFERENCES, 0).edit()
                .putString(GallerySettings.SEARCH_ADDRESS, local + "/services/rest/")
                .putString(GallerySettings.PHOTO_ADDRESS, local + "/photos/farm%s/")
                .putString(GallerySettings.BACKGROUNDS_ADDRESS, local + "/backgrounds/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the cut-paste main screen starts it. */
    private GalleryTabActivity startFromCutPaste() {
        // Extras as the cut-paste main screen passes them: options shown, not for pasting.
        Intent intent = new Intent(app, GalleryTabActivity.class);
        intent.putExtra(GalleryConstants.TITLE, "Select an image to cut");
        intent.putExtra(GalleryConstants.SHOW_OPTIONS, true);
        intent.putExtra(GalleryConstants.FOR_PASTE, false);
        return Robolectric.buildActivity(GalleryTabActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and then running main-looper tasks, about 5 seconds in
     * all. It then asserts the condition, so a wait that never ends fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deviceGalleryTabReturnsThePickedPhotoOfTheChosenAlbum() {
        GalleryTabActivity activity = startFromCutPaste();
        assertEquals("Select an image to cut",
                ((TextView) activity.findViewById(ViewIds.gallery_lib_txtTitle)).getText().toString());
        AdapterView<?> albums = activity.findViewById(ViewIds.listViewImage);
        assertEquals(2, albums.getAdapter().getCount()); // Trips (newest), Camera
        AdapterView<?> grid = activity.findViewById(ViewIds.gridGallery);
        // The grid starts on the first album, Trips, with its single photo.
        assertEquals(1, grid.getAdapter().getCount());

        // Position 1 is Camera, whose two photos replace Trips in the grid.
        albums.performItemClick(null, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid lists newest first, so b (datetaken 2) sits at 0 and a (datetaken 0) at 1; that
        // is why photos.get(0) is the expected result.
        grid.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photos.get(0), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void webSearchTabSavesThePickedPhotoWithItsLicence() throws Exception {
        GalleryTabActivity activity = startFromCutPaste();
        View webTab = activity.findViewById(ViewIds.gallery_lib_webSearchTab);
        assertEquals(View.VISIBLE, webTab.getVisibility());
        webTab.performClick();

        // An empty search shows only the enter-text toast and starts no search.
        activity.findViewById(ViewIds.btnSearch).performClick();
        assertEquals(activity.getString(StringIds.msg_enter_some_text_for_search),
                ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(ViewIds.txtViewSearch)).setText("flower");
        activity.findViewById(ViewIds.btnSearch).performClick();
        AdapterView<?> grid = activity.findViewById(ViewIds.gridView);
        // The grid gets its adapter only when the server's results arrive, which hold one photo.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        // Picking a result downloads the photo and finishes; the saved file's width of 48 comes
        // from the server's data.
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://www.flickr.com/photos/local/2/", result.getStringExtra("licence"));
        assertEquals(48, BitmapFactory.decodeFile(result.getStringExtra("path")).getWidth());
    }

    @Test
    public void topBackgroundsTabSavesThePickedBackground() throws Exception {
        // as the sticker screen starts it
        Intent intent = new Intent(app, GalleryTabActivity.class);
        // These extras hide the web search tab, which the next assertion checks.
        intent.putExtra(GalleryExtras.EXTRA_TITLE, "Select image");
        intent.putExtra("isCutSelected", true);
        intent.putExtra(GalleryExtras.EXTRA_FLAG, true);
        GalleryTabActivity activity = Robolectric.buildActivity(GalleryTabActivity.class, intent)
                .setup().get();
        assertEquals(View.GONE, activity.findViewById(ViewIds.gallery_lib_webSearchTab).getVisibility());
        activity.findViewById(ViewIds.gallery_lib_topBackgroundTab).performClick();

        AdapterView<?> grid = activity.findViewById(ViewIds.gridview_web_images);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2); // forests
        // The waterfall category replaces the first category's two images with one.
        activity.findViewById(ViewIds.imageButtonWaterFall).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);

        grid.performItemClick(null, 0, 0);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // Backgrounds come back without a licence extra, only a saved file 32 pixels wide.
        assertNull(result.getStringExtra("licence"));
        assertNotNull(BitmapFactory.decodeFile(result.getStringExtra("path")));
        assertEquals(32, BitmapFactory.decodeFile(result.getStringExtra("path")).getWidth());
        assertFalse(result.getStringExtra("path").isEmpty());
    }
}
