package com.km.multiphoto.camera.c;

/** Size in pixels of each frame thumbnail in the PIP editor's strip. */
public class EditorConfig {
    public static int editorWidth = 120;
    public static int editorHeight = 120;
}
