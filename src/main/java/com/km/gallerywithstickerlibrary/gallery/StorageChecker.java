package com.km.gallerywithstickerlibrary.gallery;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Tells whether a downloaded photo can be written. */
public class StorageChecker {

    /** The app's external storage exists and has room. */
    public static boolean isStorageAvailable(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null && dir.getUsableSpace() > 0;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
