package com.km.multiphoto.camera.c;

/** The PIP editor's holder of placed pictures; the screen keeps a field of it and no calls. */
public class StickerHolder {
}
