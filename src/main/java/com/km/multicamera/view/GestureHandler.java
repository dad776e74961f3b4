package com.km.multicamera.view;

import android.view.MotionEvent;

import com.km.textartlibnew.editor.TouchController;

/** The multi-touch controller ({@link TouchController}) under the names StickerView uses. */
public class GestureHandler extends TouchController<GestureHandler.TouchPoint, TouchController.ItemRenderer> {

    public interface Host {
        void fillItemLayout(Object item, TouchController.ItemRenderer renderer);

        Object findItemAt(TouchPoint touch);

        void setActiveItem(Object item, TouchPoint touch);

        void setCurrentItem(Object item, TouchPoint touch);

        boolean moveItem(Object item, TouchController.ItemRenderer renderer, TouchPoint touch);

        void onItemSelected(Object item, TouchPoint touch);
    }

    public static class TouchPoint extends TouchController.PointInfo {
        public void copyFrom(TouchPoint other) {
            set(other);
        }

        public boolean isActive() {
            return isDown();
        }

        public int getCount() {
            return getPointCount();
        }
    }

    private final Host host;

    public GestureHandler(Host host) {
        super(new TouchPoint(), new TouchController.ItemRenderer());
        this.host = host;
    }

    public boolean onTouch(MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    protected Object findItem(TouchPoint point) {
        return host.findItemAt(point);
    }

    @Override
    protected void readItem(Object item, TouchController.ItemRenderer layout) {
        host.fillItemLayout(item, layout);
    }

    @Override
    protected boolean moveItem(Object item, TouchController.ItemRenderer layout, TouchPoint point) {
        return host.moveItem(item, layout, point);
    }

    @Override
    protected void selectItem(Object item, TouchPoint point) {
        host.onItemSelected(item, point);
    }

    @Override
    protected void onLongPress(Object item, TouchPoint point) {
        host.setActiveItem(item, point);
    }

    @Override
    protected void onTap(Object item, TouchPoint point) {
        host.setCurrentItem(item, point);
    }
}
