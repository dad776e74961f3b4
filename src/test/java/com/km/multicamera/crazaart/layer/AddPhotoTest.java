package com.km.multicamera.crazaart.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.LayerTestSupport;
import com.km.multicamera.crazaart.addimage.EditCollageAddImageScreen;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPhotoTest {
    private CollageState state;
    private LayerListActivity activity;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
        // One layer exists from the start, so every count below begins at 1.
        state.getItems().add(LayerTestSupport.layer(Color.RED));
        activity = Robolectric.buildActivity(LayerListActivity.class, new Intent()).setup().get();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
    }

    /** Add photo, answer the dialog, pick a photo of the given colour: returns what started next. */
    private Intent addPhoto(int button, int color) throws Exception {
        // Clicks add photo, then clicks the requested dialog button on the newest dialog.
        activity.findViewById(R.id.layers_add_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the dialog's click handler run and start the picker before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The file name carries the colour, so each colour gets its own picture file.
        Uri photo = Uri.fromFile(new File(LayerTestSupport.pictureFile("photo" + color + ".png", color)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // Returns the activity started after the photo result, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPhotoBecomesTheBackgroundAndASecondOneReplacesIt() throws Exception {
        addPhoto(DialogInterface.BUTTON_POSITIVE, Color.MAGENTA);
        // The background is added at index 0 beside the red layer, which makes 2 items.
        assertEquals(2, state.getItems().size());
        ImageSticker background = (ImageSticker) state.getItems().get(0);
        assertTrue(background.isEditable());
        assertEquals(Color.MAGENTA, background.getBitmap().getPixel(5, 5));

        addPhoto(DialogInterface.BUTTON_POSITIVE, Color.CYAN);
        // A second positive pick replaces the background at index 0 instead of adding one, so the
        // count stays at 2.
        assertEquals(2, state.getItems().size());
        assertEquals(Color.CYAN, ((ImageSticker) state.getItems().get(0)).getBitmap().getPixel(5, 5));
    }

    @Test
    public void aPhotoBecomesAMovableStickerUnlessTheUserBacksOut() throws Exception {
        Intent next = addPhoto(DialogInterface.BUTTON_NEGATIVE, Color.BLUE);
        // With the negative answer the photo is not added here but handed on to
        // EditCollageAddImageScreen.
        assertEquals(EditCollageAddImageScreen.class.getName(), next.getComponent().getClassName());

        EditCollageAddImageScreen screen = Robolectric.buildActivity(EditCollageAddImageScreen.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Building the screen appends the sticker after the red layer, at index 1.
        assertEquals(2, state.getItems().size());
        ImageSticker sticker = (ImageSticker) state.getItems().get(1);
        float x = sticker.getCenterX();
        float y = sticker.getCenterY();
        // A drag by (40, 30) moves the sticker's centre by the same amount, to within a pixel.
        LayerTestSupport.drag(screen.findViewById(R.id.sticker), x, y, 40, 30);
        assertEquals(x + 40, sticker.getCenterX(), 1f);
        assertEquals(y + 30, sticker.getCenterY(), 1f);
        screen.findViewById(R.id.layers_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, state.getItems().size());

        // Reopening with the same intent appends another sticker, making 3 items. Backing out
        // removes only that sticker and leaves no null slot in the list.
        EditCollageAddImageScreen again = Robolectric.buildActivity(EditCollageAddImageScreen.class, next).setup().get();
        assertEquals(3, state.getItems().size());
        again.onBackPressed();
        assertEquals(2, state.getItems().size());
        assertFalse(state.getItems().contains(null));
    }
}
