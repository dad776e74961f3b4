/*
 * Tests the drawing library's ColorPickerDialog on a fixed 360 by 640 dp screen. Each test builds
 * the dialog through open, which records every colour and brush the listeners report in the colors
 * and brushes lists. Taps on the hue bar, saturation-brightness square, alpha strip, brush rows
 * and size bar are checked against the reported colour and Brush and against the PreviewCanvas
 * bitmap. Later tests run touch events through brushes directly onto bitmaps. Each brush must mark
 * the finger's path, draw nowhere far from it and differ from the others.
 */
package com.km.drawonphotolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brush.BlurBrush;
import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.FlowerBrush;
import com.km.drawonphotolib.brush.PenBrush;
import com.km.drawonphotolib.brush.SprayBrush;
import com.km.drawonphotolib.brush.SprayBrush2;
import com.km.drawonphotolib.brush.StampBrush;
import com.km.drawonphotolib.brush.StarBrush;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.brushstyles.PreviewCanvas;
import com.km.drawonphotolib.brushstyles.SelectionPrefs;
import com.km.drawonphotolib.shape.StrokeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ColorPickerDialogTest {
    /**
     * Colours from onColorSelected, oldest first; JUnit makes a new test instance per test, so
     * each test starts empty.
     */
    private final List<Integer> colors = new ArrayList<>();
    /**
     * Brushes from onDrawingObjectSet, oldest first; pickBrush and the tests read entries by
     * position.
     */
    private final List<Object> brushes = new ArrayList<>();
    /**
     * The dialog from the latest open call, checked for isShowing.
     */
    private ColorPickerDialog picker;

    /** Opens the picker the way the mirror screen does: its view added to the screen's layout. */
    private View open(int color) {
        // Passing null for lastBrush opens the picker with no earlier brush settings.
        return open(color, null);
    }

    private View open(int color, StrokeParams lastBrush) {
        // A plain Activity is enough as host, because the picker's view is put in its own
        // RelativeLayout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout colorLayout = new RelativeLayout(activity);
        activity.setContentView(colorLayout);
        ColorPickerDialog.ColorPickerListener colorListener = new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(ColorPickerDialog dialog, int c) {
                colors.add(c);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }
        };
        DrawingObjectListener brushListener = new DrawingObjectListener() {
            @Override
            public void onDrawingObjectSet(Object brush) {
                brushes.add(brush);
            }
        };
        picker = new ColorPickerDialog(activity, color, true, colorListener, brushListener, lastBrush);
        colorLayout.addView(picker.getView());
        picker.show();
        // Idling the main looper for 100 ms lets the layout run, so views have measured sizes for
        // the tap coordinates used by the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker.getView();
    }

    /**
     * A down and an up at the same point with zero times act as one tap, in the touched view's own
     * coordinates.
     */
    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the brush button at index of the picker's row (1..3) and confirms. */
    private Brush pickBrush(View root, int row, int index) {
        // Rows 1 to 3 map to indexes 0 to 2 of this array, so any other row throws
        // ArrayIndexOutOfBoundsException.
        int[] rows = {IdResources.linearLayout_natural1, IdResources.linearLayout_natural2, IdResources.linearLayout_natural3};
        ((ViewGroup) root.findViewById(rows[row - 1])).getChildAt(index).performClick();
        ((PreviewCanvas) root.findViewById(IdResources.preview)).getResultBitmap(); // the preview the user sees
        // Confirming reports the brush to the listener, so the newest entry in brushes is taken as
        // the picked one; an empty list makes get(-1) throw.
        root.findViewById(IdResources.imageYes).performClick();
        return (Brush) brushes.get(brushes.size() - 1);
    }

    @Test
    public void pickColourBrushSizeAndOpacity() {
        View root = open(Color.RED);
        assertTrue(picker.isShowing());
        View hue = root.findViewById(IdResources.ambilwarna_viewHue);
        View square = root.findViewById(IdResources.ambilwarna_viewSatBri);
        View alpha = root.findViewById(IdResources.ambilwarna_alphaCheckered);
        // A non-zero height shows the layout has run, which the tap positions below depend on.
        assertTrue(hue.getMeasuredHeight() > 0);

        ((ViewGroup) root.findViewById(IdResources.linearLayout_natural1)).getChildAt(1).performClick(); // pen
        touch(hue, 5, hue.getMeasuredHeight() / 3f);                       // hue 240: blue
        touch(square, square.getMeasuredWidth() / 2f, square.getMeasuredHeight() / 4f); // s 0.5, v 0.75
        touch(alpha, 5, alpha.getMeasuredHeight() * 0.4f);                 // alpha 153
        ((SeekBar) root.findViewById(IdResources.seekbar_size)).setProgress(20);

        PreviewCanvas preview = root.findViewById(IdResources.preview);
        Bitmap shown = preview.getResultBitmap();
        root.findViewById(IdResources.imageYes).performClick();

        assertFalse(picker.isShowing());
        assertEquals(1, colors.size());
        // The taps give hue 240, saturation 0.5, value 0.75 and alpha 255 × 0.6 = 153. Blue is
        // then 0.75 × 255 ≈ 191, and red and green are 0.375 × 255 ≈ 96, each within 2.
        int color = colors.get(0);
        assertEquals(153, Color.alpha(color));
        assertEquals(96, Color.red(color), 2);
        assertEquals(96, Color.green(color), 2);
        assertEquals(191, Color.blue(color), 2);
        Brush brush = (Brush) brushes.get(0);
        assertTrue(brush instanceof PenBrush);
        assertEquals(BrushStyles.PEN, brush.getBrushType());
        assertEquals(color, brush.getColor());
        assertEquals(20, brush.getStrokeWidth());
        assertEquals(153, brush.getAlpha());
        // The selected drawable of the pen button is what SelectionPrefs keeps as the current
        // selection.
        assertEquals(DrawableResources.draw_on_photo_lib_btn_brush_1_selected, SelectionPrefs.getSelection(root.getContext()));

        // the preview shows a blue stroke on its white ground
        int blue = 0;
        // Counts preview pixels whose saturation is above 0.2 and whose hue is within 3 of 240.
        // The white ground has saturation 0 and never counts, so the more than 200 counted pixels
        // come from the stroke.
        float[] hsv = new float[3];
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                Color.colorToHSV(shown.getPixel(x, y), hsv);
                if (hsv[1] > 0.2f && Math.abs(hsv[0] - 240) < 3) blue++;
            }
        }
        assertTrue("blue pixels in the preview: " + blue, blue > 200);
    }

    @Test
    public void everyBrushCarriesItsTypeAndThePickedValues() {
        View root = open(0x80336699);
        ((SeekBar) root.findViewById(IdResources.seekbar_size)).setProgress(12);
        // Expected brush type for each button, by row and position from left.
        int[][] types = {
                {BrushStyles.DASHED, BrushStyles.PEN, BrushStyles.BLUR, BrushStyles.INNER_BLUR, BrushStyles.OUTER_BLUR, BrushStyles.SOLID_BLUR},
                {BrushStyles.STAMP, BrushStyles.SMOOTH, BrushStyles.BLUR2, BrushStyles.GRADIENT, BrushStyles.DASH, BrushStyles.PEN2},
                {BrushStyles.MULTI_STROKE, BrushStyles.JITTER, BrushStyles.STAR, BrushStyles.FLOWER, BrushStyles.SPRAY2, BrushStyles.SPRAY}};
        for (int row = 1; row <= 3; row++) {
            for (int i = 0; i < 6; i++) {
                Brush brush = pickBrush(root, row, i);
                int type = types[row - 1][i];
                assertEquals("type of " + brush, type, brush.getBrushType());
                if (type == BrushStyles.STAR || type == BrushStyles.FLOWER || type == BrushStyles.SPRAY2) {
                    continue; // these draw in their own colours and sizes
                }
                // The other brushes must carry the full ARGB colour, size 12 from the seek bar and
                // alpha 0x80 = 128, taken from the colour's top byte.
                assertEquals("colour of " + brush, 0x80336699, brush.getColor());
                assertEquals("size of " + brush, 12, brush.getStrokeWidth());
                assertEquals("opacity of " + brush, 0x80, brush.getAlpha());
            }
        }
    }

    @Test
    public void reopenedWithTheLastBrushSettingsPicksThatBrush() {
        StrokeParams last = new StrokeParams(); // as the mirror screen keeps them
        // The assertions below show that startY holds the brush type and size holds the seek bar
        // size; endX and startX are set to the colour and 255.
        last.setStartY(BrushStyles.SPRAY_2);
        last.setEndX(Color.GREEN);
        last.setSize(8);
        last.setStartX(255);
        View root = open(Color.GREEN, last);
        // Confirming without any other tap must give the brush stored in last, a SprayBrush2, with
        // the seek bar showing 8.
        root.findViewById(IdResources.imageYes).performClick();
        Brush brush = (Brush) brushes.get(0);
        assertTrue(brush instanceof SprayBrush2);
        assertEquals(BrushStyles.SPRAY_2, brush.getBrushType());
        assertEquals(8, ((SeekBar) root.findViewById(IdResources.seekbar_size)).getProgress());
    }

    @Test
    public void fixedShapeBrushShowsItsShapeCentred() {
        View root = open(Color.BLACK);
        ((ViewGroup) root.findViewById(IdResources.linearLayout_natural3)).getChildAt(4).performClick(); // spray 2: triangle
        Bitmap shown = ((PreviewCanvas) root.findViewById(IdResources.preview)).getResultBitmap();
        // Bounding box of non-white pixels. left and top start past the far edges and right and
        // bottom at -1, so an empty preview leaves right at -1 and fails the check below.
        int left = shown.getWidth(), right = -1, top = shown.getHeight(), bottom = -1;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                if (shown.getPixel(x, y) != Color.WHITE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue(right > left);
        // The shape counts as centred when each opposite margin matches within 2 pixels; width 200
        // with left 60 needs right near 139, since 200 − 1 − 139 = 60.
        assertEquals(shown.getWidth() - 1 - right, left, 2);
        assertEquals(shown.getHeight() - 1 - bottom, top, 2);
    }

    @Test
    public void eachBrushDrawsItsOwnStrokeAlongTheFinger() {
        View root = open(Color.rgb(200, 30, 30));
        // Four buttons are tapped in turn on the same open picker; the classes in expected follow
        // the same order.
        Brush[] picked = {pickBrush(root, 1, 2), pickBrush(root, 3, 5), pickBrush(root, 2, 0), pickBrush(root, 1, 1)};
        Class<?>[] expected = {BlurBrush.class, SprayBrush.class, StampBrush.class, PenBrush.class};
        Bitmap[] drawn = new Bitmap[picked.length];
        for (int b = 0; b < picked.length; b++) {
            assertEquals(expected[b], picked[b].getClass());
            Brush brush = picked[b];
            // The finger moves right along y = 100 from x = 40 to 260 in 20-pixel steps before
            // lifting.
            brush.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
            for (int x = 60; x <= 260; x += 20) {
                brush.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0));
            }
            brush.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 260, 100, 0));
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            brush.draw(new Canvas(bitmap));
            drawn[b] = bitmap;

            int marked = 0;
            // Probes the 11 points x = 40, 60, …, 240 on the line. At least 9 must have a non-zero
            // pixel within 6 pixels, so a brush may leave small gaps.
            for (int x = 40; x <= 240; x += 20) {
                if (changedNear(bitmap, x, 100, 6)) marked++;
            }
            assertTrue(brush + " marks the finger's path: " + marked + " of 11", marked >= 9);
            // Every pixel more than 40 pixels above or below the line must stay 0, fully
            // transparent.
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 200; y++) {
                    if (Math.abs(y - 100) > 40) assertEquals(brush + " at " + x + "," + y, 0, bitmap.getPixel(x, y));
                }
            }
        }
        // Each pair is compared once, six pairs for four brushes, and no two brushes may produce
        // identical bitmaps.
        for (int a = 0; a < drawn.length; a++) {
            for (int b = a + 1; b < drawn.length; b++) {
                assertFalse(expected[a].getSimpleName() + " and " + expected[b].getSimpleName() + " draw alike", drawn[a].sameAs(drawn[b]));
            }
        }
    }

    @Test
    public void everyTapOfAShapeBrushLeavesAShape() {
        Bitmap empty = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // New brushes are made in each of ten rounds, so a first tap that only sometimes leaves
        // nothing would show up.
        for (int i = 0; i < 10; i++) {
            Brush[] brushes = {new StarBrush(320, 320), new FlowerBrush(320, 320), new SprayBrush2()};
            for (Brush brush : brushes) {
                brush.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
                Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
                brush.draw(new Canvas(bitmap));
                assertFalse(brush + " left no shape at tap " + i, bitmap.sameAs(empty));
            }
        }
    }

    /**
     * True once any pixel in the square of side 2r + 1 around (cx, cy) is non-zero; for r = 6 that
     * is 13 by 13. The square must lie inside the bitmap, since getPixel throws outside it.
     */
    private static boolean changedNear(Bitmap bitmap, int cx, int cy, int r) {
        for (int x = cx - r; x <= cx + r; x++) {
            for (int y = cy - r; y <= cy + r; y++) {
                if (bitmap.getPixel(x, y) != 0) return true;
            }
        }
        return false;
    }
}
