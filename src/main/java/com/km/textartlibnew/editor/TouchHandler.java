/*
 * Adapts the generic multi-touch controller to one listener. Events enter through handleEvent and
 * go to the inherited onTouchEvent. Each hook the controller overrides here passes its arguments
 * unchanged to one TouchListener method and returns that method's result. TouchPoint only renames
 * accessors of PointInfo.
 */
package com.km.textartlibnew.editor;

import android.view.MotionEvent;

/** The multi-touch controller ({@link TouchController}) under the names StickerViewAddText uses. */
public class TouchHandler extends TouchController<TouchHandler.TouchPoint, ImageSticker.ItemRenderer> {

    /**
     * The callbacks receive the item as a plain Object, so the listener decides what an item is
     * and must cast it itself.
     */
    public interface TouchListener {
        void renderItem(Object item, ImageSticker.ItemRenderer renderer);

        void onTouchDown(Object item, TouchPoint touch);

        void onTouchMoved(Object item, TouchPoint touch);

        boolean onTouchScale(Object item, ImageSticker.ItemRenderer renderer, TouchPoint touch);

        Object findItemAt(TouchPoint touch);

        void onTouchTap(Object item, TouchPoint touch);
    }

    /**
     * Each method here delegates to a PointInfo method under another name, with nothing added.
     */
    public static class TouchPoint extends TouchController.PointInfo {
        public boolean isTracking() {
            return isDown();
        }

        public float[] getRadii() {
            return getSizes();
        }

        public int getPointerCount() {
            return getPointCount();
        }

        public void setFrom(TouchPoint other) {
            set(other);
        }
    }

    private final TouchListener listener;

    public TouchHandler(TouchListener listener) {
        // The controller is given one TouchPoint and one ItemRenderer, created here; the hooks
        // below receive these as the point and layout arguments.
        super(new TouchPoint(), new ImageSticker.ItemRenderer());
        this.listener = listener;
    }

    public boolean handleEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    protected Object findItem(TouchPoint point) {
        return listener.findItemAt(point);
    }

    @Override
    protected void readItem(Object item, ImageSticker.ItemRenderer layout) {
        listener.renderItem(item, layout);
    }

    @Override
    protected boolean moveItem(Object item, ImageSticker.ItemRenderer layout, TouchPoint point) {
        return listener.onTouchScale(item, layout, point);
    }

    @Override
    protected void selectItem(Object item, TouchPoint point) {
        listener.onTouchDown(item, point);
    }

    @Override
    protected void onMoved(Object item, TouchPoint point) {
        listener.onTouchMoved(item, point);
    }

    @Override
    protected void onTap(Object item, TouchPoint point) {
        listener.onTouchTap(item, point);
    }
}
