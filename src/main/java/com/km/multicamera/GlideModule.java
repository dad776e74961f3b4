package com.km.multicamera;

import com.bumptech.glide.q.a;

public final class GlideModule extends a {
}
