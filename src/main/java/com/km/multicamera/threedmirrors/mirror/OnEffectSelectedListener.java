package com.km.multicamera.threedmirrors.mirror;

/** Told which item (by its drawable id) was picked from a mirror menu. */
public interface OnEffectSelectedListener {
    void onEffectSelected(int effectResourceId);
}
