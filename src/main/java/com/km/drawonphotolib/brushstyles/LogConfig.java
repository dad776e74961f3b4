/*
 * The log tag shared by the SVG shape loading classes.
 */
package com.km.drawonphotolib.brushstyles;

class LogConfig {
    static final String TAG = "ShapeLoader";
}
