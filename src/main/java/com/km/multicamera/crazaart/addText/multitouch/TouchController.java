/*
 * Adapts the library's generic touch controller to the ObjectCanvas callbacks. Each protected hook
 * the base class calls (finding, reading, moving, selecting, long-pressing and tapping an item) is
 * forwarded to one canvas method. The point type is fixed as PointInfo and the layout type as
 * ItemTransform.
 */
package com.km.multicamera.crazaart.addText.multitouch;

/**
 * The multi-touch controller ({@link com.km.textartlibnew.editor.TouchController}) under the names
 * StickerViewEditText uses.
 */
public class TouchController extends com.km.textartlibnew.editor.TouchController<TouchController.PointInfo, ItemTransform> {

    public interface ObjectCanvas {
        void getTransform(Object obj, ItemTransform transform);

        void selectObject(Object obj, PointInfo touchState);

        void onObjectTouched(Object obj, PointInfo touchState);

        boolean setTransform(Object obj, ItemTransform transform, PointInfo touchState);

        void onObjectReleased(Object obj, PointInfo touchState);

        Object getDraggableObjectAtPoint(PointInfo touchState);
    }

    public static class PointInfo extends com.km.textartlibnew.editor.TouchController.PointInfo {
        public float[] getAreas() {
            // getAreas returns the same per-pointer size array as getSizes.
            return getSizes();
        }
    }

    private final ObjectCanvas canvas;

    public TouchController(ObjectCanvas canvas) {
        super(new PointInfo(), new ItemTransform());
        this.canvas = canvas;
    }

    @Override
    protected Object findItem(PointInfo point) {
        return canvas.getDraggableObjectAtPoint(point);
    }

    @Override
    protected void readItem(Object item, ItemTransform layout) {
        canvas.getTransform(item, layout);
    }

    @Override
    protected boolean moveItem(Object item, ItemTransform layout, PointInfo point) {
        return canvas.setTransform(item, layout, point);
    }

    @Override
    protected void selectItem(Object item, PointInfo point) {
        canvas.selectObject(item, point);
    }

    /**
     * A long press reaches onObjectTouched, and a tap (below) reaches onObjectReleased, so the
     * canvas method names do not follow the gesture names.
     */
    @Override
    protected void onLongPress(Object item, PointInfo point) {
        canvas.onObjectTouched(item, point);
    }

    @Override
    protected void onTap(Object item, PointInfo point) {
        canvas.onObjectReleased(item, point);
    }
}
