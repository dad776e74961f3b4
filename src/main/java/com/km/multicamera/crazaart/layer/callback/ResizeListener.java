/*
 * Callback with one method, onResized, that receives the new size as an int.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface ResizeListener {
  void onResized(int size);
}
