/*
 * Mutable set of crop settings that the activity edits and passes to the cropper fragment. The
 * defaults are a 1:1 ratio, a rectangle, CENTER_INSIDE and ON_TOUCH, with every flag false and
 * maxZoom 0.
 */
package com.km.cropperlibrary;

import android.util.Pair;

import com.km.cropperlibrary.cropper.CropImageView;

final class CropOptions {
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public boolean autoZoom;
    public int maxZoom;
    public boolean multiTouch;
    public boolean showOverlay;
    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;
    public CropImageView.TouchMode touchMode = CropImageView.TouchMode.ON_TOUCH;
    public boolean fixAspectRatio;

    CropOptions() {
    }
}
