/*
 * Static helpers for picking the image: startPickImageActivity opens a chooser over a GET_CONTENT
 * intent for any image type with request code 200, getPickImageResultUri takes the Uri from the
 * returned intent, and isReadPermissionRequired tells whether the storage permission is needed to
 * open it.
 */
package com.km.cropperlibrary.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.km.multiphoto.camera.R;

import java.io.InputStream;

/** Picking the image to crop from a gallery app (request code 200). */
public final class CropImage {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    private CropImage() {
    }

    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(
                Intent.createChooser(pick, activity.getString(R.string.pick_image_intent_chooser_title)),
                PICK_IMAGE_REQUEST_CODE);
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        // Null when there is no result intent; otherwise whatever data Uri it carries, which may
        // be null.
        return data == null ? null : data.getData();
    }

    /** True when the image can't be read without the storage permission, which isn't granted. */
    public static boolean isReadPermissionRequired(Context context, Uri uri) {
        // Before API 23 permissions are granted at install; a null Uri or a granted permission
        // also need no request.
        if (Build.VERSION.SDK_INT < 23 || uri == null
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // A stream that opens shows the content can be read without the permission.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            // Any failure to open, such as a SecurityException, is taken to mean the permission is
            // needed.
            return true;
        }
    }
}
