/*
 * Callback with one method, onSelected, that receives the selected position as an int.
 */
package com.km.multicamera.crazaart.layer.callback;

public interface SelectionListener {
  void onSelected(int pos);
}
