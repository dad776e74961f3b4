/*
 * Builds the app's storage folder paths as strings. The static ones sit under the shared external
 * storage root and are computed once when the class loads. Each instance derives its own paths
 * from the given Context's app-specific external Pictures and Downloads folders. No directories
 * are created here.
 */
package com.km.multicamera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FolderPaths {

    public static final String cutFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "acmeapps" + File.separator + "AICUT" + File.separator + "Cut";

    /**
     * Capital A here, so on case-sensitive storage this is a separate tree from the acmeapps
     * folders.
     */
    public static String cacheFolder = Environment.getExternalStorageDirectory() + "" +
            File.separator + "Acmeapps" + File.separator + "MultiCamera" +
            File.separator + "cache";
    public static int maxImageSize = 128;

    public final String advanceCutDir;
    public final String viewCreationDir;
    public final String outputDir;
    public final String cameraOutputDir;

    public final String frameDownloadDir;

    private FolderPaths(Context context) {

        advanceCutDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "" +
                File.separator + "acmeapps" + File.separator + "AICUT" + File.separator + "AdvanceCut";

        // Folder names starting with a dot are hidden under the usual Unix listing convention.
        viewCreationDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "" +
                File.separator + "acmeapps" + File.separator + "MultiPhotoCamera" + File.separator + ".ViewCreation";

        outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "" +
                File.separator + "acmeapps" + File.separator + "MultiPhotoCamera" + File.separator + ".Output";

        cameraOutputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "" +
                File.separator + "acmeapps" + File.separator + "MultiPhotoCamera" + File.separator + ".CameraOutput";

        frameDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "" +
                File.separator + "acmeapps" + File.separator + "MultiPhotoCamera" + File.separator + ".FrameDownloaded";
    }

    /**
     * Builds a fresh instance on each call; nothing is cached, and the Context must be non-null.
     */
    public static FolderPaths getInstance(Context context) {
        return new FolderPaths(context);
    }
}
