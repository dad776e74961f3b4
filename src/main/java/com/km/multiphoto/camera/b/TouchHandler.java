/*
 * Adapts the generic touch controller to an ImageHost by forwarding each of its callbacks to the
 * matching host method unchanged. Hit testing, reading and writing an image's position, selection
 * and taps are all decided by the host. The controller gets its TouchPoint and ImageInfo objects
 * here, at construction.
 */
package com.km.multiphoto.camera.b;

import com.km.textartlibnew.editor.TouchController;

/** The app's multi-touch controller routed to an ImageHost (the PIP blur view). */
public class TouchHandler extends TouchController<TouchPoint, ImageInfo> {
    private final ImageHost host;

    public TouchHandler(ImageHost host) {
        super(new TouchPoint(), new ImageInfo());
        this.host = host;
    }

    @Override
    protected Object findItem(TouchPoint point) {
        return host.findImageAt(point);
    }

    @Override
    protected void readItem(Object item, ImageInfo info) {
        host.fillImageInfo(item, info);
    }

    @Override
    protected boolean moveItem(Object item, ImageInfo info, TouchPoint point) {
        // The host's answer is returned as is, so the host decides whether the move was accepted.
        return host.setImagePosition(item, info, point);
    }

    @Override
    protected void selectItem(Object item, TouchPoint point) {
        host.transformImage(item, point);
    }

    @Override
    protected void onTap(Object item, TouchPoint point) {
        host.notifyTap(item, point);
    }
}
