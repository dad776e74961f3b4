/*
 * Receives, through setTexture, the resource id of the chosen texture.
 */
package com.km.cutpaste.util;

public interface BackgroundListener {
	void setTexture(int id);
}
