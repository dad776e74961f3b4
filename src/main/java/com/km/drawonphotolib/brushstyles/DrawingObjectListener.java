/*
 * Callback that hands over a new drawing object as an untyped Object.
 */
package com.km.drawonphotolib.brushstyles;

public interface DrawingObjectListener {
    void onDrawingObjectSet(Object in);
}
