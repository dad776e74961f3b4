/*
 * Adapts the library touch controller to a TouchListener. Each hook the base class calls is passed
 * to the first name of one of six default chains, and every chain ends in a method that does
 * nothing or returns null or false. A view therefore receives a gesture only by overriding some
 * name in the right chain. If it overrides an earlier name, the later names are skipped unless
 * that override calls on to them. TouchState adds alias getters over the base point data.
 */
package com.km.multicamera.crazaart.collageedit.items;

import com.km.textartlibnew.editor.TouchController;

/**
 * The multi-touch controller ({@link TouchController}) under the names the collage views use. The
 * four views name the listener's methods in four ways; each default hands on to the next name, so
 * a view overrides whichever name it uses.
 */
public class TouchHandler extends TouchController<TouchHandler.TouchState, CollageBorder.ElementTransform> {

    public interface TouchListener {
        // the item under the fingers
        default Object findObjectAt(TouchState state) {
            return findStickerAt(state);
        }

        default Object findStickerAt(TouchState state) {
            return findItemAt(state);
        }

        default Object findItemAt(TouchState state) {
            // If none of the three names is overridden, findItem returns null for every touch.
            return null;
        }

        // the item's current layout
        default void applyStyle(Object item, CollageBorder.ElementTransform transform) {
            // applyTransform has two overloads. This two-argument one belongs to the chain that
            // reads the layout, and the three-argument one heads the chain that moves the item.
            // Overriding the wrong arity hooks the other step.
            applyTransform(item, transform);
        }

        default void applyTransform(Object item, CollageBorder.ElementTransform transform) {
            getTransform(item, transform);
        }

        default void getTransform(Object item, CollageBorder.ElementTransform transform) {
            applyItemTransform(item, transform);
        }

        /**
         * The read chain ends here and leaves the passed layout as it was.
         */
        default void applyItemTransform(Object item, CollageBorder.ElementTransform transform) {
        }

        // the item's new layout
        default boolean applyTransform(Object item, CollageBorder.ElementTransform transform, TouchState state) {
            return moveSticker(item, transform, state);
        }

        default boolean moveSticker(Object item, CollageBorder.ElementTransform transform, TouchState state) {
            return setTransform(item, transform, state);
        }

        default boolean setTransform(Object item, CollageBorder.ElementTransform transform, TouchState state) {
            return handleTransform(item, transform, state);
        }

        default boolean handleTransform(Object item, CollageBorder.ElementTransform transform, TouchState state) {
            // With no override, the move chain returns false for every item.
            return false;
        }

        // the item picked up (null when the fingers are lifted)
        default void onObjectUpdate(Object item, TouchState state) {
            onSelectionChanged(item, state);
        }

        default void onSelectionChanged(Object item, TouchState state) {
            selectObject(item, state);
        }

        default void selectObject(Object item, TouchState state) {
            updateTouchState(item, state);
        }

        default void updateTouchState(Object item, TouchState state) {
        }

        // a long press
        default void onSelect(Object item, TouchState state) {
            // The long-press and tap chains carry names that suggest other events (onTouchDown,
            // onTouchUp, onDeselect). When a method fires depends on the chain it sits in, not on
            // its name.
            onStickerPressed(item, state);
        }

        default void onStickerPressed(Object item, TouchState state) {
            onTouchDown(item, state);
        }

        default void onTouchDown(Object item, TouchState state) {
            onTouchCleared(item, state);
        }

        default void onTouchCleared(Object item, TouchState state) {
        }

        // a tap
        default void onDeselect(Object item, TouchState state) {
            onStickerReleased(item, state);
        }

        default void onStickerReleased(Object item, TouchState state) {
            onTouchUp(item, state);
        }

        default void onTouchUp(Object item, TouchState state) {
            notifyTap(item, state);
        }

        default void notifyTap(Object item, TouchState state) {
        }
    }

    public static class TouchState extends TouchController.PointInfo {
        public void copyFrom(TouchState other) {
            set(other);
        }

        public boolean isActive() {
            return isDown();
        }

        public float[] getTouchXs() {
            return getXs();
        }

        public float[] getTouchYs() {
            return getYs();
        }

        /**
         * getPressures returns the size array, the same one getTouchSizes returns; no separate
         * pressure is kept.
         */
        public float[] getPressures() {
            return getSizes();
        }

        public float[] getTouchSizes() {
            return getSizes();
        }

        public int getNumTouchPoints() {
            return getPointCount();
        }

        public int getNumPoints() {
            return getPointCount();
        }

        public int getPointerCount() {
            return getPointCount();
        }
    }

    private final TouchListener listener;

    public TouchHandler(TouchListener listener) {
        super(new TouchState(), new CollageBorder.ElementTransform());
        this.listener = listener;
    }

    /**
     * Entry point for views: passes the MotionEvent to the base onTouchEvent and returns its
     * result.
     */
    public boolean handleTouch(android.view.MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    protected Object findItem(TouchState point) {
        return listener.findObjectAt(point);
    }

    @Override
    protected void readItem(Object item, CollageBorder.ElementTransform layout) {
        listener.applyStyle(item, layout);
    }

    @Override
    protected boolean moveItem(Object item, CollageBorder.ElementTransform layout, TouchState point) {
        // The three-argument applyTransform, the head of the move chain, receives the controller's
        // new layout; its boolean goes back to the base class unchanged.
        return listener.applyTransform(item, layout, point);
    }

    @Override
    protected void selectItem(Object item, TouchState point) {
        // A selection goes to onObjectUpdate, the head of the chain that ends in updateTouchState.
        listener.onObjectUpdate(item, point);
    }

    @Override
    protected void onLongPress(Object item, TouchState point) {
        listener.onSelect(item, point);
    }

    @Override
    protected void onTap(Object item, TouchState point) {
        // A tap goes to onDeselect, the head of the chain that ends in notifyTap.
        listener.onDeselect(item, point);
    }
}
