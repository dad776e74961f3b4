/*
 * Tests the three ways ImageSelectionScreen takes a photo for a template: the gallery, the camera,
 * or a recent cut-out. Gallery and camera photos first pass through AICutScreen, while a recent
 * cut-out goes straight on. Each path must end by starting EditCollageScreen with the photo placed
 * as item 2 of the CollageState singleton's template style, and with the screen finishing. setUp
 * installs the manifest providers, picks a downloaded template, and registers a gallery app, a
 * camera app and the jpg MIME type.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.RecyclerView;

import com.km.aicut.AICutScreen;
import com.km.aicut.utils.CutFolderProvider;
import com.km.multicamera.crazaart.TemplateFixtures;
import com.km.multicamera.crazaart.collageedit.EditCollageScreen;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionScreenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private Template template;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        // The template's URL and path fields become the screen's start extras in open().
        template = TemplateFixtures.chooseDownloaded(ctx, 1);
        // a device has a gallery and a camera app, and knows .jpg
        for (Intent i : new Intent[]{new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), new Intent(MediaStore.ACTION_IMAGE_CAPTURE)}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "picker";
            ri.activityInfo.name = "picker.Main";
            shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(i, ri);
        }
        // Maps the jpg extension to image/jpeg in the shadowed MimeTypeMap.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    private ImageSelectionScreen open() {
        // The extra keys do not match the fields: the download URL goes under "type", the local
        // path under "before_id", and the thumbnail URL under "after_id".
        Intent start = new Intent(ctx, ImageSelectionScreen.class).putExtra("type", template.getDownloadUrl())
                .putExtra("before_id", template.getLocalPath()).putExtra("after_id", template.getThumbnailUrl());
        return Robolectric.buildActivity(ImageSelectionScreen.class, start).setup().get();
    }

    /** Answers the AI cut with a cut-out, then checks the editor opens with it as the template's photo. */
    private void cutAndCheck(ImageSelectionScreen screen, Uri expectedInput) {
        // The cut request must carry the chosen photo as its data and result_return set to true.
        Intent cut = shadowOf(screen).getNextStartedActivity();
        assertEquals(AICutScreen.class.getName(), cut.getComponent().getClassName());
        assertEquals(expectedInput, cut.getData());
        assertTrue(cut.getBooleanExtra("result_return", false));
        shadowOf(screen).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("path", "/cuts/me.png"));
        assertEditorWith(screen, "file:///cuts/me.png");
    }

    private void assertEditorWith(ImageSelectionScreen screen, String photoPath) {
        assertEquals(EditCollageScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Index 2 of the template's items is the image slot that takes the user's photo.
        ImageObjectTemplate swap = (ImageObjectTemplate) CollageState.getInstance().getTemplateStyle().getItems().get(2);
        assertEquals(photoPath, swap.getImagePath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photoFromGallery_goesThroughTheAiCut_intoTheTemplate() {
        ImageSelectionScreen screen = open();
        screen.findViewById(R.id.layout_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // The picked content Uri is the one the cut request must carry.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        cutAndCheck(screen, picked);
    }

    @Test
    public void photoFromCamera_goesThroughTheAiCut_intoTheTemplate() {
        ImageSelectionScreen screen = open();
        screen.findViewById(R.id.layout_camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result intent is null, so the cut input can only be the Uri the screen
        // itself passed in EXTRA_OUTPUT.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        cutAndCheck(screen, output);
    }

    @Test
    public void recentCutOut_goesIntoTheTemplate() throws Exception {
        // An 8×8 PNG is written into the cut folder before the screen opens, so the recent list
        // has one entry to show.
        File cuts = new File(CutFolderProvider.create(ctx).cutDir);
        cuts.mkdirs();
        File recent = new File(cuts, "recent.png");
        try (FileOutputStream os = new FileOutputStream(recent)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ImageSelectionScreen screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view_recent);
        // Without a measure and layout the RecyclerView creates no children, and getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        // Runs work the list posted, so the first child is bound before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEditorWith(screen, "file://" + recent.getAbsolutePath());
    }
}
