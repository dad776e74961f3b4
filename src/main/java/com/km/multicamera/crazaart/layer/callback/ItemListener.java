/*
 * Callback with one method, onItemRemoved, that receives the affected item as a plain Object.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface ItemListener {

  void onItemRemoved(Object o);
}
