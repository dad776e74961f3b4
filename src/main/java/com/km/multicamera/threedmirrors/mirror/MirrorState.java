/*
 * Holds one enabled flag that starts false and has only a getter.
 */
package com.km.multicamera.threedmirrors.mirror;

public class MirrorState {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
