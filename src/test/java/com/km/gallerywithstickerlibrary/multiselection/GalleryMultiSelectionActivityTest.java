/*
 * Robolectric tests of GalleryMultiSelectionActivity. They seed photos with
 * TestMediaStore.install, build the activity from an intent carrying the selection mode, the photo
 * limit and a title, and then tap the grid. Finally they check the result intent the activity
 * finishes with. In single mode one tap returns one path under "path". In multi mode the taps
 * gather in a strip, a tap past the limit is refused with a toast, and the done button returns the
 * list under "arrayImage".
 */
package com.km.gallerywithstickerlibrary.multiselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.drawable.ViewIds;

import com.km.gallerywithstickerlibrary.TestMediaStore;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryMultiSelectionActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so its views exist before the
     * tests look them up.
     */
    private GalleryMultiSelectionActivity start(boolean multi, int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryMultiSelectionActivity.class);
        intent.putExtra(GalleryIntentKeys.multiSelection, multi);
        intent.putExtra(GalleryIntentKeys.maxPhoto, max);
        intent.putExtra(GalleryIntentKeys.titleOfScreen, "Pick photos");
        return Robolectric.buildActivity(GalleryMultiSelectionActivity.class, intent).setup().get();
    }

    @Test
    public void singleSelectionReturnsTheTappedPhotoOfTheCameraAlbum() throws Exception {
        // install takes album and name pairs and returns one path per pair in the same order, so
        // index 3 is photo d of the Camera album.
        ArrayList<String> photos = TestMediaStore.install("Beach", "a", "Beach", "b", "Beach", "c", "Camera", "d");
        GalleryMultiSelectionActivity activity = start(false, 10);
        AdapterView<?> grid = activity.findViewById(ViewIds.gridGallery);
        // The grid opens on the Camera album's single photo, d, rather than on Beach's three.
        assertEquals(1, grid.getAdapter().getCount()); // the camera album comes first

        // In single mode this one tap ends the screen straight away, with no done step.
        grid.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photos.get(3), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void multiSelectionReturnsThePicksUpToTheMaximum() throws Exception {
        ArrayList<String> photos = TestMediaStore.install("Trip", "a", "Trip", "b", "Trip", "c");
        GalleryMultiSelectionActivity activity = start(true, 2);
        AdapterView<?> grid = activity.findViewById(ViewIds.gridGallery);
        grid.performItemClick(null, 0, 0); // newest first: c
        assertEquals("1" + activity.getString(app.drawable.StringIds.photo_is_selected),
                ((TextView) activity.findViewById(ViewIds.textview_photo_counter)).getText().toString());
        // The order is c, b, a, so position 2 picks a. Position 1 (b) is a third pick against a
        // limit of 2 and must be refused.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        assertEquals("Maximum 2 photos can be selected", ShadowToast.getTextOfLatestToast());
        // The strip holds one child per accepted pick, so a count of 2 shows the refused tap added
        // nothing.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(ViewIds.hListView1)).getChildAt(0);
        assertEquals(2, strip.getChildCount());

        activity.findViewById(ViewIds.imageDone1).performClick();
        assertTrue(activity.isFinishing());
        // The result keeps tap order (c, then a), not grid order.
        assertEquals(Arrays.asList(photos.get(2), photos.get(0)),
                shadowOf(activity).getResultIntent().getSerializableExtra("arrayImage"));
    }
}
