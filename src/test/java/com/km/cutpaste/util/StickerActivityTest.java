/*
 * Tests the paste screen, StickerActivity. The first test lists a saved cut and pastes it on a
 * background. It duplicates, flips and deletes through the double-tap dialog, then adds a texture,
 * a text-art picture and clip-art that arrive as activity results. Finally it drags the top item
 * and saves one picture to the output folder. Positions are probed with stickerView.stickerAt, and
 * the objects it returns are mostly compared by identity. The second test checks that a web
 * photo's licence opens in PhotoLicenseActivity's WebView with JavaScript on.
 */
package com.km.cutpaste.util;

import static com.km.cutpaste.util.CutPasteTestSupport.clear;
import static com.km.cutpaste.util.CutPasteTestSupport.photo;
import static com.km.cutpaste.util.CutPasteTestSupport.stroke;
import static com.km.cutpaste.util.CutPasteTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.km.cutpaste.util.flicker.PhotoLicenseActivity;
import com.km.multicamera.utils.FolderPaths;
import com.km.multiphoto.camera.R;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

	/**
	 * Sends two down/up pairs at the same point, 100 ms apart, with each up 10 ms after its down.
	 * The times are based on uptimeMillis so they match the event clock the view reads.
	 */
	private void doubleTap(StickerView view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 10, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	@Test
	public void pastesCutsOnAPhotoEditsThemAndSaves() throws Exception {
		// The cut folder is emptied so exactly one saved cut is listed.
		clear(AppConfig.CUT_IMAGES_PATH);
		File cut = photo(new File(AppConfig.CUT_IMAGES_PATH, "5" + AppConfig.imageSuffix + ".png"), 40, 40);
		File background = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png"), 300, 400);
		Intent intent = new Intent().putExtra("url", background.getPath()).putExtra("iscut", false);
		StickerActivity paste = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
		ViewGroup pasteList = paste.findViewById(R.id.containerCutImages);
		// The list fills after setup, so the test polls until its single entry appears; each entry
		// is tagged with its file's absolute path.
		waitFor("the saved cut is listed", () -> pasteList.getChildCount() == 1);
		assertEquals(cut.getAbsolutePath(), pasteList.getChildAt(0).getTag());

		// paste the cut, then duplicate, flip and delete it through the double-tap dialog
		pasteList.getChildAt(0).performClick();
		waitFor("the cut is pasted", paste.stickerView::hasStickers);
		// The pasted cut is expected at the centre of the sticker view; the later probes 30 and 45
		// pixels down-right rely on that.
		float cx = paste.stickerView.getWidth() / 2f, cy = paste.stickerView.getHeight() / 2f;
		doubleTap(paste.stickerView, cx, cy);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imageView_Duplicate).performClick();
		// Duplicate must leave some sticker covering the point 30 pixels right and down from the
		// centre.
		assertNotNull(paste.stickerView.stickerAt(cx + 30, cy + 30));
		doubleTap(paste.stickerView, cx, cy);
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_Flip).performClick();
		// The double-tap at the offset point picks the copy for deletion; afterwards both points
		// must report the same sticker.
		doubleTap(paste.stickerView, cx + 30, cy + 30);
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_delete).performClick();
		assertEquals(paste.stickerView.stickerAt(cx, cy), paste.stickerView.stickerAt(cx + 30, cy + 30));

		// a texture, a text art picture, then save
		((ViewGroup) paste.findViewById(R.id.textureLayout)).getChildAt(0).performClick();
		paste.findViewById(R.id.imageViewAddText).performClick();
		// The text button starts TextArtLibActivity for a result; the test answers it with a PNG
		// under textimgurl.
		Intent textArt = shadowOf(paste).getNextStartedActivityForResult().intent;
		assertEquals(TextArtLibActivity.class.getName(), textArt.getComponent().getClassName());
		File text = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "text.png"), 20, 20);
		Object top = paste.stickerView.stickerAt(cx, cy);
		shadowOf(paste).receiveResult(textArt, Activity.RESULT_OK, new Intent().putExtra("textimgurl", text.getPath()));
		// The first argument is evaluated before the assignment, so the old top is compared with
		// the new one and top is left holding the text-art sticker.
		assertNotSame(top, top = paste.stickerView.stickerAt(cx, cy));
		// clip-art from the sticker library comes as file:// paths
		paste.findViewById(R.id.imageViewSticker).performClick();
		Intent clipArt = shadowOf(paste).getNextStartedActivityForResult().intent;
		assertEquals(StickerCategoryActivity.class.getName(), clipArt.getComponent().getClassName());
		// The sticker library's result key is StickerpathList, a list here holding one path.
		ArrayList<String> chosen = new ArrayList<>(Collections.singletonList("file://" + text.getPath()));
		shadowOf(paste).receiveResult(clipArt, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", chosen));
		Object clip = paste.stickerView.stickerAt(cx, cy);
		assertNotSame(top, clip);
		// The drag goes from the centre in two 20-pixel diagonal steps to (cx + 40, cy + 40); the
		// clip-art must then be found at (cx + 45, cy + 45), so it moved with the finger.
		stroke(paste.stickerView, cx, cy, cx + 20, cy + 20, cx + 40, cy + 40);
		assertSame(clip, paste.stickerView.stickerAt(cx + 45, cy + 45));
		// The output folder comes from FolderPaths and is emptied so the save counts as exactly
		// one file; list() returns null until the folder exists.
		File out = new File(FolderPaths.getInstance(paste).outputDir);
		clear(out.getPath());
		paste.findViewById(R.id.imageButtonIcSave).performClick();
		waitFor("the picture is saved", () -> out.list() != null && out.list().length == 1);
	}

	@Test
	public void licenceOfAWebPhotoOpensInTheViewer() {
		// The licence extra is a loopback address; the test checks only that the viewer loads it,
		// so nothing is fetched from it.
		Intent intent = new Intent().putExtra("url", "/none.jpg").putExtra("licence", "http://127.0.0.1:9/licence");
		StickerActivity paste = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
		paste.findViewById(R.id.imgShowLicence).performClick();
		Intent licence = shadowOf(paste).getNextStartedActivity();
		assertEquals(PhotoLicenseActivity.class.getName(), licence.getComponent().getClassName());
		// The intent started by imgShowLicence is fed to the viewer, whose WebView must have last
		// loaded exactly the licence extra.
		PhotoLicenseActivity viewer = Robolectric.buildActivity(PhotoLicenseActivity.class, licence).setup().get();
		WebView web = viewer.findViewById(R.id.webview_license);
		assertEquals("http://127.0.0.1:9/licence", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
