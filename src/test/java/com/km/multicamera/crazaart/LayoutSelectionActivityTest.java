/*
 * Checks that choosing a frame shape in LayoutSelectionActivity changes the collage the editor
 * shows. The editor's change-size button starts the picker. choose drives the picker's buttons,
 * and the result is handed back to the editor through receiveResult. On a plain collage, square
 * resizes the canvas in place, while landscape and portrait restart the editor with an orientation
 * extra. With a downloaded template, each shape switches to the matching style without a restart,
 * and picking the style already in use keeps the frame and layers unchanged. The screens share
 * their state through the CollageState singleton, which setUp resets.
 */
package com.km.multicamera.crazaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.RectF;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.collageedit.EditCollageScreen;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multicamera.k.Constants;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutSelectionActivityTest {
    private CollageState state;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built; emptyCollage then gives this test a blank singleton.
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
    }

    /**
     * Starts the picker with the intent the editor sent and taps shape unless it is 0, which means
     * Done alone. It returns the shadow so the caller can read the result code and intent the
     * picker set.
     */
    private ShadowActivity choose(Intent intent, int shape) {
        LayoutSelectionActivity activity = Robolectric.buildActivity(LayoutSelectionActivity.class, intent).setup().get();
        if (shape != 0) {
            activity.findViewById(shape).performClick();
        }
        activity.findViewById(R.id.layers_done).performClick();
        return shadowOf(activity);
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void theCollageIsLaidOutAgainInTheChosenShape() throws Exception {
        EditCollageScreen editor = Robolectric.buildActivity(EditCollageScreen.class).setup().get();
        // Runs the posted layout work so that getCanvasRect holds the editor's frame.
        shadowOf(Looper.getMainLooper()).idle();
        RectF full = state.getCanvasRect();
        assertTrue(full.toString(), full.height() > full.width());

        // square: the frame becomes the largest square in the portrait canvas
        editor.findViewById(R.id.imageview_change_size).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        ShadowActivity result = choose(picker, R.id.imageview_square);
        shadowOf(editor).receiveResult(picker, result.getResultCode(), result.getResultIntent());
        RectF square = state.getCanvasRect();
        // The square must be as wide as the portrait canvas, within half a pixel; for example, a
        // 300 wide canvas gives a 300 by 300 square.
        assertEquals(full.width(), square.width(), 0.5f);
        assertEquals(square.width(), square.height(), 0.5f);

        // landscape and then portrait do not fit the square canvas: the editor starts again turned
        int[] shapes = {R.id.imageview_landscape, R.id.imageview_portrait};
        // The expected extra_orientation values, paired index for index with shapes.
        int[] orientations = {2, 1};
        for (int i = 0; i < shapes.length; i++) {
            result = choose(picker, shapes[i]);
            // Passes RESULT_OK directly and reuses picker, the intent from the earlier change-size
            // tap.
            shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, result.getResultIntent());
            // A restart shows up as a newly started EditCollageScreen carrying the orientation
            // extra.
            Intent again = shadowOf(editor).getNextStartedActivity();
            assertEquals(EditCollageScreen.class.getName(), again.getComponent().getClassName());
            assertEquals(orientations[i], again.getIntExtra("extra_orientation", 0));
        }

        // a template: each chosen shape is laid out once from its style, the user's photo in its slot;
        // the shape in use again (tapped, or Done alone) leaves the frame and layers as they were
        for (int t = 0; t < 2; t++) {
            // Round t uses the template at list index t, and each round builds a fresh editor on
            // it.
            Template template = TemplateFixtures.chooseDownloaded(RuntimeEnvironment.getApplication(), t);
            String me = "file://" + LayerTestSupport.pictureFile("me.png", Color.MAGENTA);
            List<Object> objects = template.getStyles().get(0).getItems();
            ((ImageObjectTemplate) objects.get(objects.size() - 1)).setImagePath(me); // as the photo choice does
            editor = Robolectric.buildActivity(EditCollageScreen.class).setup().get();
            // choices and styles pair up: portrait gives style 0, landscape style 1 and square
            // style 2. A 0 choice is Done without a tap, which keeps the current style 1.
            int[] choices = {R.id.imageview_portrait, R.id.imageview_landscape, 0, R.id.imageview_landscape, R.id.imageview_square, R.id.imageview_portrait};
            int[] styles = {0, 1, 1, 1, 2, 0};
            for (int i = 0; i < styles.length; i++) {
                // Lets layout work finish before the frame and layers are copied.
                settle();
                // Copies are taken so the later comparison is not made against the live rect and
                // list.
                RectF before = new RectF(state.getCanvasRect());
                List<Object> layers = new ArrayList<>(state.getItems());
                editor.findViewById(R.id.imageview_change_size).performClick();
                picker = shadowOf(editor).getNextStartedActivity();
                result = choose(picker, choices[i]);
                shadowOf(editor).receiveResult(picker, result.getResultCode(), result.getResultIntent());
                settle();
                assertNull(shadowOf(editor).getNextStartedActivity()); // no restart
                // Index 0 repeats style 0, which the editor opened with. Indices 2 and 3 repeat
                // style 1 from index 1. In each of these cases the frame and the layer list must
                // be unchanged.
                if (i == 0 || styles[i] == styles[i - 1]) {
                    assertEquals(before, state.getCanvasRect());
                    assertEquals(layers, state.getItems());
                }
                TemplateStyle style = template.getStyles().get(styles[i]);
                RectF frame = state.getCanvasRect();
                // The frame's aspect is columns over rows; for example, a 3 by 4 style gives 0.75,
                // within 0.02.
                assertEquals((float) style.getColumnCount() / style.getRowCount(), frame.width() / frame.height(), 0.02f);
                assertEquals(style.getItems().size(), state.getItems().size());
                ImageObjectTemplate slot = (ImageObjectTemplate) style.getItems().get(style.getItems().size() - 1);
                ImageSticker photo = (ImageSticker) state.getItems().get(state.getItems().size() - 1);
                // One grid unit in pixels. Because the frame's aspect matches columns over rows,
                // the cells are square, so the same unit serves for y. For example, originX 0,
                // cropWidth 3 and a unit of 100 put the centre at left + 150.
                float column = frame.width() / style.getColumnCount();
                assertEquals(frame.left + column * (slot.getOriginX() + slot.getCropWidth()) / 2, photo.getCenterX(), 1f);
                assertEquals(frame.top + column * (slot.getOriginY() + slot.getCropHeight()) / 2, photo.getCenterY(), 1f);
                // A magenta pixel shows that the user's picture, not the template's, fills the
                // slot.
                assertEquals(Color.MAGENTA, photo.getBitmap().getPixel(1, 1));
                assertEquals(me, Constants.value); // the swap path a similar template takes
            }
        }
    }

    /**
     * Each round sleeps 20 ms of real time so work on other threads can post its results, then
     * advances the main looper by 100 ms; there are 20 rounds.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
