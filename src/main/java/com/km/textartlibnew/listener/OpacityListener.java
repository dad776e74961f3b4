package com.km.textartlibnew.listener;

public interface OpacityListener {
  void onOpacityChanged(int i);
}
