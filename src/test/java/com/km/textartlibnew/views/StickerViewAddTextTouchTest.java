/*
 * Builds a text sticker view holding one text item at a known centre, then feeds it MotionEvents
 * through onTouchEvent and checks the item's centre, scale and rotation afterwards. Each test
 * plays a whole gesture from down to up. send turns x,y pairs into one event with one pointer per
 * pair. pointerAction packs a pointer index into a pointer-down or pointer-up action.
 */
package com.km.textartlibnew.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.km.textartlibnew.editor.TextArtItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multi-touch controller driven by real MotionEvents through the text sticker view. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewAddTextTouchTest {

    private StickerViewAddText view;
    private TextArtItem item;
    private long downTime;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        TextArtView textView = new TextArtView(context);
        textView.setText("Hello");
        view = new StickerViewAddText(context);
        item = new TextArtItem(100, 40, textView, context.getResources());
        item.setText("Hello");
        view.addItem(item);
        // The assertions below start from this centre, and touchBesideTheItemMovesNothing expects
        // it unchanged.
        item.relayout(context.getResources(), new int[]{100, 200}); // centre (150, 220)
        // Every event shares this down time and is stamped 10 ms after it, so the events carry no
        // timing between one another.
        downTime = 0;
    }

    /**
     * xy holds one x,y pair per pointer, and pointer i gets id i, so ids match indices. An odd
     * trailing value is dropped by the integer division.
     */
    private void send(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // The fixed arguments after the coordinates are meta state 0, button state 0, x and y
        // precision 1, device 0, edge flags 0, source 0 and flags 0. The event is recycled right
        // after dispatch, so the view must not hold on to it.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + 10, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * The index goes into the bits above ACTION_POINTER_INDEX_SHIFT (8). For example,
     * ACTION_POINTER_DOWN (5) with index 1 gives 5 | 256 = 261.
     */
    private static int pointerAction(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void oneFingerDragsTheItem() {
        // The press lands on the centre (150, 220). The move by (+20, +30) must carry the centre
        // to (170, 250), and one finger must leave the scale at 1.
        send(MotionEvent.ACTION_DOWN, 150, 220);
        send(MotionEvent.ACTION_MOVE, 170, 250);
        send(MotionEvent.ACTION_UP, 170, 250);
        assertEquals(170f, item.getCenterX(), 0.01f);
        assertEquals(250f, item.getCenterY(), 0.01f);
        assertEquals(1f, item.getScaleX(), 0.001f);
    }

    @Test
    public void twoFingersPinchAndTurnTheItem() {
        // The fingers at x 130 and 170 are 40 apart, and their midpoint (150, 220) is the item's
        // centre.
        send(MotionEvent.ACTION_DOWN, 130, 220);
        send(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), 130, 220, 170, 220);
        // The span goes from 40 to 80, giving scale 2. The line between the fingers stays
        // horizontal, so rotation stays 0.
        send(MotionEvent.ACTION_MOVE, 110, 220, 190, 220); // fingers twice as far apart
        assertEquals(2f, item.getScaleX(), 0.001f);
        assertEquals(2f, item.getScaleY(), 0.001f);
        assertEquals(0f, item.getRotation(), 0.001f);

        // From y 180 to 260 the span is still 80, and the line turns from horizontal to vertical,
        // which is π/2 radians. The midpoint is still (150, 220), so the centre must not move.
        send(MotionEvent.ACTION_MOVE, 150, 180, 150, 260); // same span, turned a quarter
        assertEquals(2f, item.getScaleX(), 0.001f);
        assertEquals(Math.PI / 2, item.getRotation(), 0.001);
        assertEquals(150f, item.getCenterX(), 0.01f);
        assertEquals(220f, item.getCenterY(), 0.01f);
        send(pointerAction(MotionEvent.ACTION_POINTER_UP, 1), 150, 180, 150, 260);
        send(MotionEvent.ACTION_UP, 150, 180);

        // y 300 is 80 below the centre. The drag only moves the item if the touch counts as a hit
        // after the scale and the quarter turn.
        send(MotionEvent.ACTION_DOWN, 150, 300); // on the lower end of the now upright text
        send(MotionEvent.ACTION_MOVE, 160, 300);
        send(MotionEvent.ACTION_UP, 160, 300);
        assertEquals(160f, item.getCenterX(), 0.01f);
    }

    @Test
    public void touchBesideTheItemMovesNothing() {
        // (300, 20) is far from the centre (150, 220), so the drag that follows must leave the
        // item where it is.
        send(MotionEvent.ACTION_DOWN, 300, 20);
        send(MotionEvent.ACTION_MOVE, 280, 60);
        send(MotionEvent.ACTION_UP, 280, 60);
        assertEquals(150f, item.getCenterX(), 0.01f);
        assertEquals(220f, item.getCenterY(), 0.01f);
    }
}
