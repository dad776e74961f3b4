/*
 * Sticker placement modes; FREE_FORM is the only value.
 */
package com.km.cutpaste.util;

public enum StickerMode {
	FREE_FORM
}
