/*
 * Saves a bitmap to the device gallery on a background thread and reports the outcome through
 * ImageSaveCallback and a toast. onPreExecute picks the progress display: a LoadingDialog when the
 * stored first-save flag is false, otherwise a SaveProgressView driven by a five-second timer.
 * doInBackground runs saveImage, which optionally filters the image, writes a backup copy for
 * non-premium users, watermarks tier1 non-premium images, then writes the JPEG. The result is
 * delivered by onPostExecute in the dialog case and by the timer's onFinish in the progress-view
 * case, so each path reports once.
 */
package com.km.multicamera.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.km.aicut.utils.LoadingDialog;
import com.km.aicut.utils.StorageUtils;
import com.km.inapppurchase.PurchaseManager;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaveTask extends AsyncTask<Void, Void, Void> {

    /**
     * Receives the content Uri and the absolute path of the file built for this save. On Android
     * 10+ that path names a file this task does not itself write.
     */
    public interface ImageSaveCallback {
        void onImageSaved(Uri uri, String filePath);
    }

    private Bitmap bitmap;
    private Activity activity;
    private ImageSaveCallback callback;
    private Boolean applyFilter = Boolean.TRUE;
    private File imageFile;
    private Uri imageUri;
    /**
     * Written on the background thread by doInBackground, then read on the main thread by
     * onPostExecute or the timer.
     */
    private boolean saveSucceeded;
    private boolean isFirstTimeSave;
    private LoadingDialog loadingDialog;
    private SaveProgressView progressView;
    private int progress;
    private CountDownTimer progressTimer;
    private boolean panorama;
    private LinearLayout progressContainer;

    public ImageSaveTask(Activity activity, Bitmap bitmap, Boolean applyFilter, ImageSaveCallback callback, boolean isPanorama, LinearLayout progressContainer) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.callback = callback;
        this.applyFilter = applyFilter;
        this.panorama = isPanorama;
        this.progressContainer = progressContainer;
    }

    private Bitmap addWatermark(Context context, Bitmap bitmap) {
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float aspect = watermarkBitmap.getHeight() / (float) watermarkBitmap.getWidth();
        // The integer division happens before the float conversion, so an 803-pixel-wide image
        // gives 100, not 100.375.
        float w = bitmap.getWidth() / 8;
        float h = aspect * w;
        RectF dstR = new RectF(0, 0, w, h);
        float margin = 5;
        float xMargin = margin;
        // Example: an 800x600 image and a 200x100 logo give w 100 and h 50. The logo's top-left
        // corner lands at (695, 542), which is 5 px left of the seven-eighths mark and 8 px above
        // the bottom edge.
        dstR.offsetTo(bitmap.getWidth() * 7 / 8 - xMargin, bitmap.getHeight() - dstR.height() - margin - 3);
        canvas.drawBitmap(watermarkBitmap, null, dstR, null);
        watermarkBitmap.recycle();
        return newBitmap;
    }

    /**
     * Joins the tag, the optional panorama tag and a yyyyMMddHHmmss timestamp, so two saves within
     * the same second get the same name.
     */
    private String buildFileName() {
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        if (panorama)
            return activity.getString(R.string.three_d_camera_tag) + activity.getString(R.string.panorama_tag) + sdf.format(new Date()) + ".jpg";
        else
            return activity.getString(R.string.three_d_camera_tag) + sdf.format(new Date()) + ".jpg";
    }

    /**
     * Returns true only if the main write completes. A failure of the non-premium backup copy is
     * ignored and does not change the result.
     */
    private boolean saveImage(Boolean applyLivePhotoFilter) {
        if (applyLivePhotoFilter)
            bitmap = StorageUtils.processBitmap(bitmap);
        File dir = StorageUtils.getOutputDirectory(activity);
        if (!dir.exists()) dir.mkdirs();
        String fname = buildFileName();
        imageFile = new File(dir, fname);

        try {
            // The backup copy is written before watermarking, so it never carries the watermark.
            if (!PurchaseManager.isPremium(activity)) {
                File outputDirForASRViewCreations = new File(FolderPaths.getInstance(activity).viewCreationDir);
                if (!outputDirForASRViewCreations.exists()) {
                    outputDirForASRViewCreations.mkdirs();
                }
                File backupImageFile = new File(outputDirForASRViewCreations, fname);
                FileOutputStream backupOutput = null;
                backupOutput = new FileOutputStream(backupImageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, backupOutput);
                backupOutput.flush();
                backupOutput.close();
            }
        } catch (Exception e) {

        }
        boolean saved = true;
        OutputStream os;
        try {
            if (AppPreferences.getTier(activity).equals("tier1") && !PurchaseManager.isPremium(activity)) {
                bitmap = addWatermark(activity, bitmap);
            }
            // The first-save flag is set before the write, so even a failed save makes later saves
            // by non-premium users take the progress-view path.
            AppPreferences.setFirstTimeSave(activity, true);
            // On Android 10+ the image goes through MediaStore into DCIM/<app name>, and imageFile
            // supplies only the display name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                ContentResolver resolver = activity.getContentResolver();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.ALBUM, activity.getString(R.string.app_name));
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + activity.getString(R.string.app_name));
                Uri collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                imageUri = resolver.insert(collectionUri, values);
                os = resolver.openOutputStream(imageUri);
            } else {
                // Before Android 10 the file is written directly and registered with MediaStore by
                // path. The returned Uri comes from FileProvider, with the package name plus
                // ".FileProvider" as the authority.
                os = new FileOutputStream(imageFile);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, imageFile.getPath());
                values.put(MediaStore.MediaColumns.DATE_TAKEN, imageFile.lastModified());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", imageFile);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
            activity.getContentResolver().notifyChange(imageUri, null);
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }

        // The bitmap is recycled whether or not the save succeeded. When neither filter nor
        // watermark replaced it, this is the caller's own bitmap, which must not be drawn
        // afterwards.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        return saved;
    }

    private void startProgressTimer() {
        // Ticks every 100 ms for 5000 ms, adding 2 each time, so progress reaches about 100 over
        // roughly 50 ticks before onFinish reports the result.
        progressTimer = new CountDownTimer(5000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress += 2;
                progressView.updateProgress(progress, 1);
            }

            @Override
            public void onFinish() {
                progressView.complete();
                progressView.dismiss();
                if (saveSucceeded) {
                    if (callback != null) {
                        callback.onImageSaved(imageUri, imageFile != null ? imageFile.getAbsolutePath() : null);
                    }
                    Toast.makeText(activity, R.string.msg_saved, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.msg_savefailed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        progressTimer.start();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null bitmap skips the save and leaves saveSucceeded false, so the failure toast is
        // shown.
        if (bitmap != null)
            saveSucceeded = saveImage(applyFilter);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // In the progress-view case the timer's onFinish reports instead, so reporting here as
        // well would show the result twice.
        if (!isFirstTimeSave) {
            if (saveSucceeded) {
                if (callback != null) {
                    callback.onImageSaved(imageUri, imageFile != null ? imageFile.getAbsolutePath() : null);
                }
                Toast.makeText(activity, R.string.msg_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.msg_savefailed, Toast.LENGTH_SHORT).show();
            }
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        // Read on the main thread before doInBackground runs, because saveImage sets the stored
        // flag to true during the save.
        isFirstTimeSave = AppPreferences.isFirstTimeSave(activity);
        if (!isFirstTimeSave) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show(activity.getString(R.string.save_progress_msg));
        } else {
            progressView = new SaveProgressView(activity, progressContainer);
            progressView.show(activity.getString(R.string.save_progress_msg));
            startProgressTimer();
        }
        super.onPreExecute();
    }
}
