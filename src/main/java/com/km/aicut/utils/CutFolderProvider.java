/*
 * Builds the same four folder paths as AppPaths, but under the app-specific external Pictures
 * directory of the given Context rather than the shared storage root. Instances come only from
 * create, and the paths are fixed at construction.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CutFolderProvider {
    public final String cutDir;
    public final String advanceCutDir;
    public final String tempDir;
    public final String output3dDir;

    // Private constructor to prevent direct instantiation
    private CutFolderProvider(Context context) {
        // If getExternalFilesDir returns null, as it can when external storage is unavailable,
        // concatenation puts the literal text null at the start of each path.
        this.cutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "acme" + File.separator + "AICUTCAMERA" + File.separator + "Cut";
        this.advanceCutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "acme" + File.separator + "AICUTCAMERA" + File.separator + "AdvanceCut";
        this.tempDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "acme" + File.separator + "AICUTCAMERA" + File.separator + "TEMP";
        this.output3dDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "acme" + File.separator + "AICUTCAMERA" + File.separator + ".Output3D";
    }

    // Factory method to create an instance
    public static CutFolderProvider create(Context context) {
        return new CutFolderProvider(context);
    }
}
