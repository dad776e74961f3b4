/*
 * Callback that reports a chosen packed color or a font name.
 */
package com.km.textartlibnew.listener;

public interface TextChangeListener {
  void onColorSelected(int color);

  void onFontSelected(String fontName);
}
