/*
 * Draws spray strokes as a list of circles, each with a random radius and alpha. onTouch adds one
 * dot on ACTION_DOWN through addStartDot and one per ACTION_MOVE through addDot, and ignores other
 * actions. draw paints every stored dot with the shared paint, setting that dot's alpha first.
 * setDensity caps strokeWidth at 5, and that value sets the upper bound of the dot radius.
 * createPreview swaps in an empty list, adds dots along a fixed wavy line, renders them into a
 * bitmap and then puts the user's dots back.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SprayBrush implements Brush {

    private int brushType;
    private Paint paint;
    private int size;
    private int color;
    private int alpha;
    private Paint.Cap cap;
    /**
     * Set only by setDensity and capped at 5; this value, not size, bounds the dot radius.
     */
    private int strokeWidth;

	/**
	 * Set while the preview is being built, cleared on every touch
	 */
	public static boolean drawing = false;
	/**The list of spray dots*/
	private List<ControlPoint> dots = new ArrayList<ControlPoint>();

	/**Used to give each dot a random alpha*/
	private Random random = new Random();

	/**
	 * Creates a spray brush with its own Paint object
	 */
	public SprayBrush() {
		paint = new Paint();
	}

	@Override
	public void onTouch(final MotionEvent event) {
		drawing = false;

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				addStartDot(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				addDot(x, y);
				break;
			default:
				break;
		}

	}

	@Override
	public void draw(final Canvas canvas) {
		for (final ControlPoint p : dots) {
			// Alpha is reset before each circle because all dots share one Paint; the color stays
			// whatever setColor last set.
			paint.setAlpha(p.getAlpha());
			canvas.drawCircle(p.getX(), p.getY(), p.getRadius(), paint);
		}
	}

    @Override
    public float getDensity() {
        return strokeWidth;
    }

    @Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setStrokeWidth(final float width) {
		// size is only stored and returned; the dot radius does not use it.
		size = (int) width;
	}

	@Override
	public void setColor(final int color) {
		paint.setColor(color);
		this.color = color;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getStrokeWidth() {
		return size;
	}

	@Override
	public int getBrushType() {
		return brushType;
	}

	@Override
	public void setBrushType(final int brushType) {
		this.brushType = brushType;
	}

	@Override
	public void setAlpha(final int alpha) {
		// The alpha set here lasts only until draw, which replaces it with each dot's own alpha.
		paint.setAlpha(alpha);
		this.alpha = alpha;
	}

	@Override
	public void setStrokeCap(final Paint.Cap cap) {
		paint.setStrokeCap(cap);
		this.cap = cap;
	}

	@Override
	public Bitmap createPreview() {
		drawing = true;
		// The user's dots are set aside so the preview draws only its own dots, and they are
		// restored at the end; without the swap, the preview dots would be appended to the user's
		// drawing.
		final List<ControlPoint> savedDots = dots;
		dots = new ArrayList<ControlPoint>();

		// Only the x and y of each ControlPoint built here are used, because addStartDot and
		// addDot pick a fresh radius and alpha.
		final ControlPoint pd = new ControlPoint(35, 48,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addStartDot(pd.getX(), pd.getY());


		final ControlPoint pd2 = new ControlPoint(41, 51,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd2.getX(), pd2.getY());

		final ControlPoint pd3 = new ControlPoint(65, 79,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd3.getX(), pd3.getY());

		final ControlPoint pd4 = new ControlPoint(75, 84,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd4.getX(), pd4.getY());

		final ControlPoint pd5 = new ControlPoint(85, 96,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd5.getX(), pd5.getY());

		final ControlPoint pd6 = new ControlPoint(110, 96,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd6.getX(), pd6.getY());

		final ControlPoint pd7 = new ControlPoint(140, 85,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd7.getX(), pd7.getY());

		final ControlPoint pd8 = new ControlPoint(170, 75,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd8.getX(), pd8.getY());

		final ControlPoint pd9 = new ControlPoint(200, 65,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd9.getX(), pd9.getY());

		final ControlPoint pd10 = new ControlPoint(230, 55,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd10.getX(), pd10.getY());

		final ControlPoint pd11 = new ControlPoint(260, 45,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd11.getX(), pd11.getY());

		final ControlPoint pd12 = new ControlPoint(290, 35,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd12.getX(), pd12.getY());

		final ControlPoint pd13 = new ControlPoint(320, 35,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd13.getX(), pd13.getY());

		final ControlPoint pd14 = new ControlPoint(350, 45,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd14.getX(), pd14.getY());

		final ControlPoint pd15 = new ControlPoint(370, 58,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd15.getX(), pd15.getY());

		final ControlPoint pd16 = new ControlPoint(390, 76,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd16.getX(), pd16.getY());

		final ControlPoint pd17 = new ControlPoint(410, 90,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd17.getX(), pd17.getY());

		final ControlPoint pd18 = new ControlPoint(430, 90,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd18.getX(), pd18.getY());

		final ControlPoint pd19 = new ControlPoint(460, 76,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd19.getX(), pd19.getY());

		final ControlPoint pd20 = new ControlPoint(490, 64,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd20.getX(), pd20.getY());

		final ControlPoint pd21 = new ControlPoint(510, 54,
				(int) randomInRange(5, strokeWidth * 2),
				random.nextInt(255));
		addDot(pd21.getX(), pd21.getY());

		// draw everything to canvas
		final Bitmap b = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		// The 620 by 140 bitmap holds every preview point, whose x runs from 35 to 510 and y from
		// 35 to 96.
		draw(new Canvas(b));
		dots = savedDots;

		return b;
	}

    @Override
    public void setDensity(float density) {
        // Density above 5 is clamped and other values are truncated, so 7.5 gives 5 and 3.9 gives
        // 3.
        if (density > 5) {
            strokeWidth = 5;
        }
        else strokeWidth = (int) density;

        paint.setStrokeWidth(strokeWidth);
    }

    public double randomInRange(int min, int max) {
		// Both ends are included: for (5, 10) the range is 6, the floor gives 0 to 5, and adding
		// min gives 5 to 10. When max is below min the range turns negative: for (5, 2), as with
		// strokeWidth 1, the range is -2, the floor gives -2 or -1 for any nonzero draw, and the
		// result is 3 or 4.
		final double range = max - min + 1;
		final double scaled = Math.floor(Math.random() * range);
		return scaled + min;
	}

	/**
	 * Adds a spray dot at the given point
	 * @param x the x value of the dot
	 * @param y the y value of the dot
	 */
	public void addDot(final float x, final float y) {
		// Radius runs from 5 to strokeWidth * 2, and alpha from 0 to 254 because nextInt excludes
		// its bound; with strokeWidth 5, a dot gets a radius of 5 to 10.
		dots.add(
				(new ControlPoint((int) x, (int) y,
						(int) randomInRange(5, strokeWidth * 2),
						random.nextInt(255))));
	}
	
	/**
	 * Same as addDot; ACTION_DOWN comes here, so a tap alone still leaves one dot.
	 */
	public void addStartDot(final float x, final float y) {
		dots.add(
				(new ControlPoint((int) x, (int) y,
						(int) randomInRange(5, strokeWidth * 2),
						random.nextInt(255))));

	}
}
