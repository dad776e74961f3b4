package com.km.multicamera.crazaart.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The small, draggable collage preview of the layer editor; draws like SelectedLayerView.
 */
public class SmallPreviewView extends SelectedLayerView {

    public SmallPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
