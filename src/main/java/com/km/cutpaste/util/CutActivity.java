/*
 * Loads the photo at screen size, shows it in CutView and turns a finger-drawn loop into a
 * cut-out. CutView maps the loop from screen to photo coordinates and hands it to cut, which crops
 * the loop's bounds, masks out everything outside the loop and starts SaveCutTask. The task writes
 * three PNGs under one timestamp name off the main thread and reports to onCutSaved, which returns
 * the path or shows a message, then closes. The static isSaving flag lets other screens wait until
 * the write ends.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The manual cut: the user draws a line around the subject of the photo ("url"); the inside is cut out and
 * saved: trimmed in AppConfig.folderPath, and at full size beside the photo part in AppConfig.cutPath for refining.
 * With "result return" the trimmed file comes back as "path".
 */
public class CutActivity extends Activity {

	/** false while a cut is being written */
	public static boolean isSaving = true;

	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		try {
			// Sampled to the screen's pixel size; a thrown error is treated the same as a null
			// decode.
			photo = BitmapUtils.decodeSampledBitmap(this, metrics.widthPixels, metrics.heightPixels, false, null,
					getIntent().getStringExtra("url"));
		} catch (Exception e) {
			photo = null;
		}
		// Without a photo there is nothing to cut, so the screen closes before any view is built.
		if (photo == null) {
			Toast.makeText(this, R.string.unable_to_load_photo, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setContentView(new CutView(this, photo));
	}

	/** cuts the inside of the closed path (photo coordinates) out of the photo and saves it */
	void cut(Path path) {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		Rect rect = new Rect();
		bounds.roundOut(rect);
		// Rounding out and then clipping to the photo keeps createBitmap inside it. Example:
		// bounds -5.3,10.2 to 50.7,80 round out to -6,10,51,80 and clip to 0,10,51,80, a 51 by 70
		// crop. A loop wholly outside the photo, or under 2 pixels on a side, is refused.
		if (!rect.intersect(0, 0, photo.getWidth(), photo.getHeight()) || rect.width() < 2 || rect.height() < 2) {
			Toast.makeText(this, R.string.msg_select_some_Area, Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap original = Bitmap.createBitmap(photo, rect.left, rect.top, rect.width(), rect.height());
		Bitmap cutOut = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cutOut);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.translate(-rect.left, -rect.top);
		// The default fill style paints the loop's inside as a mask; SRC_IN then keeps photo
		// pixels only where the mask is, so the outside stays transparent and the edge is
		// anti-aliased.
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(photo, 0, 0, paint);
		new SaveCutTask(this, cutOut, original).execute();
	}

	/**
	 * A null path means a write failed; the screen stays open so the user can draw again.
	 */
	void onCutSaved(String path) {
		if (path == null) {
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		if (getIntent().getBooleanExtra("result return", false)) {
			Intent result = new Intent();
			result.putExtra("path", path);
			setResult(RESULT_OK, result);
		} else {
			Toast.makeText(this, R.string.cut_saved, Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private static class SaveCutTask extends AsyncTask<Void, Void, String> {
		private final CutActivity activity;
		private final Bitmap cutOut;
		private final Bitmap original;

		SaveCutTask(CutActivity activity, Bitmap cutOut, Bitmap original) {
			this.activity = activity;
			this.cutOut = cutOut;
			this.original = original;
		}

		private static void write(Bitmap bitmap, File file) throws Exception {
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the write; ImageLoadHandlerCallback keeps polling
			// until this flag is true again.
			isSaving = false;
		}

		@Override
		protected String doInBackground(Void... params) {
			// One timestamp names all three files, which is how the refine files are found again
			// from the trimmed file's name.
			String name = String.valueOf(System.currentTimeMillis());
			File trimmed = new File(AppConfig.folderPath, name + AppConfig.imageSuffix + ".png");
			try {
				// The refine pair is written first and the trimmed file last, so a returned path
				// means all three writes succeeded; any exception gives null.
				write(cutOut, new File(AppConfig.cutPath, name + AppConfig.cropSuffix + ".png"));
				write(original, new File(AppConfig.cutPath, name + AppConfig.originalSuffix + ".png"));
				write(cutOut, trimmed);
				return trimmed.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String path) {
			isSaving = true;
			activity.onCutSaved(path);
		}
	}

	/** Shows the photo; a finger draws the cut line in the colour of the settings, with a magnifier if set. */
	static class CutView extends View {
		private final CutActivity activity;
		private final Bitmap photo;
		private final Matrix matrix = new Matrix();
		private final Path path = new Path();
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float touchX, touchY;
		private boolean touching;

		CutView(Context context, Bitmap photo) {
			super(context);
			this.activity = (CutActivity) context;
			this.photo = photo;
			setBackgroundColor(Color.BLACK);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeJoin(Paint.Join.ROUND);
			linePaint.setStrokeCap(Paint.Cap.ROUND);
			// Six density-independent pixels, so the line has the same visible width on any screen
			// density.
			linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
			// Read once here, so a colour changed in the settings shows on the next cut screen.
			linePaint.setColor(AppPreferences.getCurrentColor(context));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(4);
			ringPaint.setColor(Color.WHITE);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fits the whole photo into the view, centred, keeping its aspect ratio; the inverse
			// of this matrix maps the drawn loop back to photo pixels.
			matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, w, h),
					Matrix.ScaleToFit.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(photo, matrix, null);
			canvas.drawPath(path, linePaint);
			if (touching && AppPreferences.isCutMagnifierEnabled(getContext())) {
				// The magnifier is a circle whose radius is a sixth of the shorter side, placed in
				// the top-left corner with a 10 pixel margin.
				float radius = Math.min(getWidth(), getHeight()) / 6f;
				Path circle = new Path();
				circle.addCircle(radius + 10, radius + 10, radius, Path.Direction.CW);
				canvas.save();
				canvas.clipPath(circle);
				canvas.drawColor(Color.BLACK);
				// After the 2x scale a point p lands at centre - 2*touch + 2*p, which puts the
				// touch point at the circle's centre. Example: radius 100 and touch 300,400 give a
				// translate of -490,-690, and 300,400 scaled to 600,800 lands at 110,110.
				canvas.translate(radius + 10 - 2 * touchX, radius + 10 - 2 * touchY);
				canvas.scale(2, 2);
				canvas.drawBitmap(photo, matrix, null);
				canvas.drawPath(path, linePaint);
				canvas.restore();
				canvas.drawCircle(radius + 10, radius + 10, radius, ringPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.reset();
				path.moveTo(touchX, touchY);
				touching = true;
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				path.close();
				RectF bounds = new RectF();
				path.computeBounds(bounds, true);
				// Checked in screen pixels before the transform, so taps and tiny scribbles are
				// rejected at any photo scale.
				if (bounds.width() > 10 && bounds.height() > 10) {
					Matrix inverse = new Matrix();
					matrix.invert(inverse);
					Path photoPath = new Path(path);
					photoPath.transform(inverse);
					activity.cut(photoPath);
				} else {
					Toast.makeText(getContext(), R.string.msg_select_some_Area, Toast.LENGTH_SHORT).show();
				}
				path.reset();
				break;
			}
			invalidate();
			// Returning true for ACTION_DOWN is what makes the view receive the following move and
			// up events.
			return true;
		}
	}
}
