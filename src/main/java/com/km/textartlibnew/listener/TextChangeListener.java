package com.km.textartlibnew.listener;

public interface TextChangeListener {
  void onSizeChanged(int i);

  void onTextChanged(String str);
}
