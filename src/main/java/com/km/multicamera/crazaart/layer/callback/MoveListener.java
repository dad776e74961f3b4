/*
 * Callback with one method, onMoved, that receives a single int position.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface MoveListener {

  void onMoved(int pos);
}
