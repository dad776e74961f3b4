/*
 * Fixed folder paths under the shared external storage root, all with the parent acme/AICUTCAMERA,
 * plus filename suffixes that tell variants of one image apart.
 */
package com.km.aicut.utils;

import android.os.Environment;

import java.io.File;

public class AppPaths {

    /**
     * These paths are computed once when the class loads, so later changes to the storage root are
     * not reflected.
     */
    public static final String cutDir = Environment.getExternalStorageDirectory()
            + File.separator + "acme" + File.separator + "AICUTCAMERA"
            + File.separator + "Cut";
    public static final String  advanceCutDir = Environment.getExternalStorageDirectory()
            + File.separator + "acme" + File.separator + "AICUTCAMERA"
            + File.separator + "AdvanceCut";

    public static final String  tempDir = Environment.getExternalStorageDirectory()
            + File.separator + "acme" + File.separator + "AICUTCAMERA"
            + File.separator + "TEMP";

    /**
     * The leading dot makes the folder hidden in Unix-style listings.
     */
    public static final String  output3dDir = Environment.getExternalStorageDirectory()
            + File.separator + "acme" + File.separator + "AICUTCAMERA"
            + File.separator + ".Output3D";

    public static String croppedSuffix = "_cropped";
    public static String trimmedSuffix = "_trimmed";
    public static String originalSuffix = "_original";
    public static String fullsizeSuffix = "_fullsize";
}
