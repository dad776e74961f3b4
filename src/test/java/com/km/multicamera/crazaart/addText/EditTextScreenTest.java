/*
 * Drives EditTextScreen through adding a text layer and then editing it. open builds the screen,
 * in edit mode when the "mode" extra is true. type answers the InputTextActivity launch that the
 * screen makes with the given content. The seek bars and palettes then set the style. Done stores
 * the TextItem in the CollageState items. In edit mode the screen changes the state's anchor layer
 * in place.
 */
package com.km.multicamera.crazaart.addText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.textartlibnew.ArrayResources;
import com.km.textartlibnew.ViewIdResources;
import com.km.textartlibnew.editor.FontUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The text screen as the layer list opens it: add a text layer, then edit it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTextScreenTest {

    /**
     * Without the extra the screen adds a new layer; with "mode" true it edits the anchor, which
     * the caller must set first.
     */
    private EditTextScreen open(boolean editMode) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditTextScreen.class);
        if (editMode) {
            start.putExtra("mode", true);
        }
        EditTextScreen screen = Robolectric.buildActivity(EditTextScreen.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Expects the screen's latest started activity to be InputTextActivity and returns content as
     * its OK result, in the same form InputTextActivity uses.
     */
    private static void type(EditTextScreen screen, String text) {
        ShadowActivity shadow = shadowOf(screen);
        Intent input = shadow.getNextStartedActivity();
        assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
        shadow.receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", text));
    }

    private static SeekBar seek(EditTextScreen screen, int id) {
        return (SeekBar) screen.findViewById(id);
    }

    @Test
    public void addsAStyledTextLayerThenEditsIt() throws Exception {
        ManifestProviders.install();
        CollageState state = CollageState.getInstance();
        state.getItems().clear();
        // Clears the shared list so that the count after Done sees only this test's layer.
        state.setCanvasRect(new RectF(0, 0, 300, 400));

        // add: type, then font, colour, shadow, curve, opacity
        EditTextScreen screen = open(false);
        type(screen, "Happy birthday");
        LinearLayout fonts = (LinearLayout) screen.findViewById(ViewIdResources.view_fonts).findViewById(ViewIdResources.layout_items);
        // Child 1 is the second font, which is later compared with font_path[1].
        fonts.getChildAt(1).performClick();
        screen.findViewById(ViewIdResources.ll_text_color).performClick();
        // Runs the panel's posted layout before the touch at (1, 5) reaches the colour slider.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        screen.findViewById(ViewIdResources.colorSlider).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 5, 0));
        ViewGroup palette = (ViewGroup) screen.findViewById(ViewIdResources.view_colors).findViewById(ViewIdResources.layout_items);
        // Child 0 of the sixth palette entry is the swatch. Its view id is later compared with the
        // text colour.
        android.view.View swatch = ((ViewGroup) palette.getChildAt(5)).getChildAt(0);
        swatch.performClick();
        seek(screen, ViewIdResources.seekbar_blur).setProgress(6);
        seek(screen, ViewIdResources.seekbar_xoffset).setProgress(4);
        seek(screen, ViewIdResources.seekbar_yoffset).setProgress(2);
        // A progress of 450 reads back as curve 90, so the bar's value is offset by 360.
        seek(screen, ViewIdResources.seekbar_curve).setProgress(360 + 90);
        seek(screen, ViewIdResources.seekbar_opacity).setProgress(128);
        screen.onClickDone(null); // closes the open colour panel
        assertTrue(!screen.isFinishing());
        // The second Done finishes the screen and stores the layer.
        screen.onClickDone(null);
        assertTrue(screen.isFinishing());

        assertEquals(1, state.getItems().size());
        assertTrue(state.getItems().get(0) instanceof TextItem);
        assertTrue(state.getItems().get(0) instanceof com.km.multicamera.crazaart.addText.items.TextItem);
        TextItem layer = (TextItem) state.getItems().get(0);
        assertEquals("Happy birthday", layer.getText());
        String secondFont = screen.getResources().getStringArray(ArrayResources.font_path)[1];
        assertEquals(FontUtils.getTypeface(screen, secondFont), layer.getPaint().getTypeface());
        // The 0xFFFFFF mask compares RGB only; for example, id 0xFF00AA00 matches text colour
        // 0x8000AA00.
        assertEquals(swatch.getId() & 0xFFFFFF, layer.getTextView().getCurrentTextColor() & 0xFFFFFF);
        assertEquals(6f, layer.getShadowRadius(), 0f);
        assertEquals(4f, layer.getShadowDx(), 0f);
        assertEquals(2f, layer.getShadowDy(), 0f);
        assertEquals(90, layer.getCurve());
        assertEquals(128, layer.getOpacity());

        // the layer draws on the collage canvas
        Bitmap canvas = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(canvas));
        boolean drawn = false;
        // Both loops stop at the first non-zero pixel.
        for (int x = 0; x < canvas.getWidth() && !drawn; x++) {
            for (int y = 0; y < canvas.getHeight() && !drawn; y++) {
                drawn = canvas.getPixel(x, y) != 0;
            }
        }
        assertTrue(drawn);

        // edit: the panel opens with the layer's values, changes apply to it
        state.setAnchor(layer);
        EditTextScreen editor = open(true);
        // In edit mode, the seek bars open at the layer's stored values.
        assertEquals(128, seek(editor, ViewIdResources.seekbar_opacity).getProgress());
        assertEquals(6, seek(editor, ViewIdResources.seekbar_blur).getProgress());
        assertEquals(4, seek(editor, ViewIdResources.seekbar_xoffset).getProgress());
        assertEquals(2, seek(editor, ViewIdResources.seekbar_yoffset).getProgress());
        type(editor, "Happy new year");
        seek(editor, ViewIdResources.seekbar_opacity).setProgress(200);
        seek(editor, ViewIdResources.seekbar_blur).setProgress(10);
        editor.onClickDone(null);
        // Still one item: editing changes the existing layer and adds none.
        assertEquals(1, state.getItems().size());
        assertEquals("Happy new year", layer.getText());
        assertEquals(200, layer.getOpacity());
        assertEquals(10f, layer.getShadowRadius(), 0f);
        assertNotEquals(0, layer.getShadowColor());
    }
}
