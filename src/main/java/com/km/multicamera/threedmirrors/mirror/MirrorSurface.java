/*
 * Lets the mirror screens call one API on either mirror view.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

/**
 * The mirror view that the mirror screens drive: the 3D MirrorView and the 2D TwoDMirrorView
 */
public interface MirrorSurface {
    /**
     * getWidth, getHeight, invalidate and getViewTreeObserver match View's public methods, so a
     * View subclass implementing this interface already has them.
     */
    int getWidth();

    int getHeight();

    void invalidate();

    ViewTreeObserver getViewTreeObserver();

    int setSourceBitmap(Bitmap bitmap);

    void setFreHandDrawMode(boolean mode);

    void setMirrorMode(boolean mode);

    void setAspectRatio(int w, int h);

    void setFrame(int resId);

    void setMaskBitmap(Bitmap bitmap);

    void rebuildMirror();

    void addObject(Object obj);

    void removeObject(Object obj);

    void applyFrameTexture(Context context, boolean isDemoMirror, int[] screenArea);

    void setDrawingObject(Object obj);

    void setBrushSize(int size);

    void setDrawColor(int color);

    void undo();

    void redo();

    Bitmap getBitmap();

    /**
     * getBitmap and getFinalBitmap are separate members, and each implementation defines what each
     * returns.
     */
    Bitmap getFinalBitmap();
}
