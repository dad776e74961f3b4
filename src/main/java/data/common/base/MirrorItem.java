package data.common.base;

import android.graphics.Path;

/**
 * One shape of a 3D mirror frame: the outline the photo is clipped to, the angle the photo is
 * turned by inside it, and its place in the drawing order.
 */
public class MirrorItem {
    private final Path path;
    private final float rotation;
    private final int order;

    public MirrorItem(Path path, float rotation, int order) {
        this.path = path;
        this.rotation = rotation;
        this.order = order;
    }

    public Path getPath() {
        return path;
    }

    public float getRotation() {
        return rotation;
    }

    public int getOrder() {
        return order;
    }
}
