package com.km.multicamera.crazaart.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SystemUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns a File that presents the system images folder used
     * for a device.
     *
     * @return a File object
     */
    public static File getCameraFolder() {
        File picturesCamera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Try Camera folder first
        File camera = new File(picturesCamera, "Camera");
        if (camera.exists() && camera.isDirectory()) {
            return camera;
        }

        // Try a different Folder
        // Get all Images Folder list  and iterate to find
        // the largest Folder in storage that is not
        // .thumbnails or Facebook  return that path else return
        // getExternalStoragePublicDirectory



        File[] dirs = picturesCamera.listFiles();
        if (dirs != null && dirs.length > 0) {
            int lastListLength = 0;
            File lastId = null;
            for (File file : dirs) {
                if (!file.isDirectory()) continue;
                File[] children = file.listFiles();
                if (children == null) continue;
                if (children.length > lastListLength && !file.getName().equalsIgnoreCase(".thumbnails") && !file.getName().equalsIgnoreCase("Facebook")) {
                    lastListLength = children.length;
                    lastId = file;
                }
            }
            if (lastId != null) {
                return lastId;
            }
        }

        // As a last effort, return system pictures folder
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }


    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
