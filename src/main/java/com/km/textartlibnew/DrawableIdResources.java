/*
 * Holds one integer ID as a static constant, set once when the class loads.
 */
package com.km.textartlibnew;

public final class  DrawableIdResources {
public static final int ic_launcher;

static {
// Set in a static block, so the field is not a compile-time constant and callers do not inline it.
ic_launcher = 2131623936;
}
}
