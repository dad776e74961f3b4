/*
 * Collects shared-storage folder paths, file-name suffixes and two boolean flags as static fields;
 * each path is built once, when the class loads, from the external storage root.
 */
package com.km.multicamera.utils;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static final String advanceCutFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "acmeapps" + File.separator + "AICUT" +
            File.separator + "AdvanceCut";


    public static final String viewCreationFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "acmeapps" + File.separator + "MultiPhotoCamera" + File.separator +
            ".ViewCreation";

    /**
     * Public and non-final, so any code can change these suffixes at runtime.
     */
    public static String croppedSuffix = "_cropped";
    public static String trimmedSuffix = "_trimmed";
    public static String originalSuffix = "_original";

    public static final String cutFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "acmeapps" + File.separator + "AICUT" + File.separator + "Cut";

    public static final String outputFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "acmeapps" + File.separator + "RemixPhotos" + File.separator +
            ".Output";

    /**
     * Both flags start false and are mutable statics shared by the whole process.
     */
    public static boolean debugEnabled = false;
    public static boolean cropEnabled = false;

    /**
     * Same value as FolderPaths.cacheFolder, including the capital-A Acmeapps folder.
     */
    public static String cacheFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "Acmeapps" + File.separator + "MultiCamera" +
            File.separator + "cache";
    public static int maxImageSize = 128;

}
