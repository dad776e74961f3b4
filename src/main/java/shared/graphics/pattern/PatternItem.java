package shared.graphics.pattern;

import android.graphics.Path;

import data.common.base.MirrorItem;

/** The 3D frame shape under the name the mirror manager uses. */
public class PatternItem extends MirrorItem {
    public PatternItem(Path path, float rotation, int order) {
        super(path, rotation, order);
    }
}
