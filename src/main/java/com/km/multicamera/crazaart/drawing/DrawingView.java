/*
 * Renders the whole collage from the shared CollageState item list over a tiled background bitmap,
 * clipped to the collage canvas rect when one is set. Touches go to one DrawingLayer, which
 * onTouchEvent or setDrawingObject creates on first use and appends to the item list, so it is
 * drawn like any other item. DrawingActivity drives it through setDrawingLayer, setDrawingObject,
 * undo and redo, and through removeLayer and replaceLayer, which take the layer out of the list or
 * swap another in.
 */
package com.km.multicamera.crazaart.drawing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

public class DrawingView extends View {

    private BitmapDrawable background;
    private DrawingLayer drawingLayer;

    public DrawingView(Context context) {
        super(context);
        initBackground();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    private void initBackground() {
        if (background == null) {
            // the bitmap is tiled in both directions, so any view size is filled by repeating it
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
            background = new BitmapDrawable(getContext().getResources(), bg);
            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    public void removeLayer() {
        if (drawingLayer != null) {
            // takes the layer out of the collage items, while this view keeps its reference to it
            if (CollageState.getInstance().getItems().contains(drawingLayer)) {
                CollageState.getInstance().getItems().remove(drawingLayer);
            }
        }
    }

    public void redo(){
        if(drawingLayer != null){
            drawingLayer.redo();
            invalidate();
        }
    }

    public void undo(){
        if(drawingLayer != null) {
            drawingLayer.undo();
            invalidate();
        }
    }

    public void replaceLayer(DrawingLayer origin) {
        if (drawingLayer != null) {
            // swaps origin into the same index, so it keeps the edited layer's stacking position,
            // e.g. a layer at index 2 is replaced at index 2; nothing changes if this view has no
            // layer or it is not in the list
            if (CollageState.getInstance().getItems().contains(drawingLayer)) {
                int index = CollageState.getInstance().getItems().indexOf(drawingLayer);

                    CollageState.getInstance().getItems().set(index, origin);

            }
        }
    }

    public DrawingLayer getDrawingObject() {
        return drawingLayer;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore are guarded by the same check, which keeps them paired
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.save();
            canvas.clipRect(CollageState.getInstance().getCanvasRect());
        }
        // background bounds are set to the canvas on every draw, so size changes need no extra
        // handling
        this.background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        this.background.draw(canvas);
        int itemCount = CollageState.getInstance().getItems().size();
        // items are drawn in list order, so later items appear on top; types not checked here are
        // skipped
        for (int i = 0; i < itemCount; i++) {
            // an exception from one item is swallowed so the remaining items are still drawn
            try {
                if(CollageState.getInstance().getItems().get(i) instanceof ImageSticker) ((ImageSticker)CollageState.getInstance().getItems().get(i)).draw(canvas);
                else if(CollageState.getInstance().getItems().get(i) instanceof TextSticker) ((TextSticker)CollageState.getInstance().getItems().get(i)).draw(canvas);
                else if(CollageState.getInstance().getItems().get(i) instanceof CollageBorder) ((CollageBorder)CollageState.getInstance().getItems().get(i)).draw(canvas);
                else if(CollageState.getInstance().getItems().get(i) instanceof DrawingLayer){
                    ((DrawingLayer)CollageState.getInstance().getItems().get(i)).draw(canvas);
                } else if (CollageState.getInstance().getItems().get(i) instanceof TextItem) {
                    ((TextItem)CollageState.getInstance().getItems().get(i)).draw(canvas);
                }
            }
            catch (Exception ignored) {}
        }
        if (CollageState.getInstance().getCanvasRect() != null) {
            canvas.restore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the first touch creates the layer at the current view size and appends it to the items,
        // on top of everything drawn before
        if (drawingLayer == null) {
            drawingLayer = new DrawingLayer(getContext(), getWidth(), getHeight());
            CollageState.getInstance().getItems().add(drawingLayer);
        }
        drawingLayer.onTouch(event);
        invalidate();
        // returning true keeps the move and up events of the gesture coming to this view
        return true;
    }

    /**
     * unlike the lazy creation paths, this does not add the layer to the collage items
     */
    public void setDrawingLayer(DrawingLayer drawingLayer) {
        this.drawingLayer = drawingLayer;
        invalidate();
    }

    public void setDrawingObject(Object object) {
        // same lazy creation as onTouchEvent, so a color or size change before any touch already
        // adds an empty layer to the items
        if (drawingLayer == null) {
            drawingLayer = new DrawingLayer(getContext(), getWidth(), getHeight());
            CollageState.getInstance().getItems().add(drawingLayer);
        }
        drawingLayer.applyStroke(object);
    }
}
