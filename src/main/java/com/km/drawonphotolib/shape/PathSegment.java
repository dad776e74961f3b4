/*
 * Bundles a Path with an integer width and an index; only the index can change after construction,
 * through setIndex.
 */
package com.km.drawonphotolib.shape;

import android.graphics.Path;

public class PathSegment {
    private Path path;
    private int width;
    private int index;

    public PathSegment(Path path, int width, int index) {
        this.path = path;
        this.width = width;
        setIndex(index);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
