/*
 * Draws one centered preview of the brush set through setDrawingObject. Brushes whose getBrushType()
 * equals BRUSH_17, BRUSH_16 or BRUSH_14 show a fixed bitmap that is decoded once during
 * construction. Every other brush shows the bitmap its createPreview returns. All three
 * constructors run initialize, so the bitmaps exist before any draw, and getResultBitmap renders
 * the same drawing into a new bitmap.
 */
package com.km.drawonphotolib.brushstyles;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.km.drawonphotolib.DrawableResources;
import com.km.drawonphotolib.brush.Brush;

import java.util.ArrayList;
import java.util.List;

public class PreviewCanvas extends View {

    private List<Brush> drawingObjects = new ArrayList<Brush>();
    private Context context = null;
    private Brush drawingObject;
    private Bitmap heartBitmap;
    private Bitmap starBitmap;
    private Bitmap triangleBitmap;

    public PreviewCanvas(Context context) {
        super(context);
        this.context = context;
        initialize(context);
    }

    public PreviewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize(context);
    }

    public PreviewCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize(context);
    }

    @TargetApi(11)
    private void initialize(Context context) {
        // VERSION_CODES.HONEYCOMB is API 11, so the software layer is set only on API 12 and
        // later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        heartBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableResources.draw_on_photo_lib_heart);
        starBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableResources.draw_on_photo_lib_star);
        triangleBitmap = BitmapFactory.decodeResource(getResources(),
                DrawableResources.draw_on_photo_lib_triangle);
        drawingObjects.clear();
    }

    public void setDrawingObject(Object in) {
        // The cast throws ClassCastException for anything that is not a Brush, while null is
        // accepted and makes onDraw draw nothing. No redraw is requested here, so the change shows
        // only at the next draw.
        drawingObject = (Brush) in;
    }

    public Bitmap getResultBitmap() {
        // Uses the current view size, so the view must be laid out first: Bitmap.createBitmap
        // rejects a width or height of zero.
        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas latestCanvas = new Canvas(resultBitmap);
        // draw runs the full View draw pass, onDraw included, onto this canvas instead of the
        // screen.
        this.draw(latestCanvas);
        return resultBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (drawingObject != null) {
            if (drawingObject.getBrushType() == BrushIconIds.BRUSH_17
                    || drawingObject.getBrushType() == BrushIconIds.BRUSH_16
                    || drawingObject.getBrushType() == BrushIconIds.BRUSH_14) {
                if (drawingObject.getBrushType() == BrushIconIds.BRUSH_17) {
                    // Centering uses integer division: in a view 300 wide, a bitmap 100 wide
                    // starts at 150 - 50 = 100.
                    canvas.drawBitmap(heartBitmap, getWidth() / 2 - heartBitmap.getWidth() / 2,
                            getHeight() / 2 - heartBitmap.getHeight() / 2, null);
                } else if (drawingObject.getBrushType() == BrushIconIds.BRUSH_16) {
                    canvas.drawBitmap(starBitmap, getWidth() / 2 - starBitmap.getWidth() / 2,
                            getHeight() / 2 - starBitmap.getHeight() / 2, null);
                } else if (drawingObject.getBrushType() == BrushIconIds.BRUSH_14) {
                    canvas.drawBitmap(triangleBitmap, getWidth() / 2 - triangleBitmap.getWidth() / 2,
                            getHeight() / 2 - triangleBitmap.getHeight() / 2, null);
                }
            } else {
                // createPreview is called on every onDraw, so its cost is paid each time the view
                // draws.
                Bitmap bitmap = drawingObject.createPreview();
                canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
                        getHeight() / 2 - bitmap.getHeight() / 2, null);
            }
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
    }

}
