/*
 * Subclasses Glide's AppGlideModule with no overrides, so Glide's default configuration applies.
 */
package com.km.multicamera;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideModule extends AppGlideModule {
}
