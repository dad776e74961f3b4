package com.km.cutpaste.util.sticker.model;

/** The canvas that holds the stickers, handed on with a double-tapped sticker. */
public interface StickerListener {
}
