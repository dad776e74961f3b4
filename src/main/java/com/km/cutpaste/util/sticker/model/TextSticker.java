package com.km.cutpaste.util.sticker.model;

/** A text sticker; text art reaches the paste canvas as a BitmapSticker, so none is made. */
public class TextSticker {
}
