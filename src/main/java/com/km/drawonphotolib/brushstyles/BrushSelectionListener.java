/*
 * Callback that receives the drawable resource id of a chosen brush.
 */
package com.km.drawonphotolib.brushstyles;

public interface BrushSelectionListener {
    void onBrushSelected(int drawableId);
}
