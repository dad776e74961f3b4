/*
 * One point of a brush stroke: its position, the radius of the dot drawn there and that dot's
 * alpha (0..255). The brushes build their preview strokes and the spray dots from these.
 */
package com.km.drawonphotolib.shape;

public class ControlPoint {
    private final int x;
    private final int y;
    private final int radius;
    private final int alpha;

    public ControlPoint(int x, int y, int radius, int alpha) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.alpha = alpha;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRadius() {
        return radius;
    }

    public int getAlpha() {
        return alpha;
    }
}
