/*
 * An outline read from an SVG file by ShapeLoader: all of the file's paths joined into one Path.
 */
package com.km.drawonphotolib.brushstyles;

import android.graphics.Matrix;
import android.graphics.Path;

public class SvgShape {
    private final Path path;

    SvgShape(Path path) {
        this.path = path;
    }

    /** Sets out to the outline transformed by matrix; the shape itself stays as read. */
    public void buildPath(Matrix matrix, Path out) {
        out.set(path);
        out.transform(matrix);
    }
}
