/*
 * Owns one active Mirror built from a shared bitmap and view size, and forwards drawing, touch and
 * angle or orientation calls to it. No mirror exists until applyType or a switch method runs.
 * Before that, draw and onTouchEvent do nothing, while the angle and orientation accessors expect
 * a mirror to exist. The switch methods record the chosen mode or side, then rebuild through
 * applyType.
 */
package com.km.multicamera.twodmirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Toast;

import com.km.multicamera.threedmirrors.mirror.ReflectionType;
import com.km.multiphoto.camera.R;

public class MirrorManager {
    private MirrorType type = MirrorType.MIRROR_TYPE_TWO;
    /**
     * Used whenever a four-way mirror is built, so calling applyType(MIRROR_TYPE_FOUR) without
     * switchToFourMirror yields the inverted layout.
     */
    private FourMirror.FourMirrorMode fourMirrorMode = FourMirror.FourMirrorMode.FOUR_MIRROR_INVERTED;
    private TwoMirror.MirrorSide twoMirrorSide = TwoMirror.MirrorSide.BOTTOM_MIRROR;
    private Mirror manager;
    private Context context;
    private Bitmap bitmap;
    private int width, height;

    public MirrorManager(Context context, Bitmap bitmap, MirrorType type, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.type = type;
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (manager != null) manager.draw(canvas);
    }

    public FourMirror.FourMirrorMode getFourMirrorMode() {
        return fourMirrorMode;
    }

    public MirrorType getType() {
        return type;
    }

    public int getAngle() {

        return manager.getAngle();
    }

    public ReflectionType getOrientation() {
        return manager.getOrientation();
    }

    public TwoMirror.MirrorSide getTwoMirrorSide() {
        return twoMirrorSide;
    }

    public void release() {
        // The bitmap is shared with every mirror built here, and the recycle methods of the shown
        // mirrors leave it untouched, so it is freed here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (manager != null) manager.recycle();
    }

    public void onTouchEvent(MotionEvent event) {
        if (manager != null) manager.onTouchEvent(event);
    }

    public void switchToFourMirror(FourMirror.FourMirrorMode mode) {
        this.type = MirrorType.MIRROR_TYPE_FOUR;
        this.fourMirrorMode = mode;
        this.applyType(this.type);
    }

    public void applyType(MirrorType type) {
        this.type = type;
        switch (this.type) {
            case MIRROR_TYPE_FOUR:
                if (manager != null) {
                    manager.recycle();
                }
                manager = new FourMirror(context, bitmap, width, height, fourMirrorMode);
                break;
            case MIRROR_TYPE_TWO:
                // Angle and orientation are copied from the outgoing mirror before it is recycled,
                // so a rebuild keeps them; with no previous mirror the new one gets -1 and null.
                int angle = -1;
                ReflectionType orientation = null;
                if (manager != null) {
                    angle = manager.getAngle();
                    orientation = manager.getOrientation();
                    manager.recycle();
                }
                // A new TwoMirror is built only when both context and bitmap are present;
                // otherwise a message is toasted and no new mirror is constructed.
                if (context == null) {
                    Toast.makeText(context, R.string.no_running_context, Toast.LENGTH_SHORT).show();
                } else if (bitmap == null) {
                    Toast.makeText(context, R.string.no_bitmap_found, Toast.LENGTH_SHORT).show();
                } else manager = new TwoMirror(context, bitmap,
                        width, height, twoMirrorSide, angle, orientation);
                break;
        }

    }

    public void setAngle(int angle) {
        manager.setAngle(angle);
    }

    public void setOrientation(ReflectionType type) {
        manager.setOrientation(type);
    }

    public void switchToTwoMirror(TwoMirror.MirrorSide side) {
        this.twoMirrorSide = side;
        this.type = MirrorType.MIRROR_TYPE_TWO;
        this.applyType(this.type);
    }

    public enum MirrorType {
        MIRROR_TYPE_TWO, MIRROR_TYPE_FOUR
    }
}
