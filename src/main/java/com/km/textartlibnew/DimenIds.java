package com.km.textartlibnew;

/** Sizes of the texture grid. */
public final class DimenIds {
    public static final int texture_size = R.dimen.texture_size;
}
