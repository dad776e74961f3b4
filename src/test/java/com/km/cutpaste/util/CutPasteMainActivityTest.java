/*
 * Drives the cut-and-paste flow under Robolectric. The home screen's demo animation is timed with
 * the paused main looper, and its Cut and Paste actions are followed through the intents recorded
 * by ShadowActivity. Gallery results are supplied by hand. The manual cutter is fed a drawn photo
 * and a finger stroke, and the files it writes are inspected. setUp empties the cut folders so
 * that every test starts with no saved cuts.
 */
package com.km.cutpaste.util;

import static com.km.cutpaste.util.CutPasteTestSupport.clear;
import static com.km.cutpaste.util.CutPasteTestSupport.photo;
import static com.km.cutpaste.util.CutPasteTestSupport.stroke;
import static com.km.cutpaste.util.CutPasteTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.km.cutpaste.helpview.HelpCutView;
import com.km.gallerywithstickerlibrary.gallery.GalleryIntentKeys;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPasteMainActivityTest {

	@Before
	public void setUp() {
		// The first paste below relies on these folders being empty.
		clear(AppConfig.folderPath);
		clear(AppConfig.cutPath);
	}

	@Test
	public void demoCutAnimatesThenCutAndPasteGoThroughTheGallery() throws Exception {
		CutPasteMainActivity home = Robolectric.buildActivity(CutPasteMainActivity.class).setup().get();
		HelpCutView demo = home.findViewById(R.id.sticker);
		// The demo view is drawn once into an off-screen bitmap of its own size before the clock
		// is advanced.
		demo.draw(new Canvas(Bitmap.createBitmap(demo.getWidth(), demo.getHeight(), Bitmap.Config.ARGB_8888)));
		// the demo path is drawn point by point (about 1.5 s), then the cut-out is shown for a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linearFinalImage).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layoutAnimation).getVisibility());

		// paste with no cuts yet: the start screen
		home.onPaste(null);
		ShadowActivity shadow = shadowOf(home);
		assertEquals(StartScreen.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// cut: the gallery with its title, then the manual cut of the picked photo
		home.onCut(null);
		// getNext... returns each recorded start only once, so every call here consumes the next
		// launch in order.
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GalleryTabActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(home.getString(R.string.select_img_for_cut), gallery.getStringExtra(GalleryIntentKeys.titleOfScreen));
		// receiveResult sends the gallery answer back to home, which then starts the cutter with
		// that path.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("path", "/photo.jpg"));
		Intent cut = shadow.getNextStartedActivity();
		assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
		assertEquals("/photo.jpg", cut.getStringExtra("url"));

		// with a saved cut, paste opens the gallery and then the paste screen
		photo(new File(AppConfig.folderPath, "1" + AppConfig.imageSuffix + ".png"), 20, 20);
		home.onPaste(null);
		Intent pasteGallery = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pasteGallery, Activity.RESULT_OK, new Intent().putExtra("path", "/bg.jpg"));
		Intent paste = shadow.getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), paste.getComponent().getClassName());
		// The default passed is true, so this passes only if the intent explicitly carries iscut
		// as false.
		assertEquals(false, paste.getBooleanExtra("iscut", true));
	}

	@Test
	public void startScreenSendsTheGalleryTitleUnderItsKey() {
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		start.onCut(null);
		Intent gallery = shadowOf(start).getNextStartedActivityForResult().intent;
		// StartScreen uses cut_title, while the home screen uses select_img_for_cut, under the
		// same key.
		assertEquals(start.getString(R.string.cut_title), gallery.getStringExtra(GalleryIntentKeys.titleOfScreen));
	}

	@Test
	public void manualCutWritesTheCutOutWhereTheCutsAreKept() throws Exception {
		File source = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 200, 200);
		Intent intent = new Intent().putExtra("url", source.getPath()).putExtra("result return", true);
		CutActivity cutter = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
		View view = cutter.findViewById(android.R.id.content);
		// Under Robolectric the cut view gets no real size, so it is laid out by hand at 400x400,
		// twice the photo's 200x200.
		View cutView = ((android.view.ViewGroup) view).getChildAt(0);
		cutView.layout(0, 0, 400, 400);
		// around the red square (photo 50..150 = view 100..300), a little outside it
		stroke(cutView, 90, 90, 310, 90, 310, 310, 90, 310);
		waitFor("the cut is saved", cutter::isFinishing);

		Intent result = shadowOf(cutter).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
		File trimmed = new File(result.getStringExtra("path"));
		assertEquals(new File(AppConfig.folderPath), trimmed.getParentFile());
		Bitmap out = BitmapFactory.decodeFile(trimmed.getPath());
		assertEquals(Color.RED, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
		// (1, 1) is white because the stroke ran outside the square, leaving a white margin in the
		// trimmed cut-out.
		assertEquals(Color.WHITE, out.getPixel(1, 1));
		// Stripping the suffix leaves the name shared by the crop and original files in cutPath.
		String name = trimmed.getName().replace(AppConfig.imageSuffix + ".png", "");
		assertTrue(new File(AppConfig.cutPath, name + AppConfig.cropSuffix + ".png").exists());
		assertTrue(new File(AppConfig.cutPath, name + AppConfig.originalSuffix + ".png").exists());
	}
}
