/*
 * Names the process_dialog layout id from this package's R class.
 */
package com.km.aicut;

public final class LayoutResources {
    public static final int process_dialog = R.layout.process_dialog;
}
