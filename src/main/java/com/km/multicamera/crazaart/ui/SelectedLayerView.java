/*
 * Draws a list of collage layers into a view, fitting the collage frame from CollageState inside
 * the view and centring it. setLayerList only swaps the list and does not redraw it. onDraw reads
 * the list on each pass.
 */
package com.km.multicamera.crazaart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.drawing.DrawingLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the whole collage: draws the given layers, bottom first, with the collage frame
 * (CollageState's canvas rect) scaled to fit the view.
 */
public class SelectedLayerView extends View {
    /**
     * The list is raw. onDraw draws only the four known item types and skips everything else. List
     * order is drawing order, bottom first.
     */
    private List layers = new ArrayList();

    public SelectedLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setLayerList(List layers) {
        // Keeps the caller's list itself, so changes made to it later show on the next draw. A
        // null list makes the loop in onDraw throw.
        this.layers = layers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = CollageState.getInstance().getCanvasRect();
        // With no usable frame, the view's own bounds become the frame, so the scale is 1 and
        // there is no offset.
        if (frame == null || frame.width() <= 0 || frame.height() <= 0) {
            frame = new RectF(0, 0, getWidth(), getHeight());
        }
        // Example: a 1000x500 frame in a 500x500 view gives scale 0.5. It draws 500x250 and is
        // shifted 125 px down by the next line.
        float scale = Math.min(getWidth() / frame.width(), getHeight() / frame.height());
        canvas.save();
        canvas.translate((getWidth() - frame.width() * scale) / 2, (getHeight() - frame.height() * scale) / 2);
        canvas.scale(scale, scale);
        // After centring and scaling, the frame's top-left moves to the origin, so clipRect and
        // the items work in frame coordinates.
        canvas.translate(-frame.left, -frame.top);
        canvas.clipRect(frame);
        canvas.drawColor(Color.WHITE);
        for (Object item : layers) {
            if (item instanceof ImageSticker)
                ((ImageSticker) item).draw(canvas);
            else if (item instanceof TextSticker)
                ((TextSticker) item).draw(canvas);
            else if (item instanceof DrawingLayer)
                ((DrawingLayer) item).draw(canvas);
            else if (item instanceof TextItem)
                ((TextItem) item).draw(canvas);
        }
        // Undoes the two translations, the scale and the clip, so later drawing on this canvas is
        // unaffected.
        canvas.restore();
    }
}
