/*
 * Drives the edit screen end to end on a saved manual cut. It seeds three 100 by 100 PNGs that
 * share the stem 7 and opens EditActivity on the trimmed one. Erase, undo, redo and the restore
 * brush are checked by reading the static AppConfig.currentBitmap. The black-and-white effect is
 * then applied and the cut saved. The test checks the result intent, the size and grey colour of
 * the saved file, and that the original-suffix pair is deleted.
 */
package com.km.cutpaste.util;

import static com.km.cutpaste.util.CutPasteTestSupport.clear;
import static com.km.cutpaste.util.CutPasteTestSupport.photo;
import static com.km.cutpaste.util.CutPasteTestSupport.stroke;
import static com.km.cutpaste.util.CutPasteTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

	/**
	 * Reads the alpha of the centre pixel of whatever bitmap EditActivity currently holds; a 100
	 * by 100 bitmap is read at (50, 50). An erased pixel gives 0 and an untouched opaque one gives
	 * 255.
	 */
	private static int alphaAtCentre() {
		Bitmap b = AppConfig.currentBitmap;
		return Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
	}

	@Test
	public void erasesRestoresUndoesAppliesAnEffectAndSavesTheCut() throws Exception {
		// Both folders are static shared paths, so they are emptied first and only the files made
		// below exist in them.
		clear(AppConfig.folderPath);
		clear(AppConfig.cutPath);
		// a saved manual cut: the trimmed cut-out with its full-size pair for the restore brush
		File trimmed = photo(new File(AppConfig.folderPath, "7" + AppConfig.imageSuffix + ".png"), 100, 100);
		// The crop and original files differ from the trimmed cut only in suffix; the last
		// assertion looks up the original-suffix file by this same name.
		photo(new File(AppConfig.cutPath, "7" + AppConfig.cropSuffix + ".png"), 100, 100);
		photo(new File(AppConfig.cutPath, "7" + AppConfig.originalSuffix + ".png"), 100, 100);
		// The editimagepath extra names the file being edited; the test later expects RESULT_OK
		// with that same path returned under "path".
		Intent intent = new Intent().putExtra("editimagepath", trimmed.getPath()).putExtra("result return", true);
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		// Loading is awaited by polling until the static bitmap is set, and only then are the
		// erase view's size and centre read.
		waitFor("the cut is shown", () -> AppConfig.currentBitmap != null);
		EraseView erase = edit.eraseView;
		float cx = erase.getWidth() / 2f, cy = erase.getHeight() / 2f;

		// A stroke after onDeleteClick clears the centre to alpha 0, undo brings back 255 and redo
		// clears it again, so one stroke is one undo step.
		edit.onDeleteClick(null);
		stroke(erase, cx - 20, cy, cx + 20, cy);
		assertEquals(0, alphaAtCentre());
		edit.onUndoClick(null);
		assertEquals(255, alphaAtCentre());
		edit.onRedoClick(null);
		assertEquals(0, alphaAtCentre());
		// After onAdderClick the same stroke must leave exactly Color.RED at the centre, the
		// colour taken from the original-suffix pair.
		edit.onAdderClick(null);
		stroke(erase, cx - 20, cy, cx + 20, cy);
		assertEquals(Color.RED, AppConfig.currentBitmap.getPixel((int) cx, (int) cy));

		// black and white: first confirm that the restore brush goes
		edit.onEffectClicked(null);
		((ViewGroup) edit.findViewById(R.id.textureLayout)).getChildAt(2).performClick();
		// The yes button of the latest dialog confirms the effect; its result appears in the
		// static AppConfig.effectBitmap, which is polled for.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogYes).performClick();
		waitFor("the effect is applied", () -> AppConfig.effectBitmap != null);

		// The done button saves and finishes the activity, so isFinishing is the signal that the
		// file has been written.
		edit.findViewById(R.id.imageButtonIcDone).performClick();
		waitFor("the cut is saved", edit::isFinishing);
		// The path returned is the trimmed file itself, so saving overwrites the cut in place.
		assertEquals(trimmed.getPath(), shadowOf(edit).getResultIntent().getStringExtra("path"));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(trimmed.getPath());
		// the square cut, fitted to the view's height, keeps its last column and row
		assertEquals(erase.getHeight(), saved.getWidth());
		assertEquals(erase.getHeight(), saved.getHeight());
		// The centre must be opaque with equal red, green and blue, which shows the effect turned
		// the red restore stroke grey.
		int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		assertEquals(255, Color.alpha(centre));
		assertTrue("grey, not red: " + Integer.toHexString(centre),
				Color.red(centre) == Color.green(centre) && Color.green(centre) == Color.blue(centre));
		// after an effect there is nothing left to restore from
		assertFalse(new File(AppConfig.cutPath, "7" + AppConfig.originalSuffix + ".png").exists());
	}
}
