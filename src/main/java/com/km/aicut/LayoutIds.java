/*
 * Names the activity_aicut layout id from this package's R class.
 */
package com.km.aicut;

public final class LayoutIds {
    public static final int activity_aicut = R.layout.activity_aicut;
}
