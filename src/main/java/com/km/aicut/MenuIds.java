/*
 * Re-exports the menu_aicut identifier from R.menu as MenuIds.menu_aicut.
 */
package com.km.aicut;

public final class MenuIds {

      public static final int menu_aicut = R.menu.menu_aicut;
}
