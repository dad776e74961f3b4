package com.km.multiphoto.camera.b;

import com.km.textartlibnew.editor.TouchController;

/** The fingers of a touch on the PIP blur view, under the names that view uses. */
public class TouchPoint extends TouchController.PointInfo {

    public float[] getPressures() {
        return getSizes();
    }

    public int getPointerCount() {
        return getPointCount();
    }
}
