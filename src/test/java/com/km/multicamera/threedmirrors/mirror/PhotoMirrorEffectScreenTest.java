/*
 * Opens PhotoMirrorEffectScreen on a one-colour photo, on a fixed 360 by 640 dp mdpi screen. It
 * reads back pixels of the drawn mirror view to check the frame shapes, the filter strip,
 * stickers, and drawing with undo and redo. open() writes the photo as a PNG to the cache
 * directory and sets the static croppedImage path before building the activity, so it has to come
 * before the other helpers. at() samples by fractions of the square centred in the view, so the
 * sample points hold for any view aspect. The sticker checks are shared with
 * PhotoMirror2DEffectScreenTest.
 */
package com.km.multicamera.threedmirrors.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.drawonphotolib.IdResources;
import com.km.multicamera.ManifestProviders;
import com.km.multicamera.twodmirrors.PhotoMirror2DEffectScreenTest;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhotoMirrorEffectScreenTest {
    /**
     * TEAL is the border colour of the first frame and PURPLE that of the second; ORANGE and CYAN
     * are photo colours.
     */
    static final int TEAL = Color.rgb(32, 96, 112), PURPLE = Color.rgb(96, 40, 112);
    static final int ORANGE = Color.rgb(255, 128, 0), CYAN = Color.rgb(0, 200, 220);

    PhotoMirrorEffectScreen screen;
    View mirror;

    static void idle() {
        // Advances the main looper by 50 ms, so delayed posts run as well as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the screen as MainActivity does after the cropper, with a one-colour photo. */
    void open(int colour) throws Exception {
        ManifestProviders.install();
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + colour + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // croppedImage is a static field, so the activity built next opens the file just written.
        PhotoMirrorEffectScreen.croppedImage = f.getPath();
        screen = Robolectric.buildActivity(PhotoMirrorEffectScreen.class).setup().get();
        idle();
        mirror = screen.findViewById(R.id.mirrorView);
    }

    /** The colour at a point of the square frame, given as fractions of its side. */
    int at(float fx, float fy) {
        Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new Canvas(shown));
        int side = Math.min(mirror.getWidth(), mirror.getHeight());
        // For example, on a 360 by 500 view the side is 360 and the square starts at y 70, so
        // (0.5, 0.5) reads pixel (180, 250).
        return shown.getPixel((int) ((mirror.getWidth() - side) / 2 + fx * side), (int) ((mirror.getHeight() - side) / 2 + fy * side));
    }

    void frame(int item) {
        // Opens the frame chooser, then picks the child at position item in textureLayout.
        screen.findViewById(R.id.imagrView_3DMirror).performClick();
        ((ViewGroup) screen.findViewById(R.id.textureLayout)).getChildAt(item).performClick();
        idle();
    }

    @Test
    public void photoInTheFrameShapes_changeFrame() throws Exception {
        open(ORANGE);
        assertEquals(ORANGE, at(0.27f, 0.5f));      // inside the left card of the first frame
        assertEquals(ORANGE, at(0.72f, 0.5f));      // the right card
        assertEquals(TEAL, at(0.5f, 0.5f));         // the frame between them
        assertEquals(TEAL, at(0.75f, 0.15f));
        frame(1);                                   // four squares
        assertEquals(ORANGE, at(0.75f, 0.15f));
        assertEquals(ORANGE, at(0.25f, 0.75f));
        assertEquals(PURPLE, at(0.5f, 0.5f));

        // A second screen on a cyan photo checks switching to four squares and back to the first
        // frame.
        open(CYAN);
        frame(1);
        assertEquals(CYAN, at(0.75f, 0.75f));
        frame(0);
        assertEquals(CYAN, at(0.27f, 0.5f));
        assertEquals(TEAL, at(0.75f, 0.15f));
    }

    @Test
    public void filterFromTheStrip() throws Exception {
        open(ORANGE);
        screen.findViewById(R.id.imageView_Filter).performClick();
        idle();
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrlView)).getChildAt(0);
        // The strip holds 68 filter entries, and the clickable view of each is its child at index
        // 0.
        assertEquals(68, strip.getChildCount());
        ((ViewGroup) strip.getChildAt(8)).getChildAt(0).performClick();   // Invert
        int inverted = at(0.27f, 0.5f);
        // Inverting ORANGE (255, 128, 0) gives (0, 127, 255), while the teal frame is left
        // unfiltered.
        assertEquals(Color.rgb(0, 127, 255), inverted);
        assertEquals(TEAL, at(0.5f, 0.5f));
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();   // Original
        assertEquals(ORANGE, at(0.27f, 0.5f));
        frame(1);
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();   // Sepia
        int sepia = at(0.75f, 0.15f);
        // Sepia on the four-square frame must give red above green above blue; the hex colour is
        // the failure message.
        assertTrue(Integer.toHexString(sepia), Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
    }

    @Test
    public void stickersInTheFrameAndSaved_drawAndUndo() throws Exception {
        open(ORANGE);
        PhotoMirror2DEffectScreenTest.pickStickers(screen);
        Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new Canvas(shown));
        PhotoMirror2DEffectScreenTest.assertStickers(shown, mirror);
        // The same sticker check runs on the saved image.
        PhotoMirror2DEffectScreenTest.assertStickers(PhotoMirror2DEffectScreenTest.save(screen), mirror);

        screen.findViewById(R.id.textView_draw).performClick();
        idle();
        View picker = screen.findViewById(R.id.colorRelative);
        ((ViewGroup) picker.findViewById(IdResources.linearLayout_natural1)).getChildAt(1).performClick();   // pen
        picker.findViewById(IdResources.imageYes).performClick();
        // y lies 0.4 of the width above the middle. With the square centred and its side equal to
        // the width, that is 0.1 of the side below its top, which is the point at(0.5, 0.1) reads.
        float y = mirror.getHeight() / 2f - mirror.getWidth() * 0.4f;    // across the frame above the cards
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, mirror.getWidth() - 20, y, 0));
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, mirror.getWidth() - 20, y, 0));
        // The line covers the teal point; undo clears it and redo restores it.
        assertTrue(TEAL != at(0.5f, 0.1f));
        screen.findViewById(R.id.imageViewUndoClick).performClick();
        assertEquals(TEAL, at(0.5f, 0.1f));
        screen.findViewById(R.id.imageViewRedoClick).performClick();
        assertTrue(TEAL != at(0.5f, 0.1f));

        screen.findViewById(R.id.imageViewUndoClick).performClick();
        // A tap after the undo adds a new stroke at two thirds of the height, away from the
        // checked point, and clears the redo list.
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_DOWN, 20, 2 * mirror.getHeight() / 3f, 0));
        mirror.dispatchTouchEvent(MotionEvent.obtain(0, 4, MotionEvent.ACTION_UP, 20, 2 * mirror.getHeight() / 3f, 0));
        screen.findViewById(R.id.imageViewRedoClick).performClick();   // a new stroke leaves nothing to redo
        assertEquals(TEAL, at(0.5f, 0.1f));
    }
}
