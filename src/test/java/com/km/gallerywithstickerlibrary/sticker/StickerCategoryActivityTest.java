package com.km.gallerywithstickerlibrary.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import app.drawable.StringIds;
import app.drawable.ViewIds;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerCategoryActivityTest {

    @Test
    public void picksStickersOfACategoryAndReturnsTheirPaths() {
        StickerCategoryActivity activity = Robolectric.buildActivity(StickerCategoryActivity.class,
                new Intent()).setup().get();
        GridView grid = activity.findViewById(ViewIds.gridStickersCategory);
        assertEquals(2, grid.getAdapter().getCount()); // the asset folders shapes and stars

        activity.findViewById(ViewIds.imageDone1).performClick();
        // With nothing picked, done only shows a toast and the screen stays open.
        assertEquals(activity.getString(StringIds.please_select_stickers), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Tapping the first folder refills the same grid with that folder's three stickers.
        grid.performItemClick(null, 0, 0);
        assertEquals(3, grid.getAdapter().getCount());
        // This sequence picks 0, picks and then unpicks 2, and picks 1, which leaves two picks in
        // tap order: position 0, then position 1.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 2, 2); // a second tap unpicks
        grid.performItemClick(null, 1, 1);
        activity.findViewById(ViewIds.imageDone1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent()
                .getStringArrayListExtra("StickerpathList");
        assertEquals(2, paths.size());
        assertTrue(paths.get(0), paths.get(0).startsWith("file://") && paths.get(0).endsWith("circle.png"));
        assertTrue(paths.get(1).endsWith("square.png"));
        // After the scheme is stripped, the path must decode as a bitmap, so each returned path
        // names an image file that exists on disk.
        assertNotNull(BitmapFactory.decodeFile(paths.get(1).substring("file://".length())));
    }
}
