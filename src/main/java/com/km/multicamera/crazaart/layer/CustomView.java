/*
 * Draws one collage layer as a thumbnail: the layer is scaled so the whole collage, sized by
 * CollageState, fits centred in the view over a tiled pattern clipped to a rounded rectangle. Two
 * overlays can be drawn on top of it: a bottom "Background" label and a red outline when the layer
 * is selected. Presses are counted, so a quick second press is reported through the
 * LifecycleListener as onStart and any other release as onStop. setItem also builds the outline
 * paint that the selected state draws with.
 */
package com.km.multicamera.crazaart.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.drawing.DrawingLayer;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.layer.callback.LifecycleListener;
import com.km.multiphoto.camera.R;

public class CustomView extends View {

    /**
     * Gets onStart for a release after two or more presses and onStop otherwise; while null,
     * releases report nothing.
     */
    private LifecycleListener clickListener;

    /**
     * Only ImageSticker, TextSticker, DrawingLayer and TextItem are drawn; any other object leaves
     * just the pattern.
     */
    private Object item;

    private Paint strokePaint;

    private boolean showBackground;

    /**
     * Presses since the first press of the current window; clickHandler sets it back to 0 500 ms
     * after that first press.
     */
    private int clickCount;

    private boolean selected;

    private BitmapDrawable backgroundDrawable;

    private Paint textPaint;
    private Paint backgroundPaint;

    /**
     * Any message clears the press count and closes the window that the first ACTION_DOWN opened.
     */
    @SuppressLint("HandlerLeak")
    private Handler clickHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            clickCount = 0;
            return true;
        }
    });

    public CustomView(Context context) {
        super(context);
        setup();
    }
    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void setup()
    {
        // Software drawing, so the clipPath calls in onDraw are rasterised on the CPU.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (backgroundDrawable == null) {
            // Tiled in both directions to fill whatever bounds onDraw gives it.
            Bitmap bitmapPattern = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
            backgroundDrawable = new BitmapDrawable(getContext().getResources(), bitmapPattern);
            backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        float densityMultiplier = this.getResources().getDisplayMetrics().density;
        // 10 density-independent pixels, e.g. 20 px on a density 2.0 screen.
        textPaint.setTextSize(10 * densityMultiplier);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#a2000000"));
        // setAlpha replaces the alpha from the parsed colour, so the strip is black at alpha 100
        // of 255.
        backgroundPaint.setAlpha(100);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // First tries the collage's aspect ratio at full view height; percent maps collage units
        // to view pixels.
        float scaleRatio = CollageState.getInstance().getCanvasWidth() / CollageState.getInstance().getCanvasHeight();
        float percent = canvas.getHeight() / CollageState.getInstance().getCanvasHeight();

        RectF target = new RectF(0, 0, canvas.getHeight() * scaleRatio, canvas.getHeight());
        // If full height makes the rect too wide, as with a 2:1 collage in a square view, fit to
        // full width instead, so height is width times height/width and percent comes from widths.
        if(target.width() > canvas.getWidth())
        {
            scaleRatio = CollageState.getInstance().getCanvasHeight() / CollageState.getInstance().getCanvasWidth();
            target = new RectF(0, 0, canvas.getWidth(), canvas.getWidth() * scaleRatio);
            percent = canvas.getWidth() / CollageState.getInstance().getCanvasWidth();
        }
        // Center rect in view
        target.offsetTo(canvas.getWidth() /2 - target.centerX(), canvas.getHeight() /2 - target.centerY());

        RectF canvasRect;
        // The pattern and outline use CollageState's canvas rect size when it is set, otherwise
        // the view's own size, before scaling by percent.
        if (CollageState.getInstance().getCanvasRect() != null)
            canvasRect = new RectF(0, 0, CollageState.getInstance().getCanvasRect().width(), CollageState.getInstance().getCanvasRect().height());
        else
            canvasRect = new RectF(0, 0, this.getWidth(), this.getHeight());

        Matrix resizeMatrix = new Matrix();
        resizeMatrix.postScale(percent, percent);
        resizeMatrix.mapRect(canvasRect);

        // Re-centred because mapRect scaled from the origin.
        canvasRect.offsetTo(canvas.getWidth() /2 - canvasRect.centerX(), canvas.getHeight() /2 - canvasRect.centerY());

        // restore below drops both the clip and the scale and translate before the overlays are
        // drawn.
        canvas.save();
        Path clipPath = new Path();
        clipPath.addRoundRect(canvasRect, 10, 10, Path.Direction.CW);
        canvas.clipPath(clipPath);
        backgroundDrawable.setBounds(new Rect((int)canvasRect.left, (int)canvasRect.top, (int)canvasRect.right, (int)canvasRect.bottom));
        backgroundDrawable.draw(canvas);

        // Scaling about target's top-left and then translating by the same offset maps a collage
        // point x to target.left + percent * x, so item coordinates land inside target.
        canvas.scale(percent, percent, target.left, target.top);
        canvas.translate(target.left, target.top);

        if(item != null)
        {
            if(item instanceof ImageSticker)
                ((ImageSticker)item).draw(canvas);
            else if(item instanceof TextSticker)
                ((TextSticker)item).draw(canvas);
            else if(item instanceof DrawingLayer)
                ((DrawingLayer)item).draw(canvas);
            else if(item instanceof TextItem)
                ((TextItem)item).draw(canvas);
        }
        canvas.restore();

        // The label is drawn in view pixels after restore, clipped again to the same rounded shape
        // so the strip's corners follow it.
        if(showBackground)
        {
            canvas.save();
            canvas.clipPath(clipPath);
            float textWidth = textPaint.measureText("Background");

            // The strip is 1.5 text sizes tall; the baseline sits half a text size above the
            // bottom, and the text is centred by half its measured width.
            canvas.drawRect(new RectF(canvasRect.left, canvasRect.bottom - textPaint.getTextSize() * 1.5f, canvasRect.right, canvasRect.bottom), backgroundPaint);
            canvas.drawText("Background", canvasRect.centerX() - textWidth / 2, canvasRect.bottom  - textPaint.getTextSize() / 2, textPaint);
            canvas.restore();
        }

        if(selected)
        {
            // The stroke is centred on the path, so insetting by half its width keeps the whole
            // outline inside canvasRect; e.g. 3 dp at density 2 is 6 px, inset 3 px per side.
            canvasRect.inset(strokePaint.getStrokeWidth()/2, strokePaint.getStrokeWidth()/2);
            canvas.drawRoundRect(canvasRect, 10, 10, strokePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first press opens a 500 ms window; each press inside it raises the count
                // until the reset message fires.
                if (clickCount == 0) {
                    clickHandler.sendEmptyMessageDelayed(0, 500);
                }
                clickCount++;
                break;
            // E.g. a double tap within 500 ms reports onStart on the second release. The count is
            // not reset here, so a third press in the same window also gives onStart.
            case MotionEvent.ACTION_UP:
                if(clickListener != null)
                {
                    if(clickCount >= 2)
                        clickListener.onStart();
                    else
                        clickListener.onStop();
                }
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void setBackground(boolean showBackground)
    {
        // No invalidate here; the label shows on the next draw.
        this.showBackground = showBackground;
    }

    public void setCustomClickListener(LifecycleListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setItem(Object data)
    {
        this.item = data;
        // A new 3 dp red stroke paint is built on each call; onDraw reads it when selected is
        // true.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.RED);
        float densityMultiplier = this.getResources().getDisplayMetrics().density;
        strokePaint.setStrokeWidth(3 * densityMultiplier);
    }

    public void setLayerSelected(boolean selected) {
        // Redraws at once so the outline appears or disappears.
        this.selected = selected;
        invalidate();
    }
}
