/*
 * Gives the string form of the static g.e_2.n field, guarded against NoClassDefFoundError.
 */
package com.google.firebase.t;

public final class f_2 {
    /** Returns the version string, or null when the class is not available at runtime. */
    public static String a() {
        try {
            return g.e_2.n.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
