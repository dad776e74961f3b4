/*
 * Adapts the generic TouchController to the mirror views. Each protected hook of the controller is
 * passed on to a TouchListener. That listener's default methods link two names for each action, so
 * a view may override either name. The points go through MirrorItemCallback, which gives extra
 * names for PointInfo's fields.
 */
package com.km.multicamera.threedmirrors.mirror;

import com.km.textartlibnew.editor.ImageSticker;
import com.km.textartlibnew.editor.TouchController;

/**
 * The multi-touch controller ({@link TouchController}) under the names the 2D and 3D mirror views
 * use. The two views name some methods differently; each default hands on to the other name.
 */
public class MirrorTouchHandler extends TouchController<MirrorTouchHandler.MirrorItemCallback, TouchController.ItemRenderer> {

    public interface TouchListener {
        Object hitTest(MirrorItemCallback touch);

        /**
         * Casts the renderer and forwards it to the ImageSticker overload. If neither overload is
         * overridden, reading an item does nothing.
         */
        default void applyTo(Object item, TouchController.ItemRenderer renderer) {
            applyTo(item, (ImageSticker.ItemRenderer) renderer);
        }

        default void applyTo(Object item, ImageSticker.ItemRenderer renderer) {
        }

        default boolean moveObject(Object item, TouchController.ItemRenderer renderer, MirrorItemCallback touch) {
            // If neither moveObject nor transformObject is overridden, this returns false.
            return transformObject(item, renderer, touch);
        }

        default boolean transformObject(Object item, ImageSticker.ItemRenderer renderer, MirrorItemCallback touch) {
            return false;
        }

        /**
         * If neither raiseObject nor bringToFront is overridden, selecting an item does nothing.
         */
        default void raiseObject(Object item, MirrorItemCallback touch) {
            bringToFront(item, touch);
        }

        default void bringToFront(Object item, MirrorItemCallback touch) {
        }

        /**
         * The only abstract methods are hitTest and this one, so every listener must supply both.
         */
        void notifyTap(Object item, MirrorItemCallback touch);
    }

    public static class MirrorItemCallback extends TouchController.PointInfo {
        public void copyFrom(MirrorItemCallback other) {
            set(other);
        }

        public boolean isActive() {
            return isDown();
        }

        public boolean isMultiTouch() {
            // True only while touching with at least two points.
            return isDown() && getPointCount() > 1;
        }

        public float[] getTouchXs() {
            return getXs();
        }

        public float[] getTouchYs() {
            return getYs();
        }

        public float[] getTouchRadii() {
            return getSizes();
        }

        /**
         * Returns the same sizes array as getTouchRadii.
         */
        public float[] getPressures() {
            return getSizes();
        }

        public int getTouchCount() {
            return getPointCount();
        }

        /**
         * Same count as getTouchCount.
         */
        public int getNumTouchPoints() {
            return getPointCount();
        }
    }

    private final TouchListener listener;

    public MirrorTouchHandler(TouchListener listener) {
        // The controller is given its own fresh point and renderer objects.
        super(new MirrorItemCallback(), new TouchController.ItemRenderer());
        this.listener = listener;
    }

    @Override
    protected Object findItem(MirrorItemCallback point) {
        // The listener's hitTest decides which item, if any, is under the touch.
        return listener.hitTest(point);
    }

    @Override
    protected void readItem(Object item, TouchController.ItemRenderer layout) {
        listener.applyTo(item, layout);
    }

    @Override
    protected boolean moveItem(Object item, TouchController.ItemRenderer layout, MirrorItemCallback point) {
        return listener.moveObject(item, layout, point);
    }

    @Override
    protected void selectItem(Object item, MirrorItemCallback point) {
        listener.raiseObject(item, point);
    }

    @Override
    protected void onTap(Object item, MirrorItemCallback point) {
        listener.notifyTap(item, point);
    }
}
