/*
 * Callback that reports a chosen style as an integer index.
 */
package com.km.textartlibnew.listener;

public interface OpacityListener {
  void onStyleSelected(int styleIndex);
}
