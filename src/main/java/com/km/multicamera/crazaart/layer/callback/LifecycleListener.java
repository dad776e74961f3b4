/*
 * Callback pair, onStart and onStop, both taking no arguments and returning nothing.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface LifecycleListener {

  void onStart();

  void onStop();
}
