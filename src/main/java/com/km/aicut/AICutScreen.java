/*
 * Takes an image Uri from the launching intent, sends a fitted copy to ImageUploader, turns the
 * returned bytes into a mask over the full-size image, cleans the result with a native routine and
 * saves it as a trimmed PNG. onCreate checks the usage quota and calls startProcessing. The
 * background task in processImage reports its outcomes as integer codes through publishProgress,
 * and onProgressUpdate turns each code into a preview, an error exit or a save. Saving goes
 * through saveResultImage and SaveResultTask, which writes the file and finishes the activity. The
 * fields tempPath, resultBitmap and usageCount carry state between these stages.
 */
package com.km.aicut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dexati.adclient.AdBanner;
import com.km.aicut.network.ImageUploader;
import com.km.aicut.network.MultipartRequest;
import com.km.aicut.utils.AiCutUtils;
import com.km.aicut.utils.AppPaths;
import com.km.aicut.utils.BitmapUtils;
import com.km.aicut.utils.CutFolderProvider;
import com.km.aicut.utils.DexatiProgressView;
import com.km.aicut.utils.ImageScaler;
import com.km.aicut.utils.LoadingDialog;
import com.km.aicut.utils.NetworkUtils;
import com.km.aicut.utils.StorageUtils;
import com.km.autobackgroundremover_native.AutoBgRemoverNdkClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AICutScreen extends AppCompatActivity {
    /**
     * Held so that onDestroy can cancel the processing task if it is still running.
     */
    private AsyncTask<Uri, Integer, Void> processTask;
    /**
     * Assigned only in onCreateOptionsMenu when the result_return extra is true. Otherwise it
     * stays null, and isResultReturn skips the menu update.
     */
    Menu menu;

    /**
     * Crops the transparent border off the result and writes it as a PNG off the main thread. It
     * then hides the progress views and finishes with a result on the main thread.
     */
    class SaveResultTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        String path;

        public SaveResultTask(Bitmap bitmap, String str) {
            this.bitmap = bitmap;
            this.path = str;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                Bitmap _bitmap = StorageUtils.cropTransparentArea(this.bitmap);
                this.bitmap = _bitmap;
                AICutScreen.this.saveBitmap(_bitmap, this.path);
            } catch (Exception e) {
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    AICutScreen.this.saveBitmap(this.bitmap, this.path);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Non-null only when the save was started from the menu item. It is dismissed and
            // cleared here before finishing.
            if (AICutScreen.this.loadingDialog != null) {
                AICutScreen.this.loadingDialog.dismiss();
                AICutScreen.this.loadingDialog = null;
            }
            // 8 is View.GONE.
            AICutScreen.this.progressView.setVisibility(8);
            AICutScreen.this.messageText.setVisibility(8);
            AICutScreen.this.finishWithResult();
        }
    }

    private LoadingDialog loadingDialog;


    /**
     * Full-size base decoded in decodeResult for masking; recycled in onDestroy.
     */
    private Bitmap originalBitmap;
    /**
     * Holds the 500x500-fitted preview first, then the masked and cleaned result. This is what the
     * menu save and onDestroy act on.
     */
    private Bitmap resultBitmap;
    private String licenceKey;



    private Uri inputUri;
    private ImageView resultImage;
    private TextView counterText;
    private TextView messageText;
    private DexatiProgressView progressView;
    private Button newImageButton;
    private Button retryButton;
    private LinearLayout errorLayout;
    /**
     * Both defaults are overwritten in onCreate. totalLimit comes from the total_count extra,
     * which defaults to 0, so without that extra only a paid user gets past the quota check.
     */
    private int usageCount = 100;
    private int totalLimit = 100;
    /**
     * The box that the copy sent to ImageUploader is scaled into, in ImageScaler FIT mode.
     */
    private int fitWidth = 500;
    private int fitHeight = 500;
    /**
     * Upper bound both for the progress view and for the timer that keeps creeping the value up.
     */
    private int maxProgress = 350;
    /**
     * Written by updateProgress on the main thread and by the Timer thread in startProgressTimer.
     */
    int progressValue;
    Timer progressTimer;
    private boolean paidUser = false;
    private boolean isSaving;
    /**
     * First the path of the fitted copy sent to ImageUploader, which is deleted when a response
     * arrives; saveResultImage later reassigns it.
     */
    private String tempPath;
    private String exportPath;
    /**
     * Path of the final trimmed PNG, returned to the caller as the path extra.
     */
    private String resultPath;

    /**
     * Created with the looper of the thread that constructs the activity. The timer thread sends
     * what=5 messages here, so its ticks reach the progress view on that looper rather than on the
     * timer thread.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 5) {
                AICutScreen.this.progressView.setProgress(msg.arg1, "");
            }
            return true;
        }
    });

    /**
     * From API 11 on, runs the task on the shared thread pool instead of the serial default
     * executor, so it does not queue behind other AsyncTasks.
     */
    private void executeTask(AsyncTask<Void, Void, Void> task) {
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    private void processImage(Uri imageUri) {
        // Outcome codes passed to publishProgress: 100 upload progress, 111 failure, 121 mask
        // applied, 131 preview ready, 151 empty mask. onProgressUpdate handles each one on the
        // main thread.
        this.processTask = new AsyncTask<Uri, Integer, Void>() {
            @Override
            protected Void doInBackground(Uri... params) {
                try {
                    DisplayMetrics metrics = AICutScreen.this.getResources().getDisplayMetrics();
                    // Decoded with sampling bounded by the screen size, which limits memory before
                    // anything is saved.
                    Bitmap scaled = BitmapUtils.decodeSampledBitmap(AICutScreen.this.getApplicationContext(), params[0], metrics.widthPixels, metrics.heightPixels);
                    CutFolderProvider folderProvider = CutFolderProvider.create(AICutScreen.this.getApplicationContext());
                    String outputDir = folderProvider.output3dDir;
                    File dir = new File(outputDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // tempPath holds the fitted copy handed to ImageUploader. outputPath holds the
                    // screen-sized image that decodeResult reads back as the base for the mask.
                    AICutScreen.this.tempPath = outputDir + File.separator + System.currentTimeMillis() + AppPaths.originalSuffix + ".png";
                    String outputPath = outputDir + File.separator + System.currentTimeMillis() + AppPaths.fullsizeSuffix + ".png";
                    if (scaled != null) {
                        AICutScreen.this.saveBitmap(scaled, outputPath);
                        // Only this fitted copy is sent; the returned mask is later scaled to the
                        // size of the screen-sized image.
                        Bitmap fitted = ImageScaler.scaleBitmap(scaled, AICutScreen.this.fitWidth, AICutScreen.this.fitHeight, ImageScaler.ScaleMode.FIT);
                        AICutScreen.this.saveBitmap(fitted, AICutScreen.this.tempPath);
                        AICutScreen.this.resultBitmap = fitted;
                        // resultBitmap is assigned before code 131 is published, so
                        // onProgressUpdate shows the fitted preview.
                        publishProgress(new Integer[]{131});
                        ImageUploader.upload(AICutScreen.this, new Response.ErrorListener() {
                            public void onErrorResponse(VolleyError vError) {
                                publishProgress(new Integer[]{111});
                            }
                        }, new Response.Listener<byte[]>() {
                            @Override
                            public void onResponse(final byte[] response) {
                                // Volley answers on the main thread, so the decoding and the cleanup
                                // run on a worker; a failure there ends as a busy server does.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            // The temporary upload copy is removed as soon as a
                                            // response arrives, before any decoding.
                                            File tempFile = new File(AICutScreen.this.tempPath);
                                            if (tempFile.exists()) {
                                                tempFile.delete();
                                            }
                                            // decodeResult returns null for an empty mask, which
                                            // maps to code 151. Otherwise the native cleanup runs
                                            // with threshold 15, and code 121 triggers the save.
                                            AICutScreen.this.resultBitmap = AICutScreen.this.decodeResult(AICutScreen.this, response, outputPath);
                                            if (AICutScreen.this.resultBitmap != null) {
                                                AICutScreen.this.resultBitmap = AICutScreen.this.removeBackground(AICutScreen.this.resultBitmap, 15);
                                                publishProgress(new Integer[]{121});
                                            } else {
                                                publishProgress(new Integer[]{151});
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            publishProgress(new Integer[]{111});
                                        }
                                    }
                                });
                            }
                        }, new MultipartRequest.ProgressListener() {
                            public void onProgress(long transferred, int total) {
                                // Only total is forwarded, as the second element, and transferred
                                // is ignored. updateProgress receives total as the progress value.
                                publishProgress(new Integer[]{100, Integer.valueOf(total)});
                            }
                        }, AICutScreen.this.tempPath);
                    } else {
                        publishProgress(new Integer[]{111});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    publishProgress(new Integer[]{111});
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Codes not listed are ignored. The upload-progress code carries its value at
                // index 1 and does nothing when that value is missing.
                switch (values[0]) {
                    case 100:
                        if (values.length > 1) {
                            AICutScreen.this.updateProgress(values[1]);
                            break;
                        }
                        break;
                    case 111:
                        // The task is cancelled before showBusyError finishes the activity.
                        cancel(true);
                        AICutScreen.this.showBusyError();
                        break;
                    case 121:
                        // The stored count is reloaded right before incrementing, so the increment
                        // builds on the persisted value rather than on the one read in onCreate.
                        AICutScreen.this.loadUsageCount();
                        AICutScreen.this.saveResultImage(AICutScreen.this.resultBitmap);
                        AICutScreen.this.incrementUsage();
                        break;
                    case 131:
                        AICutScreen.this.resultImage.setImageBitmap(AICutScreen.this.resultBitmap);
                        break;
                    case 151:
                        cancel(true);
                        AICutScreen.this.showError(false);
                        break;
                }
                super.onProgressUpdate(values);
            }
        };
        this.processTask.execute(new Uri[]{imageUri});
    }

    /**
     * Without a network it exits through showError(true). Otherwise it hides the retry and error
     * views, shows progress and restarts from the same inputUri, which is how the retry button
     * reuses it.
     */
    private void startProcessing() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.retryButton.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            this.messageText.setVisibility(View.VISIBLE);
            processImage(this.inputUri);
            return;
        }
        showError(true);
    }


    private boolean isResultReturn() {
        if (getIntent().getBooleanExtra("result_return", false)) {
            // As well as returning the answer, it reveals the save menu item when quota remains or
            // the user is paid. The menu is null unless result_return was set.
            if (this.menu != null && (this.usageCount < this.totalLimit || this.paidUser)) {
                this.menu.findItem(ViewIds.action_save_ai).setVisible(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Values below 100 go straight to the view. A value of 100 or more hands over to the timer,
     * which adds 1 every 800 ms up to maxProgress; for example, going from 100 to 350 takes 250
     * ticks, about 200 seconds.
     */
    private void updateProgress(int value) {
        this.progressValue = value;
        if (value < 100) {
            this.progressView.setProgress(value, "");
        } else if (this.progressTimer == null) {
            startProgressTimer();
        }
    }

    /**
     * Restores the progress view to its starting state: ceiling maxProgress, fixed wave colour and
     * progress 0. The new-image button also runs it.
     */
    private void resetProgress() {
        this.progressView.setMaxProgress(this.maxProgress);
        this.progressView.setWaveColor("#c38fff");
        this.progressView.setProgress(0, "");
    }


    private void initViews() {
        // inputUri and licenceKey are read only when the intent carries an extras bundle; without
        // one they stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.inputUri = getIntent().getData();
            this.licenceKey = extras.getString("licence");
        }
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        this.resultImage = (ImageView) findViewById(ViewIds.iv_response);
        this.progressView = (DexatiProgressView) findViewById(ViewIds.iv_progress);
        resetProgress();
        this.messageText = (TextView) findViewById(ViewIds.tv_process_msg);
        this.errorLayout = (LinearLayout) findViewById(ViewIds.layoutErrorMsgs);
        this.counterText = (TextView) findViewById(ViewIds.txtCounter);
        this.newImageButton = (Button) findViewById(ViewIds.button_newImage);
        this.retryButton = (Button) findViewById(ViewIds.button_retry);
        this.newImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AICutScreen.this.resetProgress();
            }
        });
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AICutScreen.this.startProcessing();
            }
        });
    }

    /**
     * -1 is Activity.RESULT_OK. path and open_advance_edit=false are returned only in
     * result_return mode; otherwise the activity just finishes.
     */
    private void finishWithResult() {
        if (getIntent().getBooleanExtra("result_return", false)) {
            Intent intent = new Intent();
            intent.putExtra("path", this.resultPath);
            intent.putExtra("open_advance_edit", false);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Prefers the count stored as text. A null or empty value, or a non-numeric one that makes
     * parseInt throw, falls back to AiCutUtils.getLaunchCount.
     */
    private void loadUsageCount() {
        try {
            String savedText = StorageUtils.readSavedText(getApplicationContext());
            if (savedText != null && !TextUtils.isEmpty(savedText)) {
                this.usageCount = Integer.parseInt(savedText);
            } else {
                this.usageCount = AiCutUtils.getLaunchCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.usageCount = AiCutUtils.getLaunchCount(this);
        }
    }

    /**
     * Rebuilds the full-size base from path at screen sampling, decodes data as the mask, scales
     * the mask in CROP mode to the base's width and height, and combines the two with applyMask. A
     * mask that isBitmapEmpty reports as empty yields null.
     */
    private Bitmap decodeResult(Context context, byte[] data, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.originalBitmap = BitmapUtils.decodeSampledBitmap(context, Uri.fromFile(new File(path)), metrics.widthPixels, metrics.heightPixels);
        Bitmap maskBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (StorageUtils.isBitmapEmpty(maskBitmap)) {
            return null;
        }
        Bitmap scaledMask = ImageScaler.scaleBitmap(maskBitmap, this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), ImageScaler.ScaleMode.CROP);
        // An immutable mask is replaced by a mutable ARGB_8888 copy before applyMask receives it.
        if (!scaledMask.isMutable()) {
            scaledMask = scaledMask.copy(Bitmap.Config.ARGB_8888, true);
        }
        return StorageUtils.applyMask(this.originalBitmap, scaledMask, this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
    }

    private Bitmap removeBackground(Bitmap source, int threshold) {
        // Pixels are read row-major with a stride equal to the width, so the native routine must
        // return width*height ARGB values for createBitmap.
        int[] pixels = new int[(source.getWidth() * source.getHeight())];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(AutoBgRemoverNdkClass.removerFromNdkCleanUp(pixels, -1, -1, source.getWidth(), source.getHeight(), threshold), source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private void saveResultImage(final Bitmap bitmap) {
        CutFolderProvider provider = CutFolderProvider.create(getApplicationContext());
        String saveDir = provider.advanceCutDir;
        File dir = new File(saveDir);
        dir.mkdirs();
        // One timestamp is shared, so exportPath, tempPath and resultPath carry the same prefix
        // and differ only by suffix and folder; resultPath goes to cutDir.
        long timestamp = System.currentTimeMillis();
        this.exportPath = saveDir + File.separator + timestamp + AppPaths.croppedSuffix + ".png";
        this.tempPath = saveDir + File.separator + timestamp + AppPaths.originalSuffix + ".png";
        saveDir = CutFolderProvider.create(getApplicationContext()).cutDir;
        dir=new File(saveDir);
        dir.mkdirs();
        this.resultPath = saveDir + File.separator + timestamp + AppPaths.trimmedSuffix + ".png";
        // The .nomedia marker is created off the main thread first, and the save starts only after
        // that, in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voidArr) {
                AICutScreen.this.createNoMediaFile();
                return null;
            }

            protected void onPostExecute(Void result) {
                if (!(bitmap.isRecycled() || bitmap == null)) {
                    // Both branches start the same SaveResultTask on resultPath; the non-returning
                    // branch also clears isSaving.
                    if (AICutScreen.this.getIntent().getBooleanExtra("result_return", false)) {
                        AICutScreen.this.executeTask(new SaveResultTask(bitmap, AICutScreen.this.resultPath));
                    } else {
                        AICutScreen.this.isSaving = false;
                        AICutScreen.this.executeTask(new SaveResultTask(bitmap, AICutScreen.this.resultPath));
                    }
                }
                super.onPostExecute(result);
            }
        }.execute(new Void[0]);
    }




    /**
     * Writes a PNG; the quality of 100 has no effect because PNG is lossless. An IOException on
     * opening the file is logged, and the stream is closed in either case.
     */
    private void saveBitmap(Bitmap bitmap, String path) {
        if (Uri.fromFile(new File(path)) != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StorageUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * Creates an empty .nomedia file in advanceCutDir if it is absent, which tells Android media
     * scanners to skip that folder's images.
     */
    private void createNoMediaFile() {
        CutFolderProvider provider = CutFolderProvider.create(this);
        String advanceCutDir = provider.advanceCutDir;
        File cacheRoot = new File(advanceCutDir);
        cacheRoot.mkdirs();
        advanceCutDir = advanceCutDir + File.separator + ".nomedia";
        File noMediaFile = new File(advanceCutDir);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showError(boolean isNetWorkError) {
        if (isNetWorkError) {
            Toast.makeText(this, getString(StringResources.txt_network_error1) + getString(StringResources.txt_network_error2), Toast.LENGTH_LONG).show();
        } else {
            // Toast duration 1 is Toast.LENGTH_LONG. The message inserts the background option
            // name at the index from getColorizeOptionIndex. Any failure there, such as an index
            // outside the array, is caught, so the activity still finishes with RESULT_CANCELED
            // (0).
            try {
                Toast.makeText(this, String.format(getString(StringResources.txt_server_error1), getResources().getStringArray(BackgroundArrayIds.background_options)[AiCutUtils.getColorizeOptionIndex(this)]), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(0);
        finish();
    }

    /**
     * Reached through code 111: a failed decode, an upload error or an exception in the background
     * task. It finishes with RESULT_CANCELED.
     */
    private void showBusyError() {
        Toast.makeText(this, getString(StringResources.txt_server_error_server_busy), Toast.LENGTH_LONG).show();
        setResult(0);
        finish();
    }

    private void startProgressTimer() {
        // The first tick comes after 1 ms, then one every 800 ms. The task cancels its own timer
        // once progressValue reaches maxProgress.
        this.progressTimer = new Timer();
        this.progressTimer.schedule(new TimerTask() {
            public void run() {
                if (AICutScreen.this.progressValue < AICutScreen.this.maxProgress) {
                    AICutScreen.this.progressValue = AICutScreen.this.progressValue + 1;
                    if (AICutScreen.this.progressHandler != null) {
                        Message message = new Message();
                        message.what = 5;
                        message.arg1 = AICutScreen.this.progressValue;
                        AICutScreen.this.progressHandler.sendMessage(message);
                        return;
                    }
                    return;
                }
                AICutScreen.this.stopProgressTimer();
            }
        }, 1, 800);
    }

    private void stopProgressTimer() {
        if (this.progressTimer != null) {
            // Does nothing when no timer was started; purge drops the cancelled tasks from the
            // timer's queue.
            this.progressTimer.cancel();
            this.progressTimer.purge();
        }
    }

    private void incrementUsage() {
        // Capped at totalLimit: with a limit of 100, 99 becomes 100 and 100 stays 100. The value
        // is written to both stores, so loadUsageCount finds it through either path.
        if (this.usageCount < this.totalLimit) {
            this.usageCount++;
        }
        AiCutUtils.setLaunchCount(this, this.usageCount);
        StorageUtils.writeSavedText(getApplicationContext(), "" + this.usageCount);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_aicut);
        // initViews must run first, because startProcessing uses inputUri and the views it binds.
        // The count is loaded before the quota comparison.
        initViews();
        this.totalLimit = getIntent().getIntExtra("total_count", 0);
        this.paidUser = getIntent().getBooleanExtra("paid_user", false);
        loadUsageCount();
        // Example: total_count 5, stored count 5, not paid. The check fails, and the activity
        // returns RESULT_OK with an empty path and isLimitOver true, without processing.
        if (this.usageCount < this.totalLimit || this.paidUser) {
            if (!this.paidUser) {
                FrameLayout adViewBottom = (FrameLayout) findViewById(ViewIds.adViewBottom);
                adViewBottom.setVisibility(0);
                AdBanner.loadBanner(adViewBottom, this);
            }
            startProcessing();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", "");
        intent.putExtra("isLimitOver", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept and inflated only in result_return mode, with the save item hidden
        // until isResultReturn reveals it.
        if (getIntent().getBooleanExtra("result_return", false)) {
            this.menu = menu;
            getMenuInflater().inflate(MenuIds.menu_aicut, this.menu);
            this.menu.findItem(ViewIds.action_save_ai).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        // The timer is stopped and the task cancelled before the views are released and the
        // bitmaps recycled. Bitmaps that were already recycled or never created are skipped.
        stopProgressTimer();
        if (!(this.processTask == null || this.processTask.isCancelled())) {
            this.processTask.cancel(true);
        }
        this.progressView.release();
        this.resultImage.setImageDrawable(null);
        if (!(this.originalBitmap == null || this.originalBitmap.isRecycled())) {
            this.originalBitmap.recycle();
        }
        if (!(this.resultBitmap == null || this.resultBitmap.isRecycled())) {
            this.resultBitmap.recycle();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // isResultReturn is also called for its side effect of showing the item. Saving needs
        // either remaining quota or a paid user, plus a non-null result.
        if (item.getItemId() == ViewIds.action_save_ai && isResultReturn()) {
            if (!((this.usageCount >= this.totalLimit && !this.paidUser) || this.resultBitmap == null)) {
                // The dialog is created here so that SaveResultTask can dismiss it when the save
                // ends.
                this.loadingDialog = new LoadingDialog(this);
                saveResultImage(this.resultBitmap);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
