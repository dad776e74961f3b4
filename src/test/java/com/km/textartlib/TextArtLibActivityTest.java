/*
 * Robolectric tests of the text-art screen. The screen is started with a photo in a static field
 * and drawable extras, text and styles are set through its tabs and controls, and the saved image
 * handed back under "textimgurl" is checked: it must match the preview's drawn area, and a second
 * run with red text must differ from the first. A second test checks that whitespace-only text is
 * refused with a toast and that back finishes with no result.
 */
package com.km.textartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TextArtLibActivityTest {

    /** Starts the screen as the cut-paste sticker screen does: a photo and its style extras. */
    private static TextArtLibActivity start() {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        // The photo goes through a static field and must be set before the activity is built.
        TextArtLibActivity.photoBitmap = photo;
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(TextArtExtras.EXTRA_FLAG, false)
                .putExtra(TextArtExtras.EXTRA_BACK_BUTTON, R.drawable.text_art_lib_selector_back)
                .putExtra(TextArtExtras.EXTRA_DONE_BUTTON, R.drawable.text_art_lib_buttondone)
                .putExtra(TextArtExtras.EXTRA_TAB_SELECTED, R.drawable.text_art_lib_upper_tab)
                .putExtra(TextArtExtras.EXTRA_TAB_BACKGROUND, R.drawable.text_art_lib_sub_tab_selected_background)
                .putExtra(TextArtExtras.EXTRA_THUMBNAIL, R.drawable.text_art_lib_thumb)
                .putExtra(TextArtExtras.EXTRA_PROGRESS, R.drawable.text_art_lib_progress);
        return Robolectric.buildActivity(TextArtLibActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs only the main-looper work already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SeekBar bar(Activity a, int id) {
        return (SeekBar) a.findViewById(id);
    }

    /** Saves and returns the written image, checked against the result the caller reads. */
    private static Bitmap save(TextArtLibActivity a) {
        // A successful save finishes the screen with RESULT_OK and a path to an existing,
        // decodable file.
        a.findViewById(R.id.lib_btn_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("textimgurl");
        assertTrue(new File(path).isFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        return saved;
    }

    private static void assertCroppedToText(View preview, Bitmap saved) {
        Bitmap full = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(full));
        // The bounding box of every pixel that is not fully zero ARGB starts inverted, so an empty
        // preview gives a size of -width, which no saved bitmap can match.
        int minX = full.getWidth(), maxX = -1, minY = full.getHeight(), maxY = -1;
        for (int x = 0; x < full.getWidth(); x++) {
            for (int y = 0; y < full.getHeight(); y++) {
                if (full.getPixel(x, y) != 0) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        // The saved image must be cropped to exactly that bounding box.
        assertEquals(maxX - minX + 1, saved.getWidth());
        assertEquals(maxY - minY + 1, saved.getHeight());
    }

    @Test
    public void stylesTextAndReturnsTheSavedImage() {
        TextArtLibActivity a = start();
        ((EditText) a.findViewById(R.id.editText)).setText("Hello");
        assertEquals("Hello", a.previewView.getText().toString());
        a.findViewById(R.id.btnFonts).performClick();
        // Clicks the font list's row at position 1 through the adapter's view.
        a.fontList.getAdapter().getView(1, null, a.fontList).performClick();
        a.findViewById(R.id.btnShader).performClick();
        a.findViewById(R.id.hotMetalTab).performClick();
        a.shaderGrid.performItemClick(null, 1, 1);
        a.findViewById(R.id.btnStyle).performClick();
        a.styleList.performItemClick(null, 2, 2);
        a.findViewById(R.id.btnFormat).performClick();
        // Progress 540 must read back as a curving angle of 180, so the bar's zero angle sits at
        // progress 360.
        bar(a, R.id.seekbar_curve).setProgress(540);
        bar(a, R.id.seekBartxtsize).setProgress(40);
        assertEquals(180, a.previewView.getCurvingAngle());
        idle();
        Bitmap first = save(a);
        // The preview is read from a static field the screen leaves behind after saving.
        assertCroppedToText(TextArtLibActivity.savedPreview, first);

        TextArtLibActivity b = start();
        ((EditText) b.findViewById(R.id.editText)).setText("Hi there");
        b.findViewById(R.id.btnColor).performClick();
        // Colour grid item 0 opens a colour picker dialog, which is then taken as the latest alert
        // dialog.
        b.colorGrid.performItemClick(null, 0, 0);
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        pickRed(picker);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, b.previewView.getCurrentTextColor());
        Bitmap second = save(b);
        // sameAs compares size and pixels, so red text must change the saved image.
        assertFalse(first.sameAs(second));
    }

    /** Moves the picker's hue, saturation and brightness bars to pure red. */
    private static void pickRed(AlertDialog picker) {
        List<SeekBar> bars = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), bars);
        // Hue 0 with full saturation and brightness is pure red in HSV; the bars are taken in the
        // order collect() finds them.
        bars.get(0).setProgress(0);
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
    }

    private static void collect(View v, List<SeekBar> out) {
        // Walks the view tree depth first, adding each SeekBar before looking at its children.
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void backGivesNoResultAndEmptyTextIsNotSaved() {
        TextArtLibActivity a = start();
        ((EditText) a.findViewById(R.id.editText)).setText("   ");
        a.findViewById(R.id.lib_btn_save).performClick();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.msg_enter_some_txt), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back sets RESULT_CANCELED with no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }
}
