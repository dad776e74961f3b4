/*
 * Drives DrawingActivity under Robolectric with native graphics, using synthetic touches and
 * button clicks, and checks what ends up in the CollageState. setUp installs the manifest
 * providers and takes an empty collage from LayerTestSupport. The activity's strokes are then read
 * back from that same state, whose first item is a DrawingLayer. One test follows colour, size,
 * strokes, undo and redo through to the rendered layer. The other checks that finishing with no
 * strokes adds nothing.
 */
package com.km.multicamera.crazaart.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.km.multicamera.ManifestProviders;
import com.km.multicamera.crazaart.LayerTestSupport;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {
    /**
     * The collage the activity writes into; the assertions read its items and its saved flag back
     * from here.
     */
    private CollageState state;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
    }

    /**
     * Sends one single-pointer event with both the down time and the event time set to now, then
     * recycles it once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One horizontal stroke at height y from x 20 to x 100, made of a down, two moves and an up;
     * the undo-stack counts below show that each such gesture is recorded as one entry.
     */
    private static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 20, y);
        touch(view, MotionEvent.ACTION_MOVE, 60, y);
        touch(view, MotionEvent.ACTION_MOVE, 100, y);
        touch(view, MotionEvent.ACTION_UP, 100, y);
    }

    @Test
    public void colourSizeStrokesAndUndoRedoBecomeALayer() throws Exception {
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View drawing = activity.findViewById(R.id.drawingview);

        // a hue from the colour slider fills the palette with its shades; pick the first shade
        activity.findViewById(R.id.layers_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View slider = activity.findViewById(R.id.colorSlider);
        // Touching at 0.66 of the slider's width picks a hue, and the palette must hold shade rows
        // for it before the first shade is read.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.66f, 5);
        ViewGroup palette = activity.findViewById(R.id.layout_items);
        assertTrue(palette.getChildCount() > 0);
        View shade = ((ViewGroup) palette.getChildAt(0)).getChildAt(0);
        shade.performClick();
        // The shade's view id is later compared with the stroke colour, so the palette gives each
        // shade its colour value as its id.
        int colour = shade.getId();
        ((SeekBar) activity.findViewById(R.id.seekbar_size)).setProgress(30);

        stroke(drawing, 50);
        stroke(drawing, 150);
        // Both strokes land in the same layer, the first item of the state; the first entry has
        // the picked colour and size 30.
        DrawingLayer layer = (DrawingLayer) state.getItems().get(0);
        assertEquals(2, layer.getUndoStack().size());
        assertEquals(colour, layer.getUndoStack().get(0).getColor());
        assertEquals(30, layer.getUndoStack().get(0).getSize());

        activity.findViewById(R.id.layers_undo).performClick();
        assertEquals(1, layer.getUndoStack().size());
        activity.findViewById(R.id.layers_redo).performClick();
        assertEquals(2, layer.getUndoStack().size());
        // a new stroke after an undo leaves nothing to redo
        activity.findViewById(R.id.layers_undo).performClick();
        // After the undo the stack holds 1 entry, the new stroke brings it back to 2 and empties
        // the redo list, so the redo that follows leaves it at 2.
        stroke(drawing, 150);
        activity.findViewById(R.id.layers_redo).performClick();
        assertEquals(2, layer.getUndoStack().size());

        // a shade from the saturation bar applies to the next stroke
        View bar = activity.findViewById(R.id.svbar);
        // At 0.9 of the saturation bar's width the shade differs from the palette colour; it is
        // read from the third stroke, at index 2.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.9f, 5);
        stroke(drawing, 250);
        int dark = layer.getUndoStack().get(2).getColor();
        assertNotEquals(colour, dark);

        activity.findViewById(R.id.layers_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, state.getItems().size());
        assertTrue(state.isSaved());
        // The layer is rendered on 300 by 400. Pixel (60, 50) lies on the first stroke and (60,
        // 250) on the dark one, while (60, 100) falls between the strokes at 50 and 150 (each 30
        // wide) and stays transparent.
        Bitmap out = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out));
        assertEquals(colour, out.getPixel(60, 50));
        assertEquals(dark, out.getPixel(60, 250));
        assertEquals(0, out.getPixel(60, 100));
    }

    @Test
    public void anEmptyDrawingIsNotKept() {
        // Done pressed straight after setup, with no strokes, leaves the collage with no items.
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class).setup().get();
        activity.findViewById(R.id.layers_done).performClick();
        assertTrue(state.getItems().isEmpty());
        assertFalse(activity.isChangingConfigurations());
    }
}
