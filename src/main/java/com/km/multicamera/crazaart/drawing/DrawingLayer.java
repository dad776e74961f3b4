/*
 * Keeps the strokes of one drawing layer in the collage and draws them in order. Finished strokes
 * sit in undoStack, undone ones in redoStack, and the stroke under the finger is held in
 * currentStroke until the touch ends. Brush settings are copied in through applyStroke and used
 * for each stroke that onTouch starts.
 */
package com.km.multicamera.crazaart.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class DrawingLayer {

    private Context context;
    private int height;
    private Stroke currentStroke;
    /**
     * finished strokes, oldest first; this is also the drawing order
     */
    private List<Stroke> undoStack = new ArrayList<>();
    private List<Stroke> redoStack = new ArrayList<>();

    private int style;
    private int color;
    private int brushSize;
    private float opacity;
    private int kind;
    private int width;

    public DrawingLayer(Context context, int width, int height){
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * the in-progress stroke is drawn last, on top of the finished ones
     */
    public void draw(Canvas canvas) {
        for(Stroke stroke: undoStack){
            stroke.draw(canvas);
        }
        if(currentStroke != null) {
            currentStroke.draw(canvas);
        }
    }

    public int getStyle(){
        return style;
    }

    public int getColor(){
        return color;
    }

    public float getOpacity(){
        return opacity;
    }

    public int getBrushSize(){
        return brushSize;
    }

    public List<Stroke> getRedoStack() {
        return redoStack;
    }

    public int getKind() {
        return kind;
    }

    public Context getContext() {
        return context;
    }

    public Stroke getCurrentStroke() {
        return currentStroke;
    }

    public int getHeight() {
        return height;
    }

    public List<Stroke> getUndoStack() {
        return undoStack;
    }

    public int getWidth() {
        return width;
    }

    /**
     * moves the newest stroke between the stacks, e.g. with A and B drawn, undo leaves undo [A]
     * and redo [B], and redo restores [A, B]; an empty stack makes either call do nothing
     */
    public void redo(){
        if(redoStack == null || redoStack.size() <= 0) return;
        undoStack.add(redoStack.remove(redoStack.size() - 1));
    }

    public void undo(){
        if(undoStack == null || undoStack.size() <= 0) return;
        redoStack.add(undoStack.remove(undoStack.size() - 1));
    }

    public void onTouch(MotionEvent event) {
        switch(event.getAction()){
            // each new touch starts a fresh stroke with the layer's color and brush size
            case MotionEvent.ACTION_DOWN:
                currentStroke = new PathStroke();
                currentStroke.setColor(color);
                currentStroke.setStrokeSize(brushSize);
                currentStroke.onTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null)
                    currentStroke.onTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                if(currentStroke != null) {
                    undoStack.add(currentStroke);
                    // a new stroke clears the redo stack, so strokes undone earlier can no longer
                    // be redone
                    redoStack.clear();
                    // the up event still reaches the stroke after it is stacked, so its path is
                    // finished
                    currentStroke.onTouch(event);
                    currentStroke = null;
                }
                break;
        }
    }

    // takes over the brush settings of the given stroke for the next strokes
    public void applyStroke(Object object) {
        // the argument must be a Stroke or the cast throws; currentStroke is cleared afterwards so
        // no stroke counts as in progress
        currentStroke = (Stroke)object;
        color = currentStroke.getColor();
        brushSize = currentStroke.getSize();
        opacity = currentStroke.getAlpha();
        style = currentStroke.getStyle();
        kind = currentStroke.getKind();
        currentStroke = null;
    }

    /**
     * copy with new undo and redo lists, so undo or redo on one layer leaves the other's lists
     * intact; the stroke objects themselves are shared between both
     */
    public DrawingLayer(DrawingLayer drawingLayer) {
        width = drawingLayer.getWidth();
        height = drawingLayer.getHeight();
        currentStroke = drawingLayer.getCurrentStroke();
        brushSize = drawingLayer.getBrushSize();
        opacity = drawingLayer.getOpacity();
        style = drawingLayer.getStyle();
        undoStack = new ArrayList<>(drawingLayer.getUndoStack());
        color = drawingLayer.getColor();
        kind = drawingLayer.getKind();
        context = drawingLayer.getContext();
        redoStack = new ArrayList<>(drawingLayer.getRedoStack());
    }
}
