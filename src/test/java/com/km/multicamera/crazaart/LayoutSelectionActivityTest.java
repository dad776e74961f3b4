package com.km.multicamera.crazaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.RectF;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.collageedit.EditCollageScreen;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class LayoutSelectionActivityTest {
    private CollageState state;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
    }

    private ShadowActivity choose(Intent intent, int shape) {
        LayoutSelectionActivity activity = Robolectric.buildActivity(LayoutSelectionActivity.class, intent).setup().get();
        activity.findViewById(shape).performClick();
        activity.findViewById(R.id.layers_done).performClick();
        return shadowOf(activity);
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void theCollageIsLaidOutAgainInTheChosenShape() {
        EditCollageScreen editor = Robolectric.buildActivity(EditCollageScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RectF full = state.getCanvasRect();
        assertTrue(full.toString(), full.height() > full.width());

        // square: the frame becomes the largest square in the portrait canvas
        editor.findViewById(R.id.imageview_change_size).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        ShadowActivity result = choose(picker, R.id.imageview_square);
        shadowOf(editor).receiveResult(picker, result.getResultCode(), result.getResultIntent());
        RectF square = state.getCanvasRect();
        assertEquals(full.width(), square.width(), 0.5f);
        assertEquals(square.width(), square.height(), 0.5f);

        // landscape and then portrait do not fit the square canvas: the editor starts again turned
        int[] shapes = {R.id.imageview_landscape, R.id.imageview_portrait};
        int[] orientations = {2, 1};
        for (int i = 0; i < shapes.length; i++) {
            result = choose(picker, shapes[i]);
            shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, result.getResultIntent());
            Intent again = shadowOf(editor).getNextStartedActivity();
            assertEquals(EditCollageScreen.class.getName(), again.getComponent().getClassName());
            assertEquals(orientations[i], again.getIntExtra("extra_orientation", 0));
        }
    }

    @Test
    public void aTemplateWithOnlyItsPortraitStyleTakesTheSquareAsACanvasSize() {
        TemplateStyle portrait = new TemplateStyle();
        portrait.setBackgroundPath("file:///android_asset/none.png");
        Template template = new Template();
        template.addStyle(portrait);
        state.setTemplate(template);
        state.setTemplateStyle(portrait);
        state.setCanvasRect(new RectF(0, 0, 300, 300));

        ShadowActivity result = choose(new Intent(), R.id.imageview_square);
        assertEquals(2, result.getResultIntent().getIntExtra("layoutsizeselected", -1));
        assertSame(portrait, state.getTemplateStyle());
    }
}
