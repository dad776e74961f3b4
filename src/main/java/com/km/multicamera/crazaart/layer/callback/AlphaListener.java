/*
 * Callback with one method, onAlphaChanged, receiving a single int named permissionIndex.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface AlphaListener {
  void onAlphaChanged(int permissionIndex);
}
