/*
 * Paints a trail of randomly styled flower outlines wherever the finger goes. onTouch sends
 * ACTION_DOWN to beginStroke and each ACTION_MOVE to onTouchMove, and both end in addFlower.
 * addFlower stores a Flower holding the touch position and a random size, scale, stroke width,
 * alpha and color. draw walks that list and, through drawFlower, rebuilds each outline with
 * createFlowerPath and paints it with the one shared strokePaint, so every call repaints all
 * flowers gathered so far. The points and path segments kept by beginStroke are recorded, but draw
 * does not read them.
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

import com.km.drawonphotolib.shape.PathSegment;

import java.util.ArrayList;

public class FlowerBrush implements Brush {

    private int width;
    private int height;
    // drawing paths.
    private ArrayList<PathSegment> strokes;
    /**
     * Static, so every FlowerBrush instance calls moveTo on the same Path, and beginStroke hands
     * that one object to each new PathSegment.
     */
    private static Path path;
    // drawing tools..
    private Paint fillPaint;
    /**
     * Reused for every flower; drawFlower overwrites its color, width and alpha each time, so no
     * setting left by one flower carries over to the next.
     */
    private Paint strokePaint;
    // touch-down points.
    private ArrayList<PointF> mPointF;
    private int brushType;

    /**
     * Settings fixed once by addFlower; width and height size the outline before the canvas scale
     * is applied to it.
     */
    private class Flower {

        private int width;
        private int height;

        private PointF position;

        private int strokeWidth;
        private int color;
        private int rotation;
        private float scale;
        private int alpha;

        Flower() {
            position = new PointF();

        }
    }

    //list that contains all our flowers
    ArrayList<Flower> flowers = new ArrayList<Flower>();


    // create a new draw context.
    public FlowerBrush(int width, int height) {

        strokes = new ArrayList<PathSegment>();

        // store the given size.
        this.width = width;
        this.height = height;

        // we start with an empty new path..
        path = new Path();

        // two paints; strokePaint is the one the flowers are drawn with.
        fillPaint = new Paint();
        strokePaint = new Paint();

        // set some default values for both paints.
        fillPaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setStrokeWidth(1);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);


        // create our list for the pointf.
        mPointF = new ArrayList<PointF>();
    }

    // random whole number between aStart and aEnd, both included..
    public double randomInRange(int aStart, int aEnd) {
        // Adding 1 makes aEnd reachable: for (1, 20) the range is 20, the floor gives 0 to 19, and
        // adding aStart yields 1 to 20.
        final double range = aEnd - aStart + 1;
        final double fraction = Math.floor(Math.random() * range);

        return fraction + aStart;
    }

    // create a new flower!
    private void addFlower(MotionEvent event) {
        final Flower f = new Flower();
        f.position.x = event.getX();
        f.position.y = event.getY();
        f.rotation = (int) randomInRange(0, 180);
        f.strokeWidth = (int) randomInRange(1, 50);
        f.alpha = (int) randomInRange(250, 255);
        // Whole numbers 1 to 20 divided by 10 give a scale from 0.1 to 2.0 in steps of 0.1.
        f.scale = (float) (randomInRange(1, 20) / 10.00);
        f.color = Color.rgb((int) randomInRange(0, 255), (int) randomInRange(0, 255), (int) randomInRange(0, 255));
        // Flowers are square, because the same random 50 to 100 is used for both sides.
        f.width = f.height = (int) randomInRange(50, 100);


        flowers.add(f);
    }

    /**
     * Creates a path of a flower
     *
     * @param flower reference to the flower whose path you want to create
     */
    private Path createFlowerPath(Flower flower) {
        int object_width = flower.width;
        int object_height = flower.height;

        Path path = new Path();
        Rect boundingArea = new Rect(0, 0,
                object_width,
                object_height);

        // The outline is laid out on a 130 by 120 grid, and these factors map it onto the flower's
        // size. For width and height 100, scaleX is about 0.77 and scaleY about 0.83, so the start
        // point (65, 20) lands near (50, 16.7).
        float scaleX = object_width * 1.0f / 130 * 1.0f;
        float scaleY = object_height * 1.0f / 120 * 1.0f;

        path.moveTo(boundingArea.left + scaleX * 65,
                boundingArea.top + scaleY * 20);

        // Six cubic curves run from the top notch at (65, 20) down the left side through (0, 42.5)
        // to the bottom point (65, 120), then up the right side through (130, 42.5) and back to
        // the start.
        path.cubicTo(boundingArea.left + scaleX * 65,
                boundingArea.top + scaleY * 17,
                boundingArea.left + scaleX * 60,
                boundingArea.top + scaleY * 5,
                boundingArea.left + scaleX * 45,
                boundingArea.top + scaleY * 5);

        path.cubicTo(boundingArea.left + scaleX * 0,
                boundingArea.top + scaleY * 5,
                boundingArea.left + scaleX * 0,
                boundingArea.top + scaleY * 42.5f,
                boundingArea.left + scaleX * 0,
                boundingArea.top + scaleY * 42.5f);

        path.cubicTo(boundingArea.left + scaleX * 0,
                boundingArea.top + scaleY * 80,
                boundingArea.left + scaleX * 20,
                boundingArea.top + scaleY * 102,
                boundingArea.left + scaleX * 65,
                boundingArea.top + scaleY * 120);

        path.cubicTo(boundingArea.left + scaleX * 110,
                boundingArea.top + scaleY * 102,
                boundingArea.left + scaleX * 130,
                boundingArea.top + scaleY * 80,
                boundingArea.left + scaleX * 130,
                boundingArea.top + scaleY * 42.5f);

        path.cubicTo(boundingArea.left + scaleX * 130,
                boundingArea.top + scaleY * 42.5f,
                boundingArea.left + scaleX * 130,
                boundingArea.top + scaleY * 5,
                boundingArea.left + scaleX * 90,
                boundingArea.top + scaleY * 5);
        path.cubicTo(boundingArea.left + scaleX * 75,
                boundingArea.top + scaleY * 5,
                boundingArea.left + scaleX * 65,
                boundingArea.top + scaleY * 17,
                boundingArea.left + scaleX * 65,
                boundingArea.top + scaleY * 20);

        // Closing the contour lets FILL_AND_STROKE fill the shape as well as outline it.
        path.close();

        return path;
    }

    // draw a flower on this canvas
    private void drawFlower(Canvas canvas, Flower flower) {
        if (flower == null)
            return;

        // save and restore bracket the translate and scale so they apply to this flower only;
        // without restore, each flower would be shifted and scaled by all earlier ones.
        canvas.save();

        canvas.translate(flower.position.x, flower.position.y);

        strokePaint.setColor(flower.color);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setStrokeWidth(flower.strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(flower.alpha);
        // Scaling after the translate leaves the touch point fixed and grows or shrinks the
        // outline around it, with the path's top-left corner at the touch point.
        canvas.scale(flower.scale, flower.scale);
        canvas.rotate(flower.rotation * 0);

        // The same outline is rebuilt and painted eight times at one spot.
        int k = 8;
        while (k > 0) {
            canvas.drawPath(createFlowerPath(flower), strokePaint);
            k--;

        }
        canvas.restore();
    }


    @Override
    public void onTouch(MotionEvent event) {

        float mx = event.getX();
        float my = event.getY();

        // Only these three plain action values are matched; any other action code is ignored.
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(event, mx, my);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move event adds another flower, so the list grows for as long as the finger
                // moves.
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;

        }

    }

    @Override
    public void draw(Canvas canvas) {
        // redraw the whole canvas with the flowers on it.
        for (int i = 0; i < flowers.size(); i++) {
            // Flowers are painted in the order they were added, so later ones cover earlier ones
            // where they overlap.
            drawFlower(canvas, flowers.get(i));
        }
    }



    @Override
    public Bitmap createPreview() {
        return null;
    }

    @Override
    public float getDensity() {
        return 0;
    }

    @Override
    public int getAlpha() {
        return 0;
    }

    @Override
    public void setStrokeWidth(float width) {

    }

    @Override
    public void setColor(int color) {
        // Any color set here is replaced by each flower's own random color when drawFlower runs.
        strokePaint.setColor(color);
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
    public int getBrushType() {
        return brushType;
    }

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setStrokeCap(Paint.Cap c) {

    }

    @Override
    public void setDensity(float density) {

    }


    public void onTouchMove(MotionEvent event) {
        addFlower(event);
    }

    public void beginStroke(MotionEvent event, float mx, float my) {
        // The touch-down point goes into mPointF, and a PathSegment built from the shared path
        // with 2 and Color.BLACK goes into strokes. draw uses neither, so the visible result is
        // the flower added at the end.
        PointF point = new PointF();
        point.x = mx;
        point.y = my;

        // we got a new point.
        mPointF.add(point);

        // moveto and create a new pathsegment.
        path.moveTo(point.x, point.y);
        // create new pathsegment
        strokes.add(new PathSegment(path, 2, Color.BLACK));
        addFlower(event);

    }

    public void endStroke() {
    }
}
