/*
 * Static helpers for the photo-cutting flow: finding picture folders on shared storage, trimming
 * and masking bitmaps, and keeping one small text file. cropTransparentArea gets the opaque bounds
 * from AutoBgRemoverNdkClass and crops to them, while applyMask composites a cutout mask onto a
 * picture and frees both inputs. readSavedText and writeSavedText share the file a.txt in
 * CutFolderProvider's output3dDir, so text written by one is read back by the other, minus its
 * line breaks. The methods hold no state, and several catch failures and return a fallback instead
 * of throwing.
 */
package com.km.aicut.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;

import com.km.aicut.R;
import com.km.autobackgroundremover_native.AutoBgRemoverNdkClass;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageUtils {
    /**
     * Does nothing for null and swallows any Throwable from close, so a failure while closing
     * never reaches the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
        }
    }

    /**
     * Prefers DCIM/Camera, then the DCIM subfolder with the most entries (skipping .thumbnails and
     * one other excluded name), then the public Pictures folder. The count must beat maxFiles
     * strictly, and maxFiles starts at 0, so an empty folder is never picked and a tie keeps the
     * first folder listed. For example, folders with 5, 8 and 8 entries give the second one.
     */
    public static File getCameraFolder(Context context) {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcimDir, "Camera");
        if (cameraDir.exists() && cameraDir.isDirectory()) {
            return cameraDir;
        }
        // Otherwise pick the DCIM subfolder holding the most entries
        File[] children = dcimDir.listFiles();
        File bestDir = null;
        // listFiles returns null when DCIM is missing or unreadable, so that case goes straight to
        // the Pictures fallback.
        if (children != null && children.length > 0) {
            int maxFiles = 0;
            for (File dir : children) {
                // Plain files get null here, so they never become candidates.
                File[] entries = dir.isDirectory() ? dir.listFiles() : null;
                if (entries != null && entries.length > maxFiles && !dir.getName().equalsIgnoreCase(".thumbnails") && !dir.getName().equalsIgnoreCase("Facebook")) {
                    maxFiles = entries.length;
                    bestDir = dir;
                }
            }
        }

        if (bestDir != null) {
            return bestDir;
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** The folder a saved picture goes to before Android Q: DCIM/<app name>, as MediaStore's RELATIVE_PATH from Q on. */
    public static File getOutputDirectory(Activity activity) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), activity.getString(R.string.app_name));
    }

    /** The live-photo filter of a save; no caller asks for it (the only caller passes FALSE), so the picture stays as it is. */
    public static Bitmap processBitmap(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Stops at the first pixel whose packed ARGB value is non-zero. Only fully transparent black
     * counts as empty, so a pixel with alpha 0 but some colour bits makes the bitmap non-empty. A
     * 0×0 bitmap returns true.
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies every pixel into an int array of width × height entries, gets the bounds of the
     * pixels that are not fully transparent, and crops to them. For a 100×50 bitmap whose only
     * opaque pixels lie at x 10–19, y 5–9, the bounds are {10, 20, 5, 10}, which gives a 10×5 crop
     * at (10, 5). The original bitmap comes back unchanged when the input is fully transparent or
     * when any exception is thrown.
     */
    public static Bitmap cropTransparentArea(Bitmap bitmap) {
        try {
            int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Native code returns the opaque bounds as {left, right, top, bottom}
            int[] bounds = AutoBgRemoverNdkClass.CropTransparentArea(pixels, bitmap.getWidth(), bitmap.getHeight());
            int left = bounds[0];
            int right = bounds[1];
            int top = bounds[2];
            int bottom = bounds[3];
            int width = right - left;
            int height = bottom - top;
            // A fully transparent bitmap yields {0, 0, 0, 0} and so a zero size, which
            // createBitmap would reject; the input is returned instead.
            if (width <= 0 || height <= 0) {
                return bitmap;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            return cropped;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Joins the lines of a.txt without separators, so "ab\ncd" reads back as "abcd". Returns an
     * empty string when the file does not exist and null on an IOException. Bytes are decoded with
     * the platform default charset.
     */
    public static String readSavedText(Context context) {
        try {
            File file = new File(CutFolderProvider.create(context).output3dDir, "a.txt");
            String text = "";
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    text = text + line;
                }
                // Closing the DataInputStream also closes the FileInputStream it wraps.
                dataInputStream.close();
            }
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the output folder if it is missing, then overwrites a.txt with the text's bytes in
     * the platform default charset. An IOException is printed and dropped, so the caller cannot
     * tell that a write failed. A null text throws NullPointerException.
     */
    public static void writeSavedText(Context context, String text) {
        File file = new File(CutFolderProvider.create(context).output3dDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File textFile = new File(file, "a.txt");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(textFile);
            fileOutputStream.write(text.toString().getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws source onto a new width × height ARGB_8888 bitmap, then draws mask over it with
     * DST_IN. DST_IN keeps each drawn pixel scaled by the mask's alpha at that point: full alpha
     * keeps it, alpha 0 clears it and alpha 128 roughly halves it. Both bitmaps are drawn at the
     * origin, so anything beyond width × height is cut off.
     */
    public static Bitmap applyMask(Bitmap source, Bitmap mask, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(255, 255, 0, 255));
        fillPaint.setAlpha(255);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        // Both inputs are recycled here, so callers must not use them after this call; System.gc()
        // only requests a collection.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            System.gc();
        }
        if (source != null && !source.isRecycled()) {
            source.recycle();
            System.gc();
        }
        return result;
    }
}
