/*
 * Callback with one method, onIndexChanged, receiving a single int named permissionIndex.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface SizeListener {
  void onIndexChanged(int permissionIndex);
}
