/*
 * Covers two flows. In the first, two cut PNGs with set modification times go into the gallery
 * folder. EditGalleryActivity must list both and open the newer first in
 * AdvancedImageDisplayScreen, whose share, edit, move and delete actions are then exercised. Edit
 * is gated by the static CutActivity.isSaving flag, move and delete are confirmed through a
 * dialog's positive button, and an empty gallery must start StartScreen. In the second, the two
 * magnifier settings are toggled and blue is picked in the colour picker. CutActivity must then
 * draw its cut line in that stored colour.
 */
package com.km.cutpaste.util;

import static com.km.cutpaste.util.CutPasteTestSupport.clear;
import static com.km.cutpaste.util.CutPasteTestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedCutsAndSettingsTest {

	@Test
	public void galleryListsCutsByDateAndTheViewerSharesEditsMovesAndDeletes() throws Exception {
		clear(AppConfig.galleryPath);
		File older = photo(new File(AppConfig.galleryPath, "1000" + AppConfig.imageSuffix + ".png"), 20, 20);
		File newer = photo(new File(AppConfig.galleryPath, "2000" + AppConfig.imageSuffix + ".png"), 20, 20);
		// Order is judged by last-modified time, not by name: 2,000,000 ms is later than 1,000,000
		// ms, so the newer file is expected at position 0.
		older.setLastModified(1_000_000L);
		newer.setLastModified(2_000_000L);
		EditGalleryActivity gallery = Robolectric.buildActivity(EditGalleryActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping position 0 must start the viewer with imgPath set to the newer file's absolute
		// path; that intent is reused to build the viewer.
		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(newer.getAbsolutePath(), view.getStringExtra("imgPath"));

		AdvancedImageDisplayScreen viewer = Robolectric.buildActivity(AdvancedImageDisplayScreen.class, view).setup().get();
		assertTrue(((ImageView) viewer.findViewById(R.id.imageview_showimage)).getDrawable() != null);
		// Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent, and that
		// inner intent must have type image/png.
		viewer.onShare(null);
		Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", share.getType());
		// while a manual cut is still being written, edit waits for it
		CutActivity.isSaving = false;
		// With the flag false, a second of main-looper time starts nothing. Once it is set to
		// true, the same onEdit call starts an activity carrying the path as editimagepath. So the
		// flag is checked again on later looper turns, not only once.
		viewer.onEdit(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(viewer).getNextStartedActivity());
		CutActivity.isSaving = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(newer.getAbsolutePath(), shadowOf(viewer).getNextStartedActivity().getStringExtra("editimagepath"));

		viewer = Robolectric.buildActivity(AdvancedImageDisplayScreen.class, view).setup().get();
		// The move waits for dialog confirmation, and idling the looper runs the posted work. The
		// file must then be gone from the gallery folder and present under getCameraFolder() with
		// the same name.
		viewer.onMoveGallery(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(newer.exists());
		assertTrue(new File(viewer.getCameraFolder(), newer.getName()).exists());

		// The older file is still in place, so delete is exercised on it through its own imgPath
		// intent.
		viewer = Robolectric.buildActivity(AdvancedImageDisplayScreen.class,
				new Intent().putExtra("imgPath", older.getAbsolutePath())).setup().get();
		viewer.onDelete(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(older.exists());

		// no cuts left: the start screen instead
		EditGalleryActivity empty = Robolectric.buildActivity(EditGalleryActivity.class).setup().get();
		// With both cuts moved or deleted, opening the gallery must start StartScreen.
		assertEquals(StartScreen.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsAreSavedAndTheCutLineTakesTheColour() throws Exception {
		SettingScreen settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
		ImageView cutMagnifier = settings.findViewById(R.id.imageview_checkbox_mgnify_cut);
		// One tap must leave the cut magnifier disabled and switch its icon to btn_off; the edit
		// magnifier follows the same rule.
		cutMagnifier.performClick();
		assertFalse(AppPreferences.isCutMagnifierEnabled(settings));
		assertEquals(R.drawable.btn_off, shadowOf(cutMagnifier.getDrawable()).getCreatedFromResId());
		settings.findViewById(R.id.imageview_checkbox_mgnify_adv_edit).performClick();
		assertFalse(AppPreferences.isEditMagnifierEnabled(settings));

		settings.findViewById(R.id.imageview_current_color).performClick();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		View content = picker.getWindow().getDecorView();
		// The hue SeekBar is found by walking the picker's decor view, because the test does not
		// look it up by id.
		SeekBar hue = firstSeekBar((ViewGroup) content);
		hue.setProgress(240); // blue
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int blue = AppPreferences.getCurrentColor(settings);
		// The stored colour may carry any alpha, so it is forced opaque with 0xFF000000 before
		// comparing with Color.BLUE.
		assertEquals(Color.BLUE, blue | 0xFF000000);

		// the manual cut draws its line in that colour
		File source = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 200, 200);
		CutActivity cutter = Robolectric.buildActivity(CutActivity.class, new Intent().putExtra("url", source.getPath()))
				.setup().get();
		// The cutting view is taken as the first child of the activity's content root.
		View cutView = ((ViewGroup) cutter.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A single move from (10, 250) to (300, 250) draws a straight line through (150, 250).
		// After the view is drawn into a bitmap, that point is sampled.
		cutView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 250, 0));
		cutView.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 300, 250, 0));
		Bitmap shown = Bitmap.createBitmap(cutView.getWidth(), cutView.getHeight(), Bitmap.Config.ARGB_8888);
		cutView.draw(new Canvas(shown));
		int onLine = shown.getPixel(150, 250);
		// The sample only has to be bluish, with blue above red and green under 100, so blended
		// edge pixels still pass.
		assertTrue(Integer.toHexString(onLine), Color.blue(onLine) > Color.red(onLine) && Color.green(onLine) < 100);
	}

	/**
	 * Depth-first search in child index order that returns the first SeekBar or null when the tree
	 * has none. A child group that contains one is searched twice: once to test it and once to
	 * return the result.
	 */
	private static SeekBar firstSeekBar(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof SeekBar)
				return (SeekBar) child;
			if (child instanceof ViewGroup && firstSeekBar((ViewGroup) child) != null)
				return firstSeekBar((ViewGroup) child);
		}
		return null;
	}
}
