/*
 * An empty public class; it declares no fields or methods.
 */
package com.km.drawonphotolib;

public class DrawOnPhotoLibBase {
}
