package com.km.multiphoto.camera.b;

import com.km.textartlibnew.editor.ImageSticker;

/** The position, scale and angle of a picture of the PIP blur view while it is touched. */
public class ImageInfo extends ImageSticker.ItemRenderer {
}
