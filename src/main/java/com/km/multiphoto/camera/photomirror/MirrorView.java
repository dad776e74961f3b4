/*
 * Renders a photo through a MirrorController inside a fitted rectangle, then layers a texture or
 * mask, a frame, movable image shapes, freehand brush strokes and touch-point markers on top.
 * Touches take one of three paths chosen by flags: freehand drawing builds one Brush per gesture
 * and pushes it onto a stroke list with undo and redo stacks; mirror mode hands touches inside the
 * mirror rectangle to the controller; otherwise a GestureHandler drives selection and transforms
 * through the ShapeHandler callbacks hitTest, describeObject, transformObject and updateTouch. The
 * controller is created lazily by setTwoMirrorType or setFourMirrorType, using the bitmap and view
 * size at that moment. Methods that read or change mirror effect, direction or reflection need one
 * of those two calls first.
 */
package com.km.multiphoto.camera.photomirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.km.drawonphotolib.brushes.BlurBrush;
import com.km.drawonphotolib.brushes.Brush;
import com.km.drawonphotolib.brushes.CalligraphyBrush;
import com.km.drawonphotolib.brushes.ChalkBrush;
import com.km.drawonphotolib.brushes.CrayonBrush;
import com.km.drawonphotolib.brushes.DashedBrush;
import com.km.drawonphotolib.brushes.DottedBrush;
import com.km.drawonphotolib.brushes.GlowBrush;
import com.km.drawonphotolib.brushes.GradientBrush;
import com.km.drawonphotolib.brushes.ImageBrush;
import com.km.drawonphotolib.brushes.MarkerBrush;
import com.km.drawonphotolib.brushes.NeonBrush;
import com.km.drawonphotolib.brushes.PatternBrush;
import com.km.drawonphotolib.brushes.PencilBrush;
import com.km.drawonphotolib.brushes.RainbowBrush;
import com.km.drawonphotolib.brushes.ShapeBrush;
import com.km.drawonphotolib.brushes.SolidBrush;
import com.km.drawonphotolib.brushes.StampBrush;
import com.km.drawonphotolib.brushes.TextureBrush;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi lint is suppressed here; the one version-dependent call, setLayerType in initialize, is
 * guarded by a runtime SDK check.
 */
@SuppressLint("NewApi")
public class MirrorView extends View implements ShapeHandler {

    private Context appContext;

    // graphic Objects & flags to draw on canvas
    public ArrayList objects;
    /**
     * Brush settings are copied from the template in setDrawingObject, and brushSize is also set
     * by setBrushSize. brushstyle picks which Brush class ACTION_DOWN creates, brushoption reaches
     * only the pattern, stamp, shape, texture and image brushes, and brushvalue reaches only the
     * blur brush.
     */
    private int brushSize = 10, drawColor = Color.WHITE, brushcolor, brushoption, brushstyle;
    private float brushvalue;

    /**
     * When both flags are set, freehand drawing wins in onTouchEvent and mirror touches are
     * ignored.
     */
    private boolean freeHandDraw;
    private boolean mirrorMode;
    public Path drawPath;
    private float aspectRatio = 1f;
    public Paint drawPaint;
    /**
     * Holds a copy of the gesture handler's pointers, refreshed in updateTouch and transformObject
     * and read by drawTouchPoints.
     */
    private TouchPoint touchPoints = new TouchPoint();
    private boolean showTouchPoints = true;
    private Paint touchPaint = new Paint();
    /**
     * Recomputed on every onDraw through getSquareRect, but only while both the controller and
     * bitmap exist. While it is null, texture, mask and frame are not drawn and mirror-mode
     * touches are ignored.
     */
    private RectF mirrorRect = null;
    private Bitmap texture;

    /**
     * Receives strokes popped by undo and is emptied whenever a new stroke is completed, so redo
     * only replays strokes undone since the last drawing.
     */
    private ArrayList redoStack;
    public RectF contentRect = new RectF(); // This will hold the bounds of your background
    // bitmap on canvas
    private Bitmap maskBitmap;
    public boolean isSquare = false;

    /**
     * Order doubles as drawing and hit-test order: the last element is top-most, and updateTouch
     * moves a touched object to the end.
     */
    private ArrayList shapes = new ArrayList();
    private GestureHandler touchHandler = new GestureHandler(this);

    private int bitmapWidth, bitmapHeight;
    /**
     * Integer form of the area the background bitmap fills, rebuilt in each onDraw that has a
     * bitmap.
     */
    public Rect clipBounds = null;
    private TapListener tapListener;
    private Bitmap frame;
    private Paint bitmapPaint = new Paint();
    private Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Brush currentStroke;
    /**
     * Completed strokes, drawn in insertion order beneath the stroke in progress.
     */
    private List strokes = new ArrayList();
    // bit 1 enables rotation, bit 2 selects separate x/y scaling
    public static int mirrorFlags = 1;
    private Bitmap bitmap;
    /**
     * Null until setTwoMirrorType or setFourMirrorType is called; onDraw skips the mirror layer
     * while it is null.
     */
    private MirrorController mirror;

    /**
     * Each constructor funnels into initialize, so all four start with the same paint and empty
     * stroke state.
     */
    public MirrorView(Context context) {
        super(context);
        initialize(context);

    }

    public MirrorView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initialize(context);

    }

    public MirrorView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialize(context);

    }

    public MirrorView(Context context, AttributeSet attrs, int defStyle,
                      int defStyleRes) {
        super(context, attrs, defStyle);
        initialize(context);

    }

    /**
     * Draws a circle for each of the first two pointers with radius size * 40, so a reported size
     * of 0.25 gives a 10 px circle, and joins them with a thicker line when two fingers are down.
     */
    private void drawTouchPoints(Canvas canvas) {

        if (touchPoints.isDown()) {
            touchPaint.setColor(0xFF00FF00); // Touch point circles are green
            touchPaint.setStrokeWidth(1);
            touchPaint.setStyle(Paint.Style.STROKE);
            touchPaint.setAntiAlias(true);

            float[] x = touchPoints.getXs();
            float[] y = touchPoints.getYs();
            float[] hyp = touchPoints.getSizes();
            int n = Math.min(touchPoints.getCount(), 2);

            for (int i = 0; i < n; i++) {
                canvas.drawCircle(x[i], y[i], hyp[i] * 20 * 2, touchPaint);
            }

            if (n == 2) {
                touchPaint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], touchPaint);
            }
        }
    }

    /**
     * Stores the image used by onDraw and by any controller created later; a controller that
     * already exists gets this bitmap only when switchMirrorType rebuilds it. The return value is
     * always 0.
     */
    public int setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
        return 0;
    }

    @Override
    public Object hitTest(TouchPoint point) {
        float x = point.getX();
        float y = point.getY();

        // Check in circles first
        int n = shapes.size();
        for (int i = n - 1; i >= 0; i--) {
            Object gfxObj = shapes.get(i);

            if (gfxObj instanceof CircleObject) {
                if (((CircleObject) gfxObj).contains(x, y)) {
                    return gfxObj;
                }
            }
        }

        // Check in lines next
        for (int i = n - 1; i >= 0; i--) {
            Object gfxObj = shapes.get(i);

            if (gfxObj instanceof LineObject) {
                if (((LineObject) gfxObj).contains(x, y)) {
                    return gfxObj;
                }
            }
        }

        // Check in images at last since this will be inside rectangle of image
        // as well, unlike circle or line
        for (int i = n - 1; i >= 0; i--) {
            Object gfxObj = shapes.get(i);

            if (gfxObj instanceof ImageObject) {

                if (((ImageObject) gfxObj).contains(x, y)) {

                    return gfxObj;
                }
            }
        }

        return null;
    }

    /**
     * Moves the newest stroke onto the redo stack; does nothing when no strokes remain.
     */
    public void undo() {
        if (strokes.size() > 0) {
            redoStack.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }

    }

    /**
     * Stores width divided by height, for example 4 and 3 give about 1.333, which getSquareRect
     * uses to stretch the mirror rectangle.
     */
    public void setAspectRatio(int width, int height) {
        this.aspectRatio = (float) width / (float) height;
    }

    /**
     * Forces software rendering on API 11 and newer, then rebuilds the paint and path and empties
     * the redo stack, objects and strokes. Calling it again discards drawing history but leaves
     * shapes and the mirror controller untouched.
     */
    public void initialize(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        appContext = context;

        // Set up the paint for use with our Canvas
        drawPaint = new Paint();
        drawPaint.setStrokeWidth(brushSize);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(drawColor);

        drawPath = new Path();

        redoStack = new ArrayList();
        objects = new ArrayList();
        // The field initializer already created the list, so this only matters when initialize
        // runs on a view that has strokes.
        strokes.clear();
        invalidate();

    }

    /**
     * In dimension mode only the last shape is affected, and only if it is an image. Otherwise the
     * list is walked from the start: a selected image, or an image in the last slot, gets the
     * effect; a selected circle, or any non-image in the last slot, passes the effect to the
     * element before it if that is an image. For [image A, selected circle B], A receives the
     * effect.
     */
    public void applyEffect(Context context, boolean isDimensionMode,
                            int[] dimension) {
        Resources resources = context.getResources();
        int length = shapes.size();
        if (isDimensionMode) {
            if (shapes.get(length - 1) instanceof ImageObject) {
                ((ImageObject) shapes.get(length - 1)).applyEffect(resources,
                        dimension);
            }
        } else {
            for (int i = 0; i < shapes.size(); i++) {
                if (shapes.get(i) instanceof ImageObject) {
                    if (((ImageObject) shapes.get(i)).isSelected()
                            || shapes.size() == (i + 1)) {
                        ((ImageObject) shapes.get(i))
                                .applyEffect(resources, dimension);
                        break;
                    }
                } else if ((shapes.get(i) instanceof CircleObject
                        && ((CircleObject) shapes.get(i)).isSelected())
                        || shapes.size() == (i + 1)) {
                    // At index 0 the target is the circle or line itself, which fails the image
                    // check below, so nothing is applied.
                    Object target = shapes.get(i != 0 ? (i - 1) : i);
                    if (target instanceof ImageObject) {
                        ((ImageObject) target)
                                .applyEffect(resources, dimension);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Appends on top of the stack; onDraw paints only ImageObject entries, and only while a
     * background bitmap is set.
     */
    public void addObject(Object o) {
        shapes.add(o);
    }

    @Override
    public void updateTouch(Object gfxObject, TouchPoint touchPoints) {
        this.touchPoints.set(touchPoints);

        // update drawing order
        if (gfxObject != null) {
            shapes.remove(gfxObject); // O(n)
            shapes.add(gfxObject); // O(1)
        }

        invalidate();
    }

    @Override
    public void describeObject(Object gfxObject, ObjectRenderer renderer) {
        // Copy the object's position, scale and angle into the renderer
        if (gfxObject instanceof CircleObject) {
            CircleObject circleObject = (CircleObject) gfxObject;
            renderer.set(circleObject.getCenterX(), circleObject.getCenterY(),
                    (mirrorFlags & 2) == 0,
                    (circleObject.getScaleX() + circleObject.getScaleY()) / 2,
                    (mirrorFlags & 2) != 0,
                    circleObject.getScaleX(), circleObject.getScaleY(),
                    (mirrorFlags & 1) != 0,
                    circleObject.getAngle());
        } else if (gfxObject instanceof ImageObject) {
            ImageObject imageObject = (ImageObject) gfxObject;
            renderer.set(imageObject.getCenterX(), imageObject.getCenterY(),
                    (mirrorFlags & 2) == 0,
                    (imageObject.getScaleX() + imageObject.getScaleY()) / 2,
                    (mirrorFlags & 2) != 0,
                    imageObject.getScaleX(), imageObject.getScaleY(),
                    (mirrorFlags & 1) != 0,
                    imageObject.getAngle());
        } else { // LineObject
            LineObject lineObject = (LineObject) gfxObject;
            renderer.set(lineObject.getCenterX(), lineObject.getCenterY(),
                    (mirrorFlags & 2) == 0,
                    (lineObject.getScaleX() + lineObject.getScaleY()) / 2,
                    (mirrorFlags & 2) != 0,
                    lineObject.getScaleX(), lineObject.getScaleY(),
                    (mirrorFlags & 1) != 0,
                    lineObject.getAngle());
        }
    }

    @Override
    public boolean transformObject(Object gfxObject,
                                   ObjectRenderer renderer,
                                   TouchPoint touchPoints) {
        this.touchPoints.set(touchPoints);
        boolean result = false;
        if (gfxObject instanceof ImageObject) {
            result = ((ImageObject) gfxObject).applyTransform(renderer);
        }

        if (result) {
            invalidate();
        }

        return result;
    }

    /**
     * Moves the most recently undone stroke back onto the stroke list; does nothing when the redo
     * stack is empty.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            strokes.add(redoStack.remove(redoStack.size() - 1));
            invalidate();
        }
    }

    public void removeObject(Object gfxObject) {
        shapes.remove(gfxObject);
        invalidate();
    }

    @Override
    public void forwardTouch(Object object, TouchPoint point) {
        tapListener.onTap(object, point);
    }

    /**
     * Rebuilds the controller with the same mirror type, picking up the current bitmap and view
     * size, and carries over the direction for the two-way type or the state for the four-way
     * type. A controller must already exist.
     */
    public void switchMirrorType() {
        if (mirror.getMirrorType() == MirrorType.MIRROR_TYPE_TWO) {
            MirrorDirection lastDirection = mirror.getDirection();
            mirror = new MirrorController(getContext(), bitmap,
                    MirrorType.MIRROR_TYPE_TWO, getWidth(), getHeight());
            mirror.setDirection(lastDirection);
        } else {
            MirrorState lastDirection = mirror.getState();
            mirror = new MirrorController(getContext(), bitmap,
                    MirrorType.MIRROR_TYPE_FOUR, getWidth(), getHeight());
            mirror.setState(lastDirection);
        }
        invalidate();
    }

    public Bitmap getBitmap() {

        return bitmap;
    }

    /**
     * Renders the whole view, including any touch markers currently shown, into a new bitmap of
     * the view's size; after layout only, since Bitmap.createBitmap rejects zero width or height.
     */
    public Bitmap getFinalBitmap() {

        Bitmap output = Bitmap
                .createBitmap(
                        getWidth(),
                        getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        draw(canvas);

        return output;

    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return bitmap;
    }

    /**
     * Builds a rectangle of bitmapWidth * aspectRatio by bitmapHeight / aspectRatio and scales it
     * to fit centred in the view. A 1000 x 1000 bitmap with ratio 1 in a 1080 x 1920 view scales
     * by 1.08 and gives mirrorRect (0, 420, 1080, 1500).
     */
    public void getSquareRect() {

        if (bitmap != null) {
            if (mirror.getDirection() == MirrorDirection.LEFT_MIRROR
                    || mirror.getDirection() == MirrorDirection.RIGHT_MIRROR) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            } else {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }


            RectF rectF1 = new RectF(0, 0, bitmapWidth * 1f * aspectRatio,
                    bitmapHeight * 1f / aspectRatio);
            RectF rectF2 = new RectF(0, 0, getWidth(), getHeight());
            Matrix matrix = new Matrix();
            matrix.setRectToRect(rectF1, rectF2, Matrix.ScaleToFit.CENTER);
            // mirrorRect starts as a copy of the source rectangle and is mapped in place, so
            // rectF1 stays unscaled.
            mirrorRect = new RectF(rectF1);
            matrix.mapRect(mirrorRect);
        } else {
            // With no bitmap, a toast is shown and mirrorRect keeps its previous value.
            Toast.makeText(appContext, R.string.no_bitmap_found_at_rect, Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap getTexture() {
        return texture;
    }

    public int getTwoMirrorEffect() {
        return mirror.getEffect();
    }

    public MirrorDirection getTwoMirrorType() {
        return mirror.getDirection();
    }

    public ReflectionType getTwoMirrorreflactionType() {
        return mirror.getReflectionType();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mirror != null && bitmap != null) {
            canvas.save();
            getSquareRect();
            canvas.clipRect(mirrorRect);
            mirror.draw(canvas);
        }
        // A texture takes precedence over the mask; whichever is drawn is stretched to fill
        // mirrorRect.
        if (texture != null && mirrorRect != null) {
            canvas.drawBitmap(texture, null, mirrorRect, null);
        } else if (maskBitmap != null && texture == null && mirrorRect != null) {
            canvas.drawBitmap(maskBitmap, null, mirrorRect, null);
        }
        if (frame != null && !frame.isRecycled() && mirrorRect != null)
            canvas.drawBitmap(frame, null, mirrorRect, null);

        int totalCount = shapes.size();

        if (bitmap != null) {

		/* Here we calculate the ratio by which our background is contracted */
            float ratio = (bitmap.getWidth() * 1f / bitmap.getHeight() * 1f);
            float newHeight = (getWidth() * 1f / ratio);
            float newWidth = getWidth();

		/*
		 * By now we have the new height and width calculated for our
		 * background which will be used to define the top and bottom bounds
		 * of the image on the canvas
		 */
            contentRect.top = (getHeight() - newHeight) / 2;
            contentRect.bottom = (getHeight() - newHeight) / 2;
            contentRect.left = 0;

		/* In case image height greater than canvas height */
            if (newHeight > getHeight() * 1f) {
                newHeight = getHeight();
                newWidth = getHeight() * 1f * ratio;
                contentRect.left = (getWidth() - newWidth) / 2;
                contentRect.right = (getWidth() - newWidth) / 2;
                contentRect.top = 0;
                contentRect.bottom = 0;
            }

            // Right and bottom come from left and top plus the fitted size, not from contentRect's
            // own right and bottom; the tall example above yields (220, 0, 860, 1920).
            clipBounds = new Rect((int) contentRect.left,
                    (int) contentRect.top, (int) (newWidth + contentRect.left),
                    ((int) (newHeight + contentRect.top)));

            // Let's not draw the background beyond this rectangle
            canvas.clipRect(clipBounds);
            // Only images are painted here, and an exception from one image's draw is swallowed so
            // the rest still paint.
            for (int i = 0; i < totalCount; i++) {
                try {
                    if (shapes.get(i) instanceof ImageObject) {
                        ((ImageObject) shapes.get(i)).draw(canvas);
                    }
                } catch (Exception e) {
                }
            }
        }

        // The stroke list is raw, so each entry is cast to Brush when drawn.
        for (Brush stroke : (List<Brush>) strokes) {
            stroke.draw(canvas);
        }
        if (currentStroke != null) {
            currentStroke.draw(canvas);
        }

        if (showTouchPoints) {
            drawTouchPoints(canvas);
        }

        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = true;

        if (freeHandDraw) {
            // drawing code
            switch (event.getAction()) {

                // Each new gesture builds a fresh brush of the stored style from the saved size,
                // colour, value and option. If brushstyle matches none of the styles,
                // currentStroke keeps its previous value.
                case MotionEvent.ACTION_DOWN:

                    if (brushstyle == BrushStyles.SOLID) {
                        currentStroke = new SolidBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);
                    } else if (brushstyle == BrushStyles.DASHED) {

                        currentStroke = new DashedBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.DOTTED) {

                        currentStroke = new DottedBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.NEON) {
                        currentStroke = new NeonBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.GRADIENT) {
                        // Gradient and rainbow brushes receive the view size at touch-down.
                        currentStroke = new GradientBrush(getWidth(),
                                getHeight());
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.RAINBOW) {
                        currentStroke = new RainbowBrush(getWidth(),
                                getHeight());
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.BLUR) {
                        currentStroke = new BlurBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setValue(brushvalue);
                        currentStroke.onTouch(event);
                    } else if (brushstyle == BrushStyles.CHALK) {

                        currentStroke = new ChalkBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.CRAYON) {

                        currentStroke = new CrayonBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.MARKER) {

                        currentStroke = new MarkerBrush();

                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.PENCIL) {
                        currentStroke = new PencilBrush();

                        currentStroke.setColor(this.brushcolor);

                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.CALLIGRAPHY) {
                        currentStroke = new CalligraphyBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.GLOW) {
                        currentStroke = new GlowBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.PATTERN) {
                        currentStroke = new PatternBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setOption(brushoption);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.STAMP) {
                        currentStroke = new StampBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setOption(brushoption);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.SHAPE) {
                        currentStroke = new ShapeBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setOption(brushoption);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.TEXTURE) {
                        currentStroke = new TextureBrush();
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setOption(brushoption);
                        currentStroke.onTouch(event);

                    } else if (brushstyle == BrushStyles.IMAGE) {
                        // The image brush is the only one that needs a Context and an explicit
                        // round cap.
                        currentStroke = new ImageBrush(appContext);
                        currentStroke.setColor(this.brushcolor);
                        currentStroke.setSize(this.brushSize);
                        currentStroke.setOption(brushoption);
                        currentStroke.setCap(Paint.Cap.ROUND);
                        currentStroke.onTouch(event);
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (currentStroke != null)
                        currentStroke.onTouch(event);
                    break;

                case MotionEvent.ACTION_UP:

                    // The stroke is added to the list before it receives the up event; the list
                    // holds the same object, so the final point still lands in the saved stroke.
                    // Clearing redo keeps undone strokes from returning over new work.
                    if (currentStroke != null) {
                        strokes.add(currentStroke);
                        redoStack.clear();

                        currentStroke.onTouch(event);

                        currentStroke = null;
                    }
                    break;

                default:
                    break;
            }
            // Every freehand event redraws, so the stroke in progress follows the finger.
            invalidate();

        } else if (mirrorMode) {
            // Touches outside the visible mirror rectangle are dropped.
            if (mirror != null && mirrorRect != null
                    && mirrorRect.contains(event.getX(), event.getY())) {
                mirror.onTouch(event);
                invalidate();
            }

        } else {

            handled = touchHandler.onTouchEvent(event);

        }

        return handled;

    }



    /**
     * Affects the size given to the next stroke's brush; strokes already drawn keep their size.
     */
    public void setBrushSize(int newSize) {
        brushSize = newSize;
        drawPaint.setStrokeWidth(brushSize);
        invalidate();
    }



    /**
     * Changes drawPaint only; freehand strokes take their colour from brushcolor, which only
     * setDrawingObject sets.
     */
    public void setDrawColor(int newColor) {
        drawColor = newColor;
        drawPaint.setColor(drawColor);
        invalidate();
    }

    /**
     * The template becomes currentStroke at once, so it draws on the next onDraw, and its settings
     * are copied so each later touch-down creates a new brush of the same style. Passing a
     * non-Brush throws ClassCastException.
     */
    public void setDrawingObject(Object o) {
        this.currentStroke = (Brush) o;
        brushSize = currentStroke.getSize();
        brushcolor = currentStroke.getColor();
        brushvalue = currentStroke.getValue();
        brushoption = currentStroke.getOption();

        brushstyle = currentStroke.getStyle();
    }

    /**
     * Creates the controller from the current bitmap and view size if none exists, so call it
     * after setBitmap and layout; otherwise switches the existing controller to the four-way type
     * before applying the state.
     */
    public void setFourMirrorType(MirrorState flag) {
        if (mirror == null) {
            mirror = new MirrorController(getContext(), bitmap,
                    MirrorType.MIRROR_TYPE_FOUR, getWidth(), getHeight());
        } else
            mirror.setMirrorType(MirrorType.MIRROR_TYPE_FOUR);
        mirror.setState(flag);
        invalidate();
    }

    /**
     * Decodes the resource anew on each call and replaces the previous frame.
     */
    public void setFrame(int id) {
        frame = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public void setFreHandDrawMode(boolean isFreeHandDraw) {
        freeHandDraw = isFreeHandDraw;

    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    public void setMirrorMode(boolean isMirrorMode) {
        this.mirrorMode = isMirrorMode;
    }


    public void setOnButtonClickListener(ButtonClickListener callback) {
    }

    public void setOnTapListener(TapListener l) {
        this.tapListener = l;
    }

    /**
     * No redraw is requested; the texture appears at the next invalidate.
     */
    public void setTexture(Bitmap bitmap) {
        this.texture = bitmap;

    }

    /**
     * Requires an existing controller and does not redraw by itself.
     */
    public void setTwoMirrorEffect(int flag) {
        mirror.setEffect(flag);
    }

    public void setTwoMirrorReflactionType(ReflectionType ribbonType) {
        mirror.setReflectionType(ribbonType);
    }

    /**
     * Creates the two-way controller on first use from the current bitmap and view size; later
     * calls only change the direction and keep the current type.
     */
    public void setTwoMirrorType(MirrorDirection flag) {
        if (mirror == null) {
            mirror = new MirrorController(getContext(), bitmap,
                    MirrorType.MIRROR_TYPE_TWO, getWidth(), getHeight());
            mirror.setDirection(flag);
        } else {
            mirror.setDirection(flag);
        }
        invalidate();
    }

}
