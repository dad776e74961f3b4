/*
 * Helpers shared by the cut-and-paste tests. photo() writes a PNG whose red square shows what a
 * cut kept. stroke() turns a list of points into one touch gesture on a view. waitFor() drains the
 * main looper until a condition holds, and clear() empties a folder between tests.
 */
package com.km.cutpaste.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Photos drawn in code, finger strokes and waiting for background tasks. */
final class CutPasteTestSupport {

	private CutPasteTestSupport() {
	}

	/** a w x h white photo with a red square of side w/2 in the middle */
	static File photo(File file, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setColor(Color.RED);
		// The square is centred vertically at h/2 ± w/4. For 20x20 it spans 5..15 on both axes.
		c.drawRect(w / 4f, h / 2f - w / 4f, w * 3 / 4f, h / 2f + w / 4f, p);
		// The parent folder is created first so that saving into a cut folder emptied by clear()
		// still works.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** a finger stroke through the points (x0, y0, x1, y1, ...) */
	static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		// xy needs at least one pair. The first pair is the down point, and the last pair is
		// repeated as the up point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		int n = xy.length;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 20 ms, about 20 seconds, each running the tasks posted to the
		// main looper.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(what, done.getAsBoolean());
	}

	static void clear(String folder) {
		// listFiles returns null for a folder that does not exist, and that case is skipped. Only
		// the folder's direct entries are deleted, and failed deletes are ignored.
		File[] files = new File(folder).listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
