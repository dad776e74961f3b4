package com.km.cutpaste.util;

/** An entry of an effect or texture menu was picked; the erase view tells its listener when it has a size. */
public interface EffectSelectListener {

	void onEffectSelected(int effectId);

	default void onImagesLoaded() {
	}
}
