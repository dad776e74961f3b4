/*
 * Builds a freehand line from touch events into a Path and draws it with one anti-aliased,
 * round-capped stroke Paint. Down starts the path, moves add quadratic curves and up finishes it.
 * Color and size go straight into the paint, so a change applies to the whole line.
 */
package com.km.multicamera.crazaart.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

public class PathStroke implements Stroke {
    
    private int alpha;
    private int color;
    private float lastX;
    private float lastY;
    private Paint paint;
    private Path path;
    private int strokeSize;
    private int strokeWidth;
    private int style;
    private int kind;


    public PathStroke(){
        this.paint = new Paint();
        this.path = new Path();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void quadTo(float x, float y) {
        // the previous touch is the control point and the curve ends halfway to the new one, e.g.
        // last (0,0) and touch (10,20) curve to (5,10), which smooths the line between samples
        float middleX = this.lastX;
        float middleY = this.lastY;
        this.path.quadTo(middleX, middleY, (x + middleX) / 2.0F, (y + middleY) / 2.0F);
        this.lastX = x;
        this.lastY = y;
    }

    private void startPath(float x, float y) {
        // reset drops any earlier path, so the object holds only the line of the latest touch
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void finishPath(float x, float y) {
        // the last curve stopped halfway, so a straight line to the last recorded move point
        // completes it
        this.path.lineTo(lastX, lastY);
    }

    @Override
    public void onTouch(MotionEvent event){
        float touchX = event.getX();
        float touchY = event.getY();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startPath(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                quadTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                finishPath(touchX, touchY);
                break;

        }
    }

    @Override
    public void draw(Canvas canvas){
        canvas.drawPath(path, paint);
    }
    
    @Override
    public float getAlpha(){
        return (float) alpha;
    }
    
    @Override
    public int getStyle(){
        return style;
    }
    
    @Override
    public void setStrokeSize(float size){
        // the size is truncated to int and the painted width is 3 larger, e.g. 20.7 gives size 20
        // and width 23; getSize returns the size, not the width
        strokeSize = (int) size;
        strokeWidth = strokeSize + 3;
        paint.setStrokeWidth(strokeWidth);
    }
    
    @Override
    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }
    
    @Override
    public int getColor(){
        return color;
    }
    
    @Override
    public int getSize(){
        return strokeSize;
    }
    
    @Override
    public int getKind(){
        return kind;
    }
}
