/*
 * Tests EditActivity, the layer editor, on a CollageState built by LayerTestSupport: a white layer
 * under a photo layer whose left half is red and right half blue, with the photo as anchor. The
 * tests move the adjust sliders, change opacity, flip the photo and pick effects, checking the
 * photo's pixels after each step. They also drive the editor from LayerListActivity, passing each
 * result back by hand, check a hue effect, and check that the editor closes when there is no
 * anchor. waitForTasks mixes real sleeps with main-looper idles so that flips and effects can post
 * their results.
 */
package com.km.multicamera.crazaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.filter.FilterItem;
import com.km.multicamera.crazaart.layer.LayerListActivity;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private CollageState state;
    private ImageSticker photo;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        // Each test starts from a fresh collage, with the photo second in the item list and set as
        // anchor.
        state = LayerTestSupport.emptyCollage();
        state.getItems().add(LayerTestSupport.layer(Color.WHITE));
        photo = LayerTestSupport.layer(Color.rgb(200, 0, 0), Color.BLUE, new android.graphics.RectF(40, 40, 140, 140));
        state.getItems().add(photo);
        state.setAnchor(photo);
    }

    private void waitForTasks() throws InterruptedException {
        // About 2 s of real time, with the main looper idled every 50 ms.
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
        // Saturation 0 turns red 200 into a gray of 43. The expected red is 2 × 43 − 128 + 178 =
        // 136, within 3.
        int adjusted = photo.getBitmap().getPixel(2, 2);
        assertTrue(LayerTestSupport.isGray(adjusted));
        assertEquals(2 * 43 - 128 + 178, Color.red(adjusted), 3);

        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_opacity)).setProgress(128);
        activity.findViewById(R.id.layers_opacity_apply).performClick();
        // Opacity progress 128 becomes the layer's alpha 128 unchanged.
        assertEquals(128, photo.getAlpha());

        // flip: the right (blue, now gray) half comes to the left
        int rightBefore = photo.getBitmap().getPixel(18, 2);
        activity.findViewById(R.id.action_flip).performClick();
        waitForTasks();
        // After a horizontal flip, the left sample holds what the right sample held before.
        assertEquals(rightBefore, photo.getBitmap().getPixel(2, 2));

        // one of the effects: invert
        activity.onEffectSelected(13, FilterItem.FilterType.Invert);
        waitForTasks();
        int inverted = photo.getBitmap().getPixel(2, 2);
        // Invert gives 255 minus each channel.
        assertEquals(255 - Color.red(rightBefore), Color.red(inverted));
        // sharpen: at the halves' edge the pixels above, below and beside count once each
        activity.onEffectSelected(14, FilterItem.FilterType.Sharpen);
        waitForTasks();
        // The expectation uses the flipped picture's two halves, rightBefore and adjusted, rather
        // than the inverted values: 2 × rightBefore − adjusted, clamped to 0–255.
        int edge = 2 * Color.red(rightBefore) - Color.red(adjusted);
        assertEquals(Math.max(0, Math.min(255, edge)), Color.red(photo.getBitmap().getPixel(9, 5)));

        activity.findViewById(R.id.layers_done).performClick();
        assertTrue(activity.isFinishing());
        // Done keeps the same photo object at the same index and as anchor, and marks the state
        // saved.
        assertSame(photo, state.getItems().get(1));
        assertSame(photo, state.getAnchor());
        assertTrue(state.isSaved());
    }

    /** EDIT from the layer list: the layer editor it opens for request 143, and its Done given back to the list. */
    private EditActivity open(LayerListActivity layers, Intent[] request) {
        // The request is returned through the array so that done can pass it back with the
        // editor's result.
        request[0] = shadowOf(layers).getNextStartedActivity();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, request[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void done(LayerListActivity layers, Intent request, EditActivity activity) {
        activity.findViewById(R.id.layers_done).performClick();
        // Robolectric does not carry a result between activities built separately, so it is handed
        // to the layer list here.
        shadowOf(layers).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackgroundTakesANewPictureAfterThePhotoWasEdited() throws Exception {
        ImageSticker background = (ImageSticker) state.getItems().get(0);
        background.setEditable(true);   // the template's background
        photo.setVisible(true);         // the template's swap photo
        LayerListActivity layers = Robolectric.buildActivity(LayerListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] request = new Intent[1];

        // the photo: EDIT from its swap dialog, brightness up
        RecyclerView swap = layers.findViewById(R.id.list_swap_photo);
        // The first swap row's button opens a dialog, and its edit-existing entry starts the
        // editor.
        swap.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_swap_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit_existing).performClick();
        EditActivity activity = open(layers, request);
        ((SeekBar) activity.findViewById(R.id.seekbar_adjust_brightness)).setProgress(170);
        activity.findViewById(R.id.layers_adjust_apply).performClick();
        done(layers, request[0], activity);
        int edited = photo.getBitmap().getPixel(2, 2);
        // Raising brightness has changed the photo's red.
        assertNotEquals(Color.rgb(200, 0, 0), edited);

        // then the background: EDIT on its row, a new picture from the gallery
        RecyclerView list = layers.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        activity = open(layers, request);
        // A resolvable gallery for image GET_CONTENT, so the change-background action finds an
        // activity and starts it.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        activity.findViewById(R.id.action_change_bg).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Uri picture = Uri.fromFile(new File(LayerTestSupport.pictureFile("bg.png", Color.GREEN)));
        // Returns a file URI for a green picture as the picker's result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        // The background keeps a width of at least 100 after taking the new picture.
        assertTrue(background.getRight() - background.getLeft() >= 100);
        done(layers, request[0], activity);
        assertEquals(Color.GREEN, ((ImageSticker) state.getItems().get(0)).getBitmap().getPixel(5, 5));
        // Editing the background leaves the earlier photo edit as it was.
        assertEquals(edited, photo.getBitmap().getPixel(2, 2));
    }

    @Test
    public void aNegativeHueShiftTurnsRedTowardsMagenta() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        activity.onEffectSelected(0, FilterItem.FilterType.DXeffect11);   // brightness, hue -29, gamma
        waitForTasks();
        int red = photo.getBitmap().getPixel(2, 2);
        // A negative hue shift moves pure red towards magenta, so blue grows above green.
        assertTrue(Color.blue(red) > Color.green(red));
    }

    @Test
    public void withoutAnImageLayerTheEditorCloses() {
        // With no anchor there is no layer to edit, so the editor finishes as soon as it is set
        // up.
        state.setAnchor(null);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
