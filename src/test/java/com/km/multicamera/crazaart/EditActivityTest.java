package com.km.multicamera.crazaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.filter.FilterItem;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private CollageState state;
    private ImageSticker photo;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
        state.getItems().add(LayerTestSupport.layer(Color.WHITE));
        photo = LayerTestSupport.layer(Color.rgb(200, 0, 0), Color.BLUE, new android.graphics.RectF(40, 40, 140, 140));
        state.getItems().add(photo);
        state.setAnchor(photo);
    }

    private void waitForTasks() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void adjustOpacityFlipEffectGoBackIntoTheCollage() throws Exception {
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("isbackground", false)).setup();
        EditActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // saturation all the way down, contrast doubled, brightness up, then apply
        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_saturation)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_contrast)).setProgress(101);
        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_brightness)).setProgress(170);
        activity.findViewById(R.id.layers_adjust_apply).performClick();
        int adjusted = photo.getBitmap().getPixel(2, 2);
        assertTrue(LayerTestSupport.isGray(adjusted));
        assertEquals(2 * 43 - 128 + 178, Color.red(adjusted), 3);

        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_opacity)).setProgress(128);
        activity.findViewById(R.id.layers_opacity_apply).performClick();
        assertEquals(128, photo.getAlpha());

        // flip: the right (blue, now gray) half comes to the left
        int rightBefore = photo.getBitmap().getPixel(18, 2);
        activity.findViewById(R.id.action_flip).performClick();
        waitForTasks();
        assertEquals(rightBefore, photo.getBitmap().getPixel(2, 2));

        // one of the effects: invert
        activity.onEffectSelected(13, FilterItem.FilterType.Invert);
        waitForTasks();
        int inverted = photo.getBitmap().getPixel(2, 2);
        assertEquals(255 - Color.red(rightBefore), Color.red(inverted));

        activity.findViewById(R.id.layers_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertSame(photo, state.getItems().get(1));
        assertSame(photo, state.getAnchor());
        assertTrue(state.isSaved());
    }

    @Test
    public void theBackgroundLayerTakesANewPicture() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("isbackground", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);

        activity.findViewById(R.id.action_change_bg).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Uri picture = Uri.fromFile(new File(LayerTestSupport.pictureFile("bg.png", Color.GREEN)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(Color.GREEN, photo.getBitmap().getPixel(5, 5));
        assertTrue(photo.getRight() - photo.getLeft() >= 100);
        activity.findViewById(R.id.layers_done).performClick();
        assertEquals(Color.GREEN, ((ImageSticker) state.getItems().get(1)).getBitmap().getPixel(5, 5));
    }

    @Test
    public void withoutAnImageLayerTheEditorCloses() {
        state.setAnchor(null);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
