package clip.path.segment;

import android.graphics.Path;

import shared.graphics.pattern.PatternItem;

/** The 3D frame shape under the name the mirror view uses. */
public class PathSegment extends PatternItem {
    public PathSegment(Path path, float rotation, int order) {
        super(path, rotation, order);
    }
}
