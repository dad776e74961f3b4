/*
 * Prepares the shared state and inputs that the layer screen tests start from. It resets the
 * CollageState singleton to a blank portrait canvas. It builds image layers and picture files of
 * known colours, so tests can check pixels afterwards. It also replays a one-finger drag on a
 * view. Tests call emptyCollage first, because the singleton keeps whatever an earlier test or
 * screen left in it.
 */
package com.km.multicamera.crazaart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;

import org.robolectric.RuntimeEnvironment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Shared set-up of the layer screens' tests: an empty collage with a frame, and image layers. */
public final class LayerTestSupport {
    private LayerTestSupport() {}

    /**
     * Clears everything an earlier test may have left in the singleton: layers, anchor, template
     * and style, and the saved and locked flags. The 300 by 400 rect gives a portrait canvas.
     */
    public static CollageState emptyCollage() {
        CollageState state = CollageState.getInstance();
        state.getItems().clear();
        state.setAnchor(null);
        state.setTemplate(null);
        state.setTemplateStyle(null);
        state.setCanvasRect(new RectF(0, 0, 300, 400));
        state.setSaved(false);
        state.setLocked(false);
        return state;
    }

    /** A layer of the given colours (left half, right half) placed in the given rect. */
    public static ImageSticker layer(int left, int right, RectF rect) {
        // The bitmap is split at column 10: x 0 to 9 take left and x 10 to 19 take right, so the
        // two halves can be told apart in pixels.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, x < 10 ? left : right);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ImageSticker sticker = new ImageSticker(bitmap, res);
        // Scales and places the sticker inside rect, using the application's resources.
        sticker.fitToBounds(res, rect);
        return sticker;
    }

    public static ImageSticker layer(int color) {
        // A one-colour layer in a fixed 100 by 100 square whose top-left corner is at (20, 20).
        return layer(color, color, new RectF(20, 20, 120, 120));
    }

    /**
     * Compares only red, green and blue, so alpha is ignored; for example, 0x80808080 counts as
     * gray.
     */
    public static boolean isGray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    /** A picture file of one colour, as a picked photo or a saved cut-out. */
    public static String pictureFile(String name, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** One finger dragged from (x, y) by (dx, dy). */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Uses four points: the start, halfway, the end, and the end again for the up event. For
        // example, x 10 and dx 40 give 10, 30, 50 and 50.
        float[][] steps = {{x, y}, {x + dx / 2, y + dy / 2}, {x + dx, y + dy}, {x + dx, y + dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            // All events share down time t and are spaced 20 ms apart in event time.
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], steps[i][0], steps[i][1], 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched.
            event.recycle();
        }
    }
}
