/*
 * Integer resource identifiers for two arrays; showError indexes background_options.
 */
package com.km.aicut;

public final class BackgroundArrayIds {
    public static final int background_options = 0x7f030001;
    public static final int background_options_values = 0x7f030002;
}
