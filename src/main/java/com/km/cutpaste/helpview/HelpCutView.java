/*
 * Plays back a scripted cut over a bundled sample picture. setup loads the picture, each draw fits
 * it inside the view, and advanceDemoCut grows a translucent stroked path one point at a time from
 * ImageConfig.positions. Script points are in a 480-pixel-wide space, so the first draw that has a
 * clipping rectangle derives the scale and posts scaleRunnable. startCut and extendCut then map
 * each point through that scale and the rectangle's offset. finishCut closes the path and hands
 * its bounds, a copy of the shape and the raw points to the CutActionListener. setup must run
 * before drawing or advancing because the paths are created there, and touches are ignored.
 */
package com.km.cutpaste.helpview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;

public class HelpCutView extends View {

	private Paint fillPaint;
	private Paint edgePaint = new Paint();
	private Path edgePath;
	private Path tempPath;
	private Bitmap bitmap;
	private RectF cutBounds = new RectF();
	public RectF imageBounds = new RectF();

	private CutActionListener actionListener;
	/**
	 * lastX and lastY hold the last point added to edgePath in view coordinates, and extendCut
	 * measures its 4-pixel threshold from them.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Script points in their unscaled 480-wide coordinates, truncated to ints; startCut clears the
	 * list for a new cut and finishCut passes it unchanged to the listener.
	 */
	private List points = new ArrayList();
	private boolean cutEnabled;
	private ArrayList images = new ArrayList();
	Handler handler = new Handler();
	PointF downPoint = new PointF();
	/**
	 * View-coordinate start of the current cut; finishCut draws back to it before closing the
	 * path.
	 */
	PointF currentPoint = new PointF();

	/**
	 * 30 dp converted to pixels and truncated, e.g. 90 on a density-3.0 screen; setup uses it as
	 * the stroke width and copies it into ImageConfig.strokeWidth.
	 */
	public float brushWidth = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
	/**
	 * Alpha 153 of 255 makes the stroke about 60% opaque, so the picture shows through it.
	 */
	public final int highlightColor = Color.argb(153, 255, 255, 0);// yellow
	private int drawColor = 0;
	/**
	 * True until onDraw has derived scale from the fitted picture; setup sets it again whenever it
	 * reloads the bitmap, so the scale is recomputed.
	 */
	private boolean needsScaling;
	private float scale;
	Runnable scaleRunnable;
	/**
	 * Screen rectangle the picture is drawn into, rebuilt by every onDraw and getViewSizeImage. It
	 * is null until one of them runs with a bitmap, and startCut and extendCut read its offsets.
	 */
	public Rect clippingRect;

	public HelpCutView(Context context) {
		this(context, null);
		// Runs after the chained constructors, so only views built from code get the black
		// background.
		setBackgroundColor(Color.BLACK);
	}

	public HelpCutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelpCutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.needsScaling = true;
		this.scale = 0;
		this.cutEnabled = true;
		this.scaleRunnable = new ScaleRunnable(this);
		fillPaint = new Paint();
	}

	/**
	 * Begins a cut at a script point, or only extends it if a path is already under way. Example:
	 * with scale 1.5 and a clipping rectangle at left 0, top 370, the point (100, 200) starts the
	 * path at (150, 670), and that point also becomes the closing point.
	 */
	private void startCut(float x, float y) {
		if (!edgePath.isEmpty())
			extendCut(x, y);
		else {
			points.clear();
			points.add(new Point((int) x, (int) y));
			edgePath.reset();
			edgePath.moveTo(x * scale + clippingRect.left, y * scale
					+ clippingRect.top);
			lastX = x * scale + clippingRect.left;
			lastY = y * scale + clippingRect.top;
			currentPoint.x = lastX;
			currentPoint.y = lastY;
			tempPath.reset();
		}
	}

	/**
	 * Adds the mapped point only when it lies at least 4 view pixels from the last added point on
	 * either axis, which thins out dense scripts. Example at scale 1.5: last x 150 and new x 102
	 * maps to 153, so dx is 3 and the point is dropped unless dy reaches 4.
	 */
	private void extendCut(float x, float y) {
		float dx = Math.abs(x * scale + clippingRect.left - lastX);
		float dy = Math.abs(y * scale + clippingRect.top - lastY);
		if (dx >= 4 || dy >= 4) {
			edgePath
					.lineTo(x * scale + clippingRect.left, y * scale
							+ clippingRect.top);
			lastX = x * scale + clippingRect.left;
			lastY = y * scale + clippingRect.top;
			points.add(new Point((int) x, (int) y));
		}
	}

	/**
	 * Loads the sample picture and builds the paths and stroke paint only when the bitmap or path
	 * is missing. Repeated calls do nothing until recycle clears the bitmap.
	 */
	@SuppressLint("NewApi")
	public void setup() {

		if (bitmap == null || edgePath == null) {
			needsScaling = true;
			ImageConfig.strokeWidth = (int) brushWidth;
			drawColor = highlightColor;
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.help_wildanimal_orignal);
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			edgePath = new Path();
			tempPath = new Path();
			edgePaint.setStrokeWidth(brushWidth);
			edgePaint.setStyle(Paint.Style.STROKE);
			edgePaint.setAntiAlias(true);
			edgePaint.setDither(true);
			edgePaint.setStrokeJoin(Paint.Join.ROUND);
			edgePaint.setStrokeCap(Paint.Cap.ROUND);
			edgePaint.setColor(drawColor);

			invalidate();
		}

	}

	/**
	 * Closes the path back to the cut's start, measures it, and hands a copy to the listener
	 * before both paths are cleared; without the copy the reset would empty the shape the listener
	 * receives. The bounds must exceed 10 pixels on both sides, otherwise a toast asks for an
	 * area. With cutting disabled nothing is reported. A listener must be set while cutting is
	 * enabled.
	 */
	public void finishCut() {
		if (edgePath != null && !edgePath.isEmpty()) {
			edgePath.lineTo(currentPoint.x, currentPoint.y);
			edgePath.close();
			// With false, computeBounds uses the control points, and for these straight segments
			// those are the vertices themselves.
			edgePath.computeBounds(cutBounds, false);
			Path cutPath = new Path(edgePath);
			tempPath.reset();
			edgePath.reset();
			currentIndex = -1;
			if (cutEnabled) {
				if ((cutBounds.width() > 10) && (cutBounds.height() > 10)) {
					actionListener.onCutFinished(cutBounds, cutPath, points);
				} else {
					Toast.makeText(getContext(),
							getContext().getString(R.string.msg_select_some_Area),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getContext(),
					getContext().getString(R.string.msg_select_some_Area), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Frees the picture and drops a pending scaleRunnable so nothing runs against a view without a
	 * bitmap; because bitmap is now null, the next setup reloads it.
	 */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		handler.removeCallbacks(scaleRunnable);
	}

	/**
	 * Clears only the drawn path and the script position; points, paint and bitmap are kept.
	 */
	public void reset() {
		if (edgePath != null) {
			edgePath.reset();
		}
		currentIndex = -1;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Rect getClippingRect() {
		return clippingRect;
	}

	public int getDrawColor() {
		return drawColor;
	}

	public Path getEdgePath() {
		return edgePath;
	}

	public ArrayList getImages() {
		return images;
	}

	/**
	 * Script position read by advanceDemoCut: 0 starts the cut, positions.length finishes it, and
	 * values in between extend it; reset and finishCut set it back to -1.
	 */
	int currentIndex = -1;

	/**
	 * Performs the single script step for currentIndex and redraws; it never moves currentIndex
	 * itself, so the caller must step it.
	 */
	public void advanceDemoCut() {
		if (currentIndex == 0)
			startCut(ImageConfig.positions[currentIndex][0],
					ImageConfig.positions[currentIndex][1]);
		else if (currentIndex == ImageConfig.positions.length)
			finishCut();
		else {
			extendCut(ImageConfig.positions[currentIndex][0],
					ImageConfig.positions[currentIndex][1]);
		}
		invalidate();
	}

	/**
	 * Renders the picture into a new view-sized ARGB_4444 bitmap with the same fit as onDraw, and
	 * updates imageBounds and clippingRect as a side effect; without a bitmap the result stays
	 * blank.
	 */
	public Bitmap getViewSizeImage() {
		Bitmap selectedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(selectedBitmap);
		float normalsize;
		float scaleWidth;
		float scaleHeight;
		if (bitmap != null) {
			// Aspect ratio is width over height. scaleWidth holds the fitted height and
			// scaleHeight the fitted width, and the picture is first fitted to the view width and
			// centered vertically. Example: an 800x600 picture in a 720x1280 view gives ratio
			// 1.333, height 540, top 370 and rectangle (0,370,720,910).
			normalsize = (bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f);
			scaleWidth = getWidth() / normalsize;
			scaleHeight = getWidth() * 1.0f;
			imageBounds.top = (getHeight() - scaleWidth) / 2;
			imageBounds.bottom = (getHeight() - scaleWidth) / 2;
			// If the width fit comes out taller than the view, the picture is fitted to the height
			// and centered horizontally instead. Example: 600x800 in 720x800 gives height 960 >
			// 800, so height 800, width 600, left 60 and rectangle (60,0,660,800).
			if (scaleWidth > getHeight() * 1.0f) {
				scaleWidth = getHeight();
				scaleHeight = getHeight() * 1.0f * normalsize;
				imageBounds.left = (getWidth() - scaleHeight) / 2;
				imageBounds.right = (getWidth() - scaleHeight) / 2;
				imageBounds.top = 0;
				imageBounds.bottom = 0;
			}
			clippingRect = new Rect((int) imageBounds.left, (int) imageBounds.top,
					(int) (imageBounds.left + scaleHeight),
					(int) (imageBounds.top + scaleWidth));
			c.clipRect(clippingRect);
			c.drawBitmap(bitmap, null, clippingRect, null);
		}
		return selectedBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float normalsize;
		float scaleWidth;
		float scaleHeight;

		if (bitmap != null) {
			// Same fit as getViewSizeImage, recomputed on every draw so that size changes are
			// followed.
			normalsize = (bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f);
			scaleWidth = getWidth() / normalsize;
			scaleHeight = getWidth() * 1.0f;
			imageBounds.top = (getHeight() - scaleWidth) / 2;
			imageBounds.bottom = (getHeight() - scaleWidth) / 2;
			if (scaleWidth > getHeight() * 1.0f) {
				scaleWidth = getHeight();
				scaleHeight = getHeight() * 1.0f * normalsize;
				imageBounds.left = (getWidth() - scaleHeight) / 2;
				imageBounds.right = (getWidth() - scaleHeight) / 2;
				imageBounds.top = 0;
				imageBounds.bottom = 0;
			}
			clippingRect = new Rect((int) imageBounds.left, (int) imageBounds.top,
					(int) (imageBounds.left + scaleHeight),
					(int) (imageBounds.top + scaleWidth));
			canvas.drawBitmap(bitmap, null, clippingRect, null);
			fillPaint.setColor(Color.BLUE);
		}
		// Clipping keeps the wide stroke inside the picture; it is skipped while the rectangle is
		// unset or at most 10 pixels wide.
		if (clippingRect != null && clippingRect.width() > 10)
			canvas.clipRect(clippingRect);
		canvas.drawPath(edgePath, edgePaint);

		// demo path points are given for a width of 480, scale them to the shown image
		if (needsScaling && clippingRect != null) {
			// Example: a fitted width of 720 gives scale 1.5. The flag is cleared so the runnable
			// is posted once per setup.
			scale = clippingRect.width() / 480.0f;
			handler.post(scaleRunnable);
			needsScaling = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Declining every touch means the cut only ever follows the script.
		return false;
	}

	/**
	 * When false, finishCut still closes and clears the path but reports nothing and shows no
	 * toast.
	 */
	public void setCutEnable(boolean cutEnable) {
		this.cutEnabled = cutEnable;
	}

	public void setDrawColor(int drawColor) {
		this.drawColor = drawColor;
	}

	public void setOnActionListener(CutActionListener actionListener) {
		this.actionListener = actionListener;
	}

}
