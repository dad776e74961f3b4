/*
 * Mutable holder for a stroke's integer start point, end point and size; each field is 0 until its
 * setter is called.
 */
package com.km.drawonphotolib.shape;

public class StrokeParams {
    private int startX, startY;
    private int endX, endY;
    /**
     * Stored and returned exactly as given, with no link to the start and end coordinates and no
     * range check.
     */
    private int size;

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getSize() {
        return size;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
