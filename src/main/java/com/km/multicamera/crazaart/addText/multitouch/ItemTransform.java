package com.km.multicamera.crazaart.addText.multitouch;

import com.km.textartlibnew.editor.ImageSticker;

/** The item layout ({@link ImageSticker.ItemRenderer}) under the name StickerViewEditText uses. */
public class ItemTransform extends ImageSticker.ItemRenderer {
}
