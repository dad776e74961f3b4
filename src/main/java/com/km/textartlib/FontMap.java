/*
 * Scans a fixed list of system font directories and maps each TrueType or OpenType file's base
 * name to its absolute path, returning a new map on each call.
 */
package com.km.textartlib;

import java.io.File;
import java.util.HashMap;

/** The fonts installed on the device: font name (file name without extension) to file path. */
public final class FontMap {
    private static final String[] FONT_DIRS = {"/system/fonts", "/system/font", "/data/fonts"};

    private FontMap() {
    }

    public static HashMap load() {
        HashMap fonts = new HashMap();
        for (String dir : FONT_DIRS) {
            File[] files = new File(dir).listFiles();
            // listFiles gives null for a directory that is missing or unreadable, so that
            // directory is skipped instead of failing the scan.
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (name.toLowerCase().endsWith(".ttf") || name.toLowerCase().endsWith(".otf")) {
                    // Both extensions are four characters long, so "Serif.ttf" becomes "Serif"; a
                    // file with the same base name in a later directory replaces the earlier path.
                    fonts.put(name.substring(0, name.length() - 4), file.getAbsolutePath());
                }
            }
        }
        return fonts;
    }
}
