package com.km.multicamera.crazaart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class LayoutSelectionActivityTest {
    private CollageState state;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
    }

    private ShadowActivity choose(int shape) {
        LayoutSelectionActivity activity = Robolectric.buildActivity(LayoutSelectionActivity.class).setup().get();
        activity.findViewById(shape).performClick();
        activity.findViewById(R.id.layers_done).performClick();
        return shadowOf(activity);
    }

    @Test
    public void eachShapeIsReportedToTheCollageEditor() {
        int[] shapes = {R.id.imageview_portrait, R.id.imageview_landscape, R.id.imageview_square};
        for (int i = 0; i < shapes.length; i++) {
            ShadowActivity result = choose(shapes[i]);
            assertEquals(Activity.RESULT_OK, result.getResultCode());
            assertEquals(i, result.getResultIntent().getIntExtra("layoutsizeselected", -1));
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

        ShadowActivity result = choose(R.id.imageview_square);
        assertEquals(2, result.getResultIntent().getIntExtra("layoutsizeselected", -1));
        assertSame(portrait, state.getTemplateStyle());
    }
}
