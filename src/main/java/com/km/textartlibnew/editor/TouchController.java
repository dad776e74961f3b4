package com.km.textartlibnew.editor;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The app's one multi-touch controller. One finger drags the item under it, two fingers pinch
 * (scale) and turn (rotate) it; a touch that ends where it began is a tap, a still touch held for
 * the long-press time is a long press. The views name this controller, its point info and its
 * callbacks differently: {@code TouchHandler} (here and in crazaart.collageedit.items),
 * crazaart.addText.multitouch.TouchController and MirrorTouchHandler are thin
 * subclasses that route the calls below to their own listener interface.
 *
 * @param <P> the point info type the listener takes
 * @param <R> the item layout type the listener fills and reads
 */
public abstract class TouchController<P extends TouchController.PointInfo, R extends ImageSticker.ItemRenderer> {

    /** The item layout under the name the mirror and sticker views use. */
    public static class ItemRenderer extends ImageSticker.ItemRenderer {
    }

    /** The fingers of the current event: positions, sizes, count, and whether one is down. */
    public static class PointInfo {
        private static final int MAX_POINTS = 10;
        private final float[] xs = new float[MAX_POINTS];
        private final float[] ys = new float[MAX_POINTS];
        private final float[] sizes = new float[MAX_POINTS];
        private int count;
        private boolean down;

        void read(MotionEvent event) {
            int action = event.getActionMasked();
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            count = 0;
            for (int i = 0; i < event.getPointerCount() && count < MAX_POINTS; i++) {
                if (i == lifted) {
                    continue;
                }
                xs[count] = event.getX(i);
                ys[count] = event.getY(i);
                sizes[count] = event.getSize(i);
                count++;
            }
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public void set(PointInfo other) {
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
            System.arraycopy(other.sizes, 0, sizes, 0, MAX_POINTS);
            count = other.count;
            down = other.down;
        }

        public boolean isDown() {
            return down;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getSizes() {
            return sizes;
        }

        public int getPointCount() {
            return count;
        }

        /** The centre of the fingers (the finger itself when there is one). */
        public float getX() {
            float sum = 0;
            for (int i = 0; i < count; i++) {
                sum += xs[i];
            }
            return count == 0 ? 0 : sum / count;
        }

        public float getY() {
            float sum = 0;
            for (int i = 0; i < count; i++) {
                sum += ys[i];
            }
            return count == 0 ? 0 : sum / count;
        }

        float span() {
            return count < 2 ? 0 : (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
        }

        float turn() {
            return count < 2 ? 0 : (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }
    }

    private static final float MIN_SPAN = 10f;

    private final P point;
    private final R layout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (point.isDown() && !moved) {
                longPressed = true;
                onLongPress(item, point);
            }
        }
    };
    private Object item;
    private boolean moved;
    private boolean longPressed;
    private float downX, downY;
    // the item and the fingers when the fingers last changed
    private float startX, startY, startScale, startScaleX, startScaleY, startAngle;
    private float startPointX, startPointY, startSpan, startTurn;

    protected TouchController(P point, R layout) {
        this.point = point;
        this.layout = layout;
    }

    /** The item under the fingers, or null. */
    protected abstract Object findItem(P point);

    /** Fills the layout with the item's current one. */
    protected abstract void readItem(Object item, R layout);

    /** Gives the item its new layout; true when it took it. */
    protected abstract boolean moveItem(Object item, R layout, P point);

    /** The item picked up on the first finger (null when none or when the fingers are lifted). */
    protected abstract void selectItem(Object item, P point);

    /** A touch that ended where it began. */
    protected void onTap(Object item, P point) {
    }

    /** A touch held still for the long-press time. */
    protected void onLongPress(Object item, P point) {
    }

    /** The item has taken a new layout. */
    protected void onMoved(Object item, P point) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        point.read(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                longPressed = false;
                downX = point.getX();
                downY = point.getY();
                item = findItem(point);
                if (item != null) {
                    anchor();
                }
                selectItem(item, point);
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                moved = true;
                handler.removeCallbacks(longPress);
                if (item != null) {
                    anchor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(point.getX() - downX, point.getY() - downY) > ViewConfiguration.getTouchSlop()) {
                    moved = true;
                    handler.removeCallbacks(longPress);
                }
                if (item != null) {
                    follow();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && !longPressed) {
                    onTap(item, point);
                }
                item = null;
                selectItem(null, point);
                break;
            default:
                break;
        }
        return true;
    }

    private void anchor() {
        readItem(item, layout);
        startX = layout.getX();
        startY = layout.getY();
        startScale = layout.getScale();
        startScaleX = layout.getScaleX();
        startScaleY = layout.getScaleY();
        startAngle = layout.getAngle();
        startPointX = point.getX();
        startPointY = point.getY();
        startSpan = point.span();
        startTurn = point.turn();
    }

    private void follow() {
        float x = startX + point.getX() - startPointX;
        float y = startY + point.getY() - startPointY;
        float factor = 1f;
        float angle = startAngle;
        if (point.getPointCount() >= 2 && startSpan > MIN_SPAN) {
            factor = Math.max(point.span(), MIN_SPAN) / startSpan;
            if (layout.hasAngle()) {
                angle = startAngle + point.turn() - startTurn;
            }
        }
        float scale = layout.hasScale() ? startScale * factor : startScale;
        float scaleX = layout.hasXY() ? startScaleX * factor : startScaleX;
        float scaleY = layout.hasXY() ? startScaleY * factor : startScaleY;
        layout.set(x, y, layout.hasScale(), scale, layout.hasXY(), scaleX, scaleY, layout.hasAngle(), angle);
        if (moveItem(item, layout, point)) {
            onMoved(item, point);
        }
    }
}
