/*
 * Robolectric tests that drive the 2D mirror screen through its buttons and menus, as a user
 * would, and check the result by reading colours from a software-drawn copy of the mirror view.
 * Each test photo is a 200x200 PNG of four upright stripes, so every eighth sampled across the
 * view maps to one known stripe. open() sets the screen and mirror fields that pickMenu, drag and
 * the sampling helpers read, so it must run before any of them. The sticker, save and
 * sticker-check helpers are public static so other tests can reuse them.
 */
package com.km.multicamera.twodmirrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.drawonphotolib.IdResources;
import com.km.multicamera.ManifestProviders;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PhotoMirror2DEffectScreenTest {
    /**
     * Four distinct stripe colours; photo(dir, name, A, B, C, D) lays them out left to right in
     * that order.
     */
    static final int A = Color.RED, B = Color.GREEN, C = Color.BLUE, D = Color.YELLOW;

    /**
     * Set by open() and null before it; a second open() replaces both screen and mirror.
     */
    Activity screen;
    View mirror;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity being built.
        ManifestProviders.install();
    }

    /** A photo of four upright stripes, saved as the cropper leaves it (square). */
    static String photo(File dir, String name, int... stripes) throws Exception {
        // Square, like the cropper's output; stripes[x / 50] sends x 0-49 to stripe 0 and x
        // 150-199 to stripe 3, so at least four colours must be passed or the array access throws.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                b.setPixel(x, y, stripes[x / 50]);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the stripe colours decode back exactly, which the exact-colour
            // assertions depend on.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static void idle() {
        // Moves the main looper's clock on 50 ms and runs the work that falls due, so posted
        // layout and redraws settle before anything is sampled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the screen as MainActivity does after the cropper: the cropped image's path, no extras. */
    void open(String path) {
        // The path travels through a static field, not an intent extra, so it is set before the
        // activity is built and setup() runs its lifecycle.
        PhotoMirror2DEffectScreen.croppedImage = path;
        screen = Robolectric.buildActivity(PhotoMirror2DEffectScreen.class).setup().get();
        idle();
        // Looked up after idle() so the view has a laid-out size for the sampling helpers.
        mirror = screen.findViewById(R.id.mirrorView);
    }

    /** The colour at a fraction of the mirror view's width, half way down. */
    int at(float fx) {
        // Renders the view into an offscreen bitmap of its own size; fx must stay below 1, because
        // fx = 1 gives x = width, which getPixel rejects.
        Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new android.graphics.Canvas(shown));
        return shown.getPixel((int) (fx * mirror.getWidth()), mirror.getHeight() / 2);
    }

    void assertRow(int... colours) {
        // Samples the centres of the odd eighths, fractions 1/8, 3/8, 5/8 and 7/8, and compares
        // hex strings so a failure shows both colours readably.
        for (int i = 0; i < 4; i++)
            assertEquals("eighth " + (2 * i + 1), Integer.toHexString(colours[i]), Integer.toHexString(at((2 * i + 1) / 8f)));
    }

    /**
     * The button opens its menu into textureLayout, and item is the index of the child clicked
     * there; which options that list holds depends on the button that filled it.
     */
    void pickMenu(int button, int item) {
        screen.findViewById(button).performClick();
        ((ViewGroup) screen.findViewById(R.id.textureLayout)).getChildAt(item).performClick();
        idle();
    }

    void drag(float fromX, float toX, float y) {
        // All events share down time 0, with the four moves at even quarter steps; for example,
        // 7w/8 to 5w/8 moves through 13w/16, 3w/4, 11w/16 and 5w/8 before the up at 5 ms.
        long t = 0;
        mirror.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++)
            mirror.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
        mirror.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void photoShownMirrored_modesSwitch_dragPans() throws Exception {
        // screen() provides a cache directory here, since the screen field is still null until
        // open() runs.
        open(photo(screen().getCacheDir(), "one.png", A, B, C, D));
        assertRow(B, A, A, B);                                  // left half mirrors the photo's left half
        pickMenu(R.id.imagrView_PlainMirror, 1);               // right two-way mirror
        assertRow(C, D, D, C);
        pickMenu(R.id.imagrView_PlainMirror, 0);
        float w = mirror.getWidth();
        // In the default mode the right half of the view shows two stripes, so each stripe is w/4
        // wide and a w/4 drag shifts the picture by exactly one stripe.
        drag(7 * w / 8, 5 * w / 8, mirror.getHeight() / 2f);   // pan the photo a quarter to the left
        // Before the pan, 5/8 and 7/8 showed A and B; after it they show B and C, and the mirrored
        // left half follows.
        assertRow(C, B, B, C);
        pickMenu(R.id.imagrView_PlainMirror, 4);               // four-way
        int topLeft = at(1 / 8f);
        // Four-way output is symmetric about the vertical centre line, so the outer eighths must
        // match whatever colour they show.
        assertEquals(topLeft, at(7 / 8f));

        // a second photo in another mode
        open(photo(screen.getCacheDir(), "two.png", D, C, B, A));
        // The reversed photo D, C, B, A in the right two-way mode gives the same row as the first
        // photo did in the default mode.
        pickMenu(R.id.imagrView_PlainMirror, 1);
        assertRow(B, A, A, B);
    }

    @Test
    public void colourEffectAndReflectionOnTheMirroredHalf() throws Exception {
        // With stripes A, B, A, B the default row is B, A, A, B, so 3/8 shows red mirrored from
        // the photo and 5/8 shows red in the photo half.
        open(photo(screen().getCacheDir(), "three.png", A, B, A, B));
        pickMenu(R.id.imagrView_PlainMirror, 8);               // grey
        int grey = at(3 / 8f);
        // Red, green and blue must agree within 1 of each other, allowing for rounding in the grey
        // conversion.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        assertEquals(A, at(5 / 8f));                            // the photo half keeps its colour
        pickMenu(R.id.imagrView_PlainMirror, 6);               // water
        int water = at(3 / 8f);
        // The effect is applied to a red pixel, so blue must end up more than 40 above red.
        assertTrue(Integer.toHexString(water), Color.blue(water) > Color.red(water) + 40);
        assertEquals(A, at(5 / 8f));
        pickMenu(R.id.imagrView_PlainMirror, 4);               // four-way, then grey
        pickMenu(R.id.imagrView_PlainMirror, 8);
        // Grey chosen after four-way must give exactly the grey value measured in the two-way
        // mode.
        assertEquals(grey, at(3 / 8f));
        pickMenu(R.id.imagrView_PlainMirror, 5);               // four-way, then water
        pickMenu(R.id.imagrView_PlainMirror, 6);
        // Only checks that the mirrored pixel is no longer plain red.
        assertNotEquals(A, at(3 / 8f));
    }

    @Test
    public void ratioItemsGiveTheirProportions() throws Exception {
        open(photo(screen().getCacheDir(), "square.png", A, B, C, D));
        // Width-to-height ratios expected from the first five items of the ratio menu, in menu
        // order.
        float[] named = {1, 4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f};
        screen.findViewById(R.id.imageView_Ratio).performClick();
        for (int i = 0; i < named.length; i++) {
            ((ViewGroup) screen.findViewById(R.id.textureLayout)).getChildAt(i).performClick();
            Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
            mirror.draw(new android.graphics.Canvas(shown));
            // The width and height of the drawn area are counted as non-transparent pixels along
            // the middle row and the middle column, which assumes a solid rectangle covering the
            // centre.
            int w = 0, h = 0;
            for (int x = 0; x < shown.getWidth(); x++)
                if (Color.alpha(shown.getPixel(x, shown.getHeight() / 2)) != 0) w++;
            for (int y = 0; y < shown.getHeight(); y++)
                if (Color.alpha(shown.getPixel(shown.getWidth() / 2, y)) != 0) h++;
            // The width must be within 1 px of ratio times height; for example, 16/9 with h = 180
            // needs w between 319 and 321.
            assertEquals("item " + i + ": " + w + "x" + h, named[i] * h, w, 1);
        }
    }

    @Test
    public void stickerTextDrawUndoAndSave() throws Exception {
        // A solid red photo, so stickers, text and strokes each stand out against one colour.
        open(photo(screen().getCacheDir(), "four.png", A, A, A, A));
        pickStickers(screen);
        screen.findViewById(R.id.imagrView_Text).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.km.textartlib.TextArtLibActivity", asked.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("textimgurl", image(screen, "text.png", 12, Color.WHITE)));
        idle();
        Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new android.graphics.Canvas(shown));
        // The text image is expected at the point used as the sticker anchor, half way across and
        // a third of the way down.
        assertEquals(Color.WHITE, shown.getPixel(mirror.getWidth() / 2, mirror.getHeight() / 3));
        assertStickers(shown, mirror);

        // draw: the picker opens in the screen, a pen is chosen, a stroke is drawn, undone, redone
        screen.findViewById(R.id.textView_draw).performClick();
        idle();
        View picker = screen.findViewById(R.id.colorRelative);
        ((ViewGroup) picker.findViewById(IdResources.linearLayout_natural1)).getChildAt(1).performClick();
        picker.findViewById(IdResources.imageYes).performClick();
        // The stroke runs along 55% of the height from 20% to 80% of the width, and stroke()
        // samples that row at the centre column.
        float y = mirror.getHeight() * 0.55f;
        drag(mirror.getWidth() * 0.2f, mirror.getWidth() * 0.8f, y);
        assertNotEquals(A, stroke(y));
        screen.findViewById(R.id.imageViewUndoClick).performClick();
        // Undo must bring back the photo's red under the stroke, and redo must remove it again.
        assertEquals(A, stroke(y));
        screen.findViewById(R.id.imageViewRedoClick).performClick();
        assertNotEquals(A, stroke(y));

        // save writes the mirrored picture as an image file
        screen.findViewById(R.id.imageViewDoneClick).performClick();
        Bitmap saved = save(screen);
        // The saved picture has the mirror view's own width.
        assertEquals(mirror.getWidth(), saved.getWidth());
        int red = saved.getPixel(mirror.getWidth() * 3 / 8, mirror.getHeight() / 2);
        // The thresholds are loose rather than exact because the saved file may be lossy, as JPEG
        // is.
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 60);
        assertStickers(saved, mirror);
    }

    /** Picks stickers as the sticker screen sends them: file:// paths, a big blue and a small green one. */
    public static void pickStickers(Activity screen) throws Exception {
        screen.findViewById(R.id.imagrView_Stickers).performClick();
        // The sticker button must start the sticker category screen for a result; the reply is
        // delivered directly with receiveResult.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity", asked.getComponent().getClassName());
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        // The blue sticker has 60 px sides and the green one 30 px, so the green is smaller and,
        // placed on the same point, leaves blue visible around it.
        paths.add("file://" + image(screen, "blue.png", 60, Color.BLUE));
        paths.add("file://" + image(screen, "green.png", 30, Color.GREEN));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", paths));
    }

    /**
     * Writes a side-by-side square of one colour as a PNG in the activity's cache directory and
     * returns the plain file path.
     */
    static String image(Activity screen, String name, int side, int colour) throws Exception {
        Bitmap art = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        art.eraseColor(colour);
        File f = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Both stickers, placed round the same point: the small green over the big blue (near, for JPEG). */
    public static void assertStickers(Bitmap picture, View mirror) {
        int x = mirror.getWidth() / 2, y = mirror.getHeight() / 3;
        // Each spot is {dx, dy, colour}: (0, 14) lies inside the small green sticker, and (22, 30)
        // lies outside it but still inside the larger blue one.
        int[][] spots = {{0, 14, Color.GREEN}, {22, 30, Color.BLUE}};
        for (int[] s : spots) {
            int c = picture.getPixel(x + s[0], y + s[1]);
            // The summed absolute channel difference must stay below 40, which tolerates
            // compression noise.
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(s[2])) + Math.abs(Color.green(c)
                    - Color.green(s[2])) + Math.abs(Color.blue(c) - Color.blue(s[2])) < 40);
        }
    }

    /** Saves with the screen's save button and reads back the picture it writes. */
    public static Bitmap save(Activity screen) throws Exception {
        File dir = new File(com.km.multicamera.utils.FolderPaths.getInstance(screen).viewCreationDir);
        File[] old = dir.listFiles();
        // The creation folder is emptied first, so the single file that appears afterwards can
        // only come from this save, and files[0] is taken as that save.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        screen.findViewById(R.id.imageview_photomirrorsave).performClick();
        Bitmap saved = null;
        // Polls for up to 250 rounds of 20 ms plus looper time and returns null if no decodable
        // file appears; a partly written file that fails to decode keeps the loop going.
        for (int i = 0; i < 250 && saved == null; i++) {
            Thread.sleep(20);
            idle();
            File[] files = dir.listFiles();
            if (files != null && files.length > 0 && files[0].length() > 0) {
                Thread.sleep(200);                              // the writer closes the file
                saved = android.graphics.BitmapFactory.decodeFile(files[0].getPath());
            }
        }
        return saved;
    }

    int stroke(float y) {
        Bitmap shown = Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888);
        mirror.draw(new android.graphics.Canvas(shown));
        // Samples the centre column on the stroke's row.
        return shown.getPixel(mirror.getWidth() / 2, (int) y);
    }

    Activity screen() {
        // A bare activity, built but never set up, used only for its cache directory.
        return Robolectric.buildActivity(Activity.class).get();
    }
}
