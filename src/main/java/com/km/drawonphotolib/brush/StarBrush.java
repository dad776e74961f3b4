/*
 * Scatters five-pointed stars with random size, scale, color, opacity and outline width.
 * Touch-down and each move event add one star at the touch point to the stars list. draw walks
 * that list in insertion order and paints every star, so a drag leaves a trail with one new star
 * per move event. Nothing in the class removes stars, so each stroke and each createPreview call
 * adds to what is already drawn. A star's look is fixed when it is created, and drawStar copies
 * those values onto starPaint right before painting it.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.km.drawonphotolib.shape.ControlPoint;
import com.km.drawonphotolib.shape.PathSegment;

import java.util.ArrayList;

public class StarBrush implements Brush {
    private boolean drawing;
    private ArrayList<PointF> points = new ArrayList<PointF>();
    private ArrayList<PathSegment> strokes = new ArrayList<>();
    private static Path sharedPath = new Path();
    private int width;
    private int height;
    private Paint guidePaint;
    private Paint starPaint;

    public StarBrush(int width, int height) {
        this.width = width;
        this.height = height;
        guidePaint = new Paint();
        starPaint = new Paint();
        guidePaint.setColor(Color.RED);
    }
    private int brushType;
    /**
     * Every star placed so far; later stars are drawn over earlier ones.
     */
    ArrayList<Star> stars = new ArrayList<>();

    @Override
    public void onTouch(MotionEvent event) {
        setDrawing(false);
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStrokeEvent(event, eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStar(event);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
        }
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    /**
     * One placed star. width and height are always set equal and give the side of the square the
     * outline is built in, before scale is applied.
     */
    private class Star {
        private PointF position = new PointF();
        private int width;
        private int height;
        private int angle;
        private int color;
        private int strokeWidth;
        private int alpha;
        private float scale;
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < stars.size(); i++) {
            drawStar(canvas, stars.get(i));
        }

    }

    @Override
    public int getAlpha() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    /**
     * drawStar sets width, color, cap, style and alpha on starPaint from each star, so values set
     * through these setters last only until the next star is painted.
     */
    @Override
    public void setStrokeWidth(float strokeWidth2) {
        starPaint.setStrokeWidth(strokeWidth2);
    }

    @Override
    public float getDensity() {
        return 0;
    }

    @Override
    public void setDensity(float density) {

    }

    @Override
    public void setColor(int color) {
        starPaint.setColor(color);
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getStrokeWidth() {
        return 0;
    }

    @Override
    public void setStrokeCap(Paint.Cap cap) {
        starPaint.setStrokeCap(cap);
    }

    @Override
    public int getBrushType() {
        return brushType;
    }

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    @Override
    public Bitmap createPreview() {
        // The preview adds twenty-one stars, from x 35 to 510 and y 35 to 96, to the same list the
        // user draws into.
        ControlPoint controlPoint = new ControlPoint(35, 48, 12, 8);
        beginStroke(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(41, 51, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(65, 79, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(75, 84, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(85, 96, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(110, 96, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(140, 85, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(170, 75, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(200, 65, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(230, 55, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(260, 45, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(290, 35, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(320, 35, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(350, 45, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(370, 58, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(390, 76, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(410, 90, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(430, 90, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(460, 76, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(490, 64, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        controlPoint = new ControlPoint(510, 54, 12, 8);
        addStar(controlPoint.getX(), controlPoint.getY());

        // Stars near the right or bottom edge can reach past the 620 by 140 bitmap. For example, a
        // size-100 star at scale 2.0 placed at y 90 would span y 90 to 290, and the canvas clips
        // the part outside.
        Bitmap photo = Bitmap.createBitmap(620,140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        draw(canvas);
        return photo;
    }

    private void drawStar(Canvas canvas, Star star) {

        // Guard against a null entry in the list.
        if (star == null) {
            return;
        }
        // save and restore bracket the per-star transform, so one star's translate and scale do
        // not carry into the next.
        canvas.save();
        // The touch point becomes the top-left corner of the star's square, not its center.
        canvas.translate(star.position.x, star.position.y);
        starPaint.setColor(star.color);
        starPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        starPaint.setStrokeWidth(star.strokeWidth);
        starPaint.setStrokeCap(Paint.Cap.ROUND);
        // Alpha is set after color because setColor replaces alpha with the color's own, which
        // Color.rgb makes fully opaque.
        starPaint.setAlpha(star.alpha);

        // Canvas scaling also scales the outline, e.g. strokeWidth 40 at scale 0.5 draws about 20
        // pixels wide.
        canvas.scale(star.scale, star.scale);
        canvas.rotate(star.angle * 0);
        int pathCount = 5;

        // Each pass draws the same path in the same place, so a star with alpha below 255 builds
        // up stronger opacity than one pass would give.
        for (int i = pathCount; i > 0; i--) {
            Path renderPath = buildStarPath(star);
            canvas.drawPath(renderPath, starPaint);
        }
        canvas.restore();
    }

    /**
     * Inclusive on both ends: range is max - min + 1 and Math.random is below 1, so floor gives 0
     * to range - 1. For example, (10,50) gives range 41 and results from 10 to 50.
     */
    public double randomInRange(int min, int max) {
        double range = max - min + 1;
        return Math.floor(Math.random() * range) + min;
    }

    private void addStarAt(float viewmX, float viewmY) {

        Star star = new Star();
        star.position.x = viewmX;
        star.position.y = viewmY;
        star.angle = (int) randomInRange(0, 180);
        star.strokeWidth = (int) randomInRange(10, 50);
        star.alpha = (int) randomInRange(30, 255);
        // Values 1 to 20 divided by 10 give scales from 0.1 to 2.0 in steps of 0.1.
        star.scale = (float) (randomInRange(1, 20) / 10.0d);
        star.color = Color.rgb((int) randomInRange(0, 255), (int) randomInRange(0, 255), (int) randomInRange(0, 255));
        // One random value for both sides, so stars are never stretched.
        star.width = star.height = (int) randomInRange(50, 100);
        stars.add(star);
    }

    public void addStar(float x, float y) {
        addStarAt(x, y);
    }

    public void moveStar(MotionEvent event) {
        addStarAt(event.getX(), event.getY());
    }


    /**
     * Touch-up adds nothing; the stars from the drag stay in the list.
     */
    public void endStroke() {
    }



    /**
     * Traces the outline tip to tip in star order from the top tip. For size 100, cx is about 40.2
     * and the corners come out as (50,0), (82,100), (0,38), (100,38) and (17,100). The int casts
     * cut toward zero, so the left corner at about -0.6 becomes 0.
     */
    private Path buildStarPath(Star star) {
        int diameter = star.width;
        int height = star.height;
        Path starPath = new Path();
        int rectWidth = Math.min(diameter, height);
        Rect rect = new Rect(0, 0, diameter, height);

        double cx = rectWidth;
        double cos18 = Math.cos(Math.toRadians(18));
        // Divides the side by cos 18 and by 2 + 2·cos 72, which is about 2.618, so a side of 100
        // gives about 40.2. The two horizontal corners sit cx·(cos 72 + sin 72), about 1.26·cx,
        // from the center.
        cx = cx / cos18 / (2 + Math.cos(Math.toRadians(72)) + Math.cos(Math.toRadians(72)));
        // rect.left and rect.top are 0, so the top tip sits at half the width on the square's top
        // edge.
        int starMidX = rect.left + (diameter/2);
        int starMidY = rect.top;
        double y = starMidY;
        double tan18 = Math.tan(Math.toRadians(18));
        // Line 1 - Top center
        starPath.moveTo(starMidX, starMidY);

        // Line 2 - Bottom right
        starPath.lineTo((int) (starMidX + tan18 * rectWidth), (int) (y + rectWidth));

        // Line 3 - Top left
        starPath.lineTo((int) (starMidX - cx * Math.cos(Math.toRadians(72)) - cx * Math.sin(Math.toRadians(72))), (int) (y + cx * Math.sin(Math.toRadians(72))));

        // Line 4 - Top right
        starPath.lineTo((int) (starMidX + cx * Math.cos(Math.toRadians(72)) + cx * Math.sin(Math.toRadians(72))), (int) (y + cx * Math.sin(Math.toRadians(72))));

        // Line 5 - Bottom left
        starPath.lineTo((int) (starMidX - tan18 * rectWidth), (int) (y + rectWidth));

        // Line 6 - Top center
        starPath.lineTo(starMidX, starMidY);

        // The last lineTo already returns to the tip; close also ends the subpath so the stroke
        // joins that last corner.
        starPath.close();
        return starPath;
    }



    /**
     * Records the down point and a path segment over sharedPath, then places the first star, so a
     * tap alone leaves one star.
     */
    public void beginStrokeEvent(MotionEvent event, float touchX, float touchY) {
        PointF next = new PointF();
        next.x = touchX;
        next.y = touchY;
        points.add(next);
        sharedPath.moveTo(next.x, next.y);
        PathSegment pathSegment = new PathSegment(sharedPath, 2, Color.BLACK);
        strokes.add(pathSegment);
        addStarAt(touchX, touchY);
    }

    /**
     * Does the same as beginStrokeEvent with int coordinates and no event; createPreview uses it
     * for its first point.
     */
    private void beginStroke(int touchX, int touchY) {
        PointF next = new PointF();
        next.x = touchX;
        next.y = touchY;
        points.add(next);
        sharedPath.moveTo(next.x, next.y);
        PathSegment pathSegment = new PathSegment(sharedPath, 2, Color.BLACK);
        strokes.add(pathSegment);
        addStarAt(touchX, touchY);

    }

}
