/*
 * Draws a full-view background bitmap, then stickers not marked on-top, then the main image fitted
 * and centred inside the view, then on-top stickers and finally the touch guides. It implements
 * ImageHost so that TouchHandler can hit-test stickers, read their transform into ImageInfo and
 * write new positions back. imageBounds is public: setBitmap and onDraw store the margins around
 * the fitted image in it, and the activity reads them to place outlines. The list order is both
 * the draw order and the hit-test priority within each layer.
 */
package com.km.multiphoto.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.multiphoto.camera.b.ImageHost;
import com.km.multiphoto.camera.b.ImageInfo;
import com.km.multiphoto.camera.b.ThumbnailLoader;
import com.km.multiphoto.camera.b.TouchHandler;
import com.km.multiphoto.camera.b.TouchPoint;

import java.util.ArrayList;

public class PIPBlurView extends View implements ImageHost {
    private Bitmap blurImage;
    private Bitmap image;
    /**
     * Raw list whose order is the render order, last drawn on top; only ThumbnailLoader entries
     * are drawn, hit-tested or transformed.
     */
    private ArrayList images = new ArrayList();
    private TapListener tapListener;
    private TouchHandler touchHandler = new TouchHandler(this);
    /**
     * Holds the most recent touch state and is read by drawGuides.
     */
    private TouchPoint handles = new TouchPoint();
    private boolean showGuides = true;
    /**
     * Bit flags read by fillImageInfo: with value 1 it reports the averaged-scale flag true, the
     * separate X/Y flag false and the angle flag true.
     */
    private int mode = 1;
    private Paint guidePaint = new Paint();

    /**
     * Holds margins rather than a rectangle: left equals right and top equals bottom, each being
     * the gap on one side of the fitted image.
     */
    public RectF imageBounds = new RectF();
    public boolean exporting = false;

    public PIPBlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A software layer is forced, and the two shorter constructors chain here and repeat the
        // call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public PIPBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public PIPBlurView(Context context) {
        this(context, null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Draws at most two fingers, each circle with radius pressure * 40 (pressure 0.5 gives 20 px),
     * plus a line joining them when two are down.
     */
    private void drawGuides(Canvas canvas) {
        // draw the rotation and scale guide lines
        if (handles.isDown()) {
            guidePaint.setColor(Color.GREEN);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);

            float[] x = handles.getXs();
            float[] y = handles.getYs();
            float[] radius = handles.getPressures();
            int c = Math.min(handles.getPointerCount(), 2);
            for (int i = 0; i < c; i++) {
                canvas.drawCircle(x[i], y[i], radius[i] * 20f * 2,
                        guidePaint);
            }
            if (c == 2) {
                guidePaint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], guidePaint);
            }
        }
    }

    @Override
    public Object findImageAt(TouchPoint p) {
        float x = p.getX(), y = p.getY();

        Object image;
        int len = images.size();
        for (int i = len - 1; i >= 0; i--) {
            image = images.get(i);
            if (image instanceof ThumbnailLoader) {
                ThumbnailLoader asset = (ThumbnailLoader) image;
                if (asset.isOnTop() && asset.containsPoint(x, y)) {
                    return image;
                }
            }

        }
        for (int i = len - 1; i >= 0; i--) {
            image = images.get(i);
            if (image instanceof ThumbnailLoader) {
                ThumbnailLoader asset = (ThumbnailLoader) image;
                if (!asset.isOnTop() && asset.containsPoint(x, y)) {
                    return image;
                }
            }

        }

        return null;
    }

    public void clearImages() {

        images.clear();
    }

    /**
     * Picks the load mode for the last sticker: no window calls load, a window with a path calls
     * loadInPath, and a window alone calls loadInRect. An empty list throws
     * IndexOutOfBoundsException.
     */
    public void applyToLastImage(Context c, RectF window, Path p) {
        Resources res = c.getResources();
        int len = images.size();
        if (window == null) {
            if (images.get(len - 1) instanceof ThumbnailLoader)
                ((ThumbnailLoader) images.get(len - 1)).load(res);
        } else if (p != null) {
            if (images.get(len - 1) instanceof ThumbnailLoader)
                ((ThumbnailLoader) images.get(len - 1)).loadInPath(res, window, p);
        } else {
            if (images.get(len - 1) instanceof ThumbnailLoader)
                ((ThumbnailLoader) images.get(len - 1)).loadInRect(res, window);
        }

    }

    public void addImage(Object image) {
        images.add(image);
    }

    @Override
    public void transformImage(Object image, TouchPoint p) {
        // update the guide
        handles.set(p);
        // move the image to the top of the render order
        if (image != null) {
            images.remove(image);
            images.add(image);
        }
        invalidate();
    }

    @Override
    public void fillImageInfo(Object image, ImageInfo dst) {
        if (image instanceof ThumbnailLoader) {
            ThumbnailLoader asset = (ThumbnailLoader) image;
            dst.set(
                    asset.getCenterX(),
                    asset.getCenterY(),
                    (mode & 2) == 0,
                    (asset.getScaleX() + asset
                            .getScaleY()) / 2f,
                    (mode & 2) != 0,
                    asset.getScaleX(),
                    asset.getScaleY(),
                    (mode & 1) != 0, asset.getAngle());
        }
    }

    @Override
    public boolean setImagePosition(Object image, ImageInfo result, TouchPoint p) {
        handles.set(p);
        boolean accepted = false;
        if (image instanceof ThumbnailLoader) {
            ThumbnailLoader asset = (ThumbnailLoader) image;
            // The view redraws only when the sticker accepts the new position; the result goes
            // back to the touch handler.
            accepted = asset.setPosition(result);
        }
        if (accepted) {
            invalidate();
        }
        return accepted;
    }

    @Override
    public void notifyTap(Object image, TouchPoint p) {
        if (tapListener != null) {
            // Passes -1 as the third argument.
            tapListener.onTap(image, p, -1);
        }
    }

    public Bitmap getBitmap() {
        return image;
    }

    public ArrayList getImages() {
        return images;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (blurImage != null) {
            blurImage.recycle();
            blurImage = null;
        }
        if (image != null) {
            image.recycle();
            image = null;
        }
        System.gc();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Object image;
        int len = images.size();
        if (blurImage != null) {
            canvas.drawBitmap(blurImage, 0, 0, null);
        }

        for (int i = 0; i < len; i++) {
            image = images.get(i);
            if (image instanceof ThumbnailLoader
                    && !((ThumbnailLoader) image).isOnTop())
                ((ThumbnailLoader) image).draw(canvas);
        }

        if (this.image != null) {
            // Fits to width first. For a 1080x1920 view and a 1000x800 image the ratio is 1.25 and
            // the height 864, so top = bottom = 528. A 500x1000 image would be 2160 high, which is
            // too tall, so it is fitted to height instead: width 960 with left = right = 60.
            float ratio = this.image.getWidth() * 1f
                    / this.image.getHeight()
                    * 1f;
            float newHeight = getWidth() * 1f / ratio;

            float newWidth = getWidth();

            imageBounds.top = (getHeight() - newHeight) / 2;
            imageBounds.bottom = (getHeight() - newHeight) / 2;
            if (newHeight > getHeight() * 1f) {
                newHeight = getHeight();
                newWidth = getHeight() * 1f * ratio;

                imageBounds.left = (getWidth() - newWidth) / 2;
                imageBounds.right = (getWidth() - newWidth) / 2;
                imageBounds.top = 0;
                imageBounds.bottom = 0;
                Log.e("View", getHeight() + " height : newHeight" + newHeight);
            }

            Rect r = new Rect((int) imageBounds.left, (int) imageBounds.top,
                    (int) (newWidth + imageBounds.left),
                    (int) (newHeight + imageBounds.top));
            // No save or restore surrounds the clip, so on-top stickers and guides are also
            // clipped to the image rectangle.
            canvas.clipRect(r);
            canvas.drawBitmap(this.image, null, r, null);

        }

        for (int i = 0; i < len; i++) {
            image = images.get(i);
            if (image instanceof ThumbnailLoader
                    && ((ThumbnailLoader) image).isOnTop())
                ((ThumbnailLoader) image).draw(canvas);
        }
        if (showGuides) {
            drawGuides(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return touchHandler.onTouchEvent(e);
    }

    /**
     * Computes the same margins as onDraw, so mapToView can use them before the first draw; the
     * view must be laid out, otherwise getWidth is 0 and the fitted height is 0. The previous
     * image is recycled, and no redraw is requested.
     */
    public void setBitmap(Bitmap b) {
        float ratio = b.getWidth() * 1f / b.getHeight() * 1f;

        float newHeight = getWidth() * 1f / ratio;

        float newWidth = getWidth();

        imageBounds.left = 0;
        imageBounds.right = 0;
        imageBounds.top = (getHeight() - newHeight) / 2;
        imageBounds.bottom = (getHeight() - newHeight) / 2;
        if (newHeight > getHeight() * 1f) {
            newHeight = getHeight();
            newWidth = ratio * (getHeight() * 1f);

            imageBounds.left = (getWidth() - newWidth) / 2;
            imageBounds.right = (getWidth() - newWidth) / 2;
            imageBounds.top = 0;
            imageBounds.bottom = 0;
            Log.e("View", getHeight() + " height : newHeight" + newHeight);
        }

        if (image != null) {
            image.recycle();
            image = null;
        }
        image = b;
    }

    /**
     * The previous background is recycled; the new one is drawn at the origin without scaling, and
     * the view redraws.
     */
    public void setBlurImage(Bitmap b) {
        if (blurImage != null) {
            blurImage.recycle();
            blurImage = null;
        }
        blurImage = b;
        this.invalidate();
    }

    public void setOnTapListener(TapListener listener) {
        this.tapListener = listener;
    }
}
