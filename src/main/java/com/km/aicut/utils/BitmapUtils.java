/*
 * Decodes an image from a content Uri into a size-bounded, upright Bitmap. decodeSampledBitmap
 * copies the stream into a cache file so it can read the dimensions and EXIF data from a file
 * path. It picks a subsampling factor with calculateInSampleSize, decodes a freshly reopened
 * stream with that factor, then passes the result to rotateBitmapByExif, which reads the
 * orientation from the same cache file. A missing source or an out-of-memory error yields null
 * rather than an exception.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {
    /**
     * Starts from the shorter side divided by its requested size, then raises the factor until the
     * decoded pixel count is at most twice the requested area. Example: 4000x3000 with a request
     * of 1000x1000 gives round(3000/1000)=3, and 12,000,000/9 is about 1,333,333, under the cap of
     * 2,000,000, so 3 is returned. An image inside both bounds returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height)
                inSampleSize = Math.round((float) height
                        / (float) reqHeight);
            else
                inSampleSize = Math
                        .round((float) width / (float) reqWidth);

            final float totalPixels = width * height;
            final float totalReqPixelsCap = (reqWidth * reqHeight) * 2;

            // If rounding gave 0, the float division yields infinity, so the loop lifts the factor
            // to at least 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri,
                                             int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        InputStream is = null;

        try {
            try {
                is = context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                // No stream for the Uri means nothing to decode, so the method returns null at
                // once.
                return null;
            } catch (OutOfMemoryError e) {
                System.gc();
                return null;
            }

            // The content goes to one fixed cache file, truncated and rewritten on each call,
            // because ExifInterface is built here from a file path.
            File input = new File(context.getCacheDir(), "tempfile.tmp");

            OutputStream output = new FileOutputStream(input);

            byte[] buffer = new byte[1024];

            try {
                int bytesRead = 0;

                while ((bytesRead = is.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }

                ExifInterface exif = new ExifInterface(
                        input.getAbsolutePath());

                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);


            } catch (SecurityException e) {
                e.printStackTrace();
                // When access to a Google Photos Uri is refused, true is stored in the
                // image_provider preference that AiCutUtils.getImageProvider reads.
                if (uri.toString().contains("com.google.android.apps.photos"))
                    AiCutUtils.setImageProvider(context, true);
            } catch (IOException e) {
                Log.e("path", e.toString());
                e.printStackTrace();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // decode the bounds
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this returns null and only fills outWidth and
            // outHeight, so measuring costs no pixel memory.
            bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
            // Calculate inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // o2 keeps the default sample size of 1 when the image already fits both bounds.
            if ((options.outHeight > reqHeight || options.outWidth > reqWidth)) {
                o2.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }
            // Decode bitmap with inSampleSize set
            try {
                // The first stream was consumed by the copy, so it is closed and the Uri reopened
                // so the decode starts from the first byte.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            is = context.getContentResolver().openInputStream(uri);
            // Pixels come from the Uri stream, while the size and orientation come from the cache
            // copy, so both must hold the same content.
            bitmap = BitmapFactory.decodeStream(is, null, o2);
            bitmap = BitmapUtils.rotateBitmapByExif(bitmap, input.getAbsolutePath());
            return bitmap;

        } catch (FileNotFoundException e) {
            return null;
        } catch (OutOfMemoryError e) {
            // On memory exhaustion, any bitmap already built is recycled and control falls through
            // to the final return of null.
            if (bitmap != null)
                bitmap.recycle();
            System.gc();
        } finally {
            try {
                // Closing is attempted on every path; a null stream or a close failure is
                // swallowed here.
                is.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise turn of 0, 90, 180 or 270 degrees. Mirrored
     * orientations and a missing tag fall to the default and leave the bitmap unchanged.
     */
    public static Bitmap rotateBitmapByExif(Bitmap src, String imagePath) {

        float rotationDegrees = 0f;

        try {
            // 1. Read EXIF Orientation
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 2. Determine rotation angle
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270f;
                    break;
                default:
                    rotationDegrees = 0f; // No rotation needed
            }

            if (rotationDegrees != 0f) {
                // createBitmap with this matrix sizes the result to the rotated bounds, so a 90 or
                // 270 degree turn swaps the dimensions, for example 400x300 becomes 300x400, and
                // the final true enables filtering.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);

                // Create a rotated bitmap
                Bitmap rotated = Bitmap.createBitmap(
                        src,
                        0,
                        0,
                        src.getWidth(),
                        src.getHeight(),
                        matrix,
                        true);

                // Recycle the original bitmap since the rotated one is returned
                src.recycle();

                // After a rotation src has been recycled, so callers must use only the returned
                // bitmap.
                return rotated;
            }
        } catch (Exception e) {
            // Unreadable EXIF: keep the original bitmap
        }

        // 3. Return the original

        return src;
    }
}
