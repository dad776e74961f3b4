/*
 * Callback with one method, onObjectChanged, that receives an untyped Object named key.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface ObjectListener {

  void onObjectChanged(Object key);
}
