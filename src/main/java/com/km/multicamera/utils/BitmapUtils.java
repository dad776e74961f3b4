/*
 * Decodes images from content URIs or file paths into bitmaps near a requested size, then turns
 * them upright from their EXIF orientation tag. Each decoder first does a bounds-only pass, picks
 * a sample size from the measured dimensions, decodes for real, and hands the result to
 * rotateBitmapByExif, which may replace and recycle it. scaleBitmap and createProcessedBitmap
 * instead fit an existing bitmap into a fixed-size canvas.
 */
package com.km.multicamera.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Returns null when the URI cannot be opened or memory runs out, otherwise the decoded,
     * upright bitmap. The content is copied to a file first because the ExifInterface used here
     * reads by path, and a content stream has none.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        InputStream stream = null;
        Bitmap bmp = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            // Fixed name in the app's external Pictures folder, so each call overwrites the
            // previous copy.
            File file_tmp = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "tempfile.tmp");
            OutputStream output = new FileOutputStream(file_tmp);
            byte[] buffer = new byte[1024];
            // Copy the content into a temporary file so its EXIF data can be read
            try {
                while (true) {
                    int size = stream.read(buffer);
                    if (size == -1) {
                        break;
                    }
                    output.write(buffer, 0, size);
                }
                final ExifInterface exifInterface = new ExifInterface(file_tmp.getAbsolutePath());
                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                Log.e("path", e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (IOException es) {
                    es.printStackTrace();
                }
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Fills outWidth and outHeight without allocating pixels, so bmp stays null here.
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeFile(file_tmp.getAbsolutePath(), options);
            final BitmapFactory.Options options1 = new BitmapFactory.Options();

            // Only oversized images get a sample size; otherwise options1 keeps its default, which
            // BitmapFactory treats as full size.
            if (options.outHeight > reqHeight
                    || options.outWidth > reqWidth) {
                options1.inSampleSize = calculateInSampleSize(
                        options, reqWidth, reqHeight);
            }
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            // The first stream was consumed by the copy, so the content is reopened to decode from
            // the start.
            stream = context.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(stream, null, options1);
            return rotateBitmapByExif(bmp, file_tmp.getAbsolutePath());
        } catch (FileNotFoundException e) {
            return null;
        } catch (OutOfMemoryError e) {
            // The partial bitmap is released and the method falls through to return null.
            if (bmp != null) {
                bmp.recycle();
            }
            System.gc();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns 1 when the image already fits. Otherwise it starts from the ratio of the shorter
     * side to its requested side, then increments until the decoded pixel count is at most twice
     * reqWidth*reqHeight. Example: 4000x3000 with 1000x1000 requested gives round(3000/1000)=3,
     * and 12,000,000/9 ≈ 1,333,333 is under 2,000,000, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            // Keep raising the sample size while the decoded image would still
            // hold more than twice the requested number of pixels.
            final float totalPixels = width * height;
            final float maxSize = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > maxSize) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }


    public static int calculateSampleSizeWithRotation(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For 90 or 270 degree orientation, height is compared with reqWidth and width with
        // reqHeight, since those sides swap once the image is turned. Example: 4000x3000 at
        // ROTATE_90 with 1080x1920 requested gives round(3000/1080)=3 and round(4000/1920)=2, so
        // 2.
        if ((height > reqWidth || width > reqHeight) && ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270))) {

            int heightRatio = Math.round((float) height / (float) reqWidth);
            int widthRatio = Math.round((float) width / (float) reqHeight);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Snaps down: above 16 gives 16, 9 to 16 gives 8, 5 to 8 gives 4, 3 and 4 give 2. A ratio
        // rounding to 0 passes through, and BitmapFactory treats values below 1 as 1.
        if (inSampleSize > 16) {
            return 16;
        } else if (inSampleSize > 8) {
            return 8;
        } else if (inSampleSize > 4) {
            return 4;
        } else if (inSampleSize > 2) {
            return 2;
        }
        return inSampleSize;
    }

    /**
     * Fits the whole bitmap inside a new width x height ARGB_8888 bitmap, keeping aspect ratio and
     * centering it; uncovered strips stay transparent. Example: 400x200 into 100x100 draws a
     * 100x50 image starting at y=25. The source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        RectF in = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF out = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(in, out, Matrix.ScaleToFit.CENTER);
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, matrix, null);
        return scaledBitmap;
    }

    /**
     * A new picture of the given size holding the camera frame, fitted inside: the sharp copy the
     * PIP renderer draws inside the frame, kept apart from the frame it came from.
     */
    public static Bitmap createProcessedBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * With no path given, useURI queries the MediaStore DATA column, otherwise the URI's own path
     * is used. Returns null when no path results, such as when the query matches no row.
     */
    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, boolean useURI, Uri uri, String path) {
        int rotate = 0;
        if (path == null) {
            if (useURI) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    path = (cursor.getString(columnIndex));
                }
                cursor.close();
            } else {
                path = (uri.getPath());
            }
        }
        if (path == null) {
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        // If EXIF cannot be read, rotate stays 0, matching neither rotation case, so the sides are
        // not swapped.
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSizeWithRotation(options, reqWidth, reqHeight, rotate);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return rotateBitmapByExif(bitmap, path);
    }

    /**
     * Only the three pure rotation tags are applied; other tag values leave the bitmap as is. When
     * it rotates, a filtered copy is returned and the input is recycled, so callers must use only
     * the return value. Any exception, such as unreadable EXIF, returns the input unchanged.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String path) {
        Bitmap rotateBitmap = null;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            float rotateBY = 0;
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBY = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBY = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBY = 270;
                    break;
            }
            if (rotateBY != 0) {
                matrix.postRotate(rotateBY);
                // Example: a 4000 wide, 3000 high bitmap tagged ROTATE_90 comes back 3000 wide and
                // 4000 high.
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return rotateBitmap;
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
}
