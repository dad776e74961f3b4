/*
 * Shows a template's preview and downloads it, then moves the user on to the next collage step.
 * onCreate takes the template from the CollageState singleton, binds views through ItemViewHolder
 * and starts the download at once; without a template the screen closes. For users who have not
 * purchased, a five-second countdown runs beside the download. The next screen opens from the
 * countdown's end if the download has already completed, or from download completion if under a
 * second of countdown was last reported. The template field is shared by these callbacks, and its
 * status moves from QUEUED to COMPLETE, or back to NOT_STARTED on cancel.
 */
package com.km.multicamera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dexati.adclient.AdBanner;
import com.dexati.adclient.AdClientManager;
import com.km.aicut.utils.NetworkUtils;
import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.crazaart.adapter.download.TemplateDownloadTask;
import com.km.multicamera.crazaart.callback.TemplateActionListener;
import com.km.multicamera.crazaart.collageedit.EditCollageScreen;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

public class TemplateDownloaderScreen extends AppCompatActivity {

    private TemplateDownloadTask downloadTask;

    private ImageView previewImage;
    private Template template;
    private boolean isSimilarFrame;
    private String swapPath;
    private AppRequestManager glideRequests;

    /**
     * Passes isSimilarFrame on so EditCollageScreen gets the mode this screen was opened with. It
     * then closes this screen so Back does not return to the downloader.
     */
    private void openEditCollage() {
        Intent intent = new Intent(this, EditCollageScreen.class);
        intent.putExtra("isSimilarFrame", isSimilarFrame);
        startActivity(intent);
        finish();
    }

    /**
     * Called once the download is COMPLETE. When the template has at least one style, the locally
     * parsed template replaces it in CollageState, with its first style as the default. The
     * similar-frame path applies swapPath and goes straight to editing; otherwise
     * ImageSelectionScreen opens with the template's URLs, local path and first style. A template
     * with no styles opens nothing, and the screen finishes in every case.
     */
    private void openNextScreen(Template template1, String fileName) {
        template = template1;
        template1.setFileName(fileName);
        if (template1 != null && template1.getStyles() != null && template1.getStyles().size() > 0) {
            //Set the selected template
            CollageState.getInstance().setTemplate(template1);
            // From here on the parsed local copy is what CollageState holds, so the default style
            // is taken from it rather than from the downloaded object.
            template = TemplateParser.loadLocalTemplate(getApplicationContext(), template1);
            CollageState.getInstance().setTemplate(template);

            //Set the default template style
            CollageState.getInstance().setTemplateStyle(template.getStyles().get(0));

            if (isSimilarFrame) {
                TemplateParser.selectTemplateStyle(getApplicationContext(), template1, swapPath);
                openEditCollage();
            } else {
                Intent intent = new Intent(this, ImageSelectionScreen.class);
                // The receiving screen must read these same keys.
                intent.putExtra("type", template1.getDownloadUrl());
                intent.putExtra("before_id", template1.getLocalPath());
                intent.putExtra("after_id", template1.getThumbnailUrl());
                intent.putExtra("template_style", template1.getStyles().get(0));
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Remaining countdown time from the last tick. It stays 0 when no countdown was started, as
     * for purchasers.
     */
    private long millisUntilFinished;
    private boolean downloadComplete;
    private CountDownTimer countDownTimer;

    /**
     * Runs five seconds with a tick each second. onFinish opens the next screen only if the
     * download has already reached COMPLETE; otherwise opening is left to the completion callback.
     */
    private void startCountdown(final String fileName) {
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinishedCB) {
                millisUntilFinished = millisUntilFinishedCB;
                Log.e("RV", "" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (template.getStatus().equals(Template.DownloadStatus.COMPLETE)) {
                    openNextScreen(template, fileName);
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Queues the download for the given holder and template. onCreate passes the same object the
     * template field holds, and the status is set on that field. Without a network it only shows a
     * toast and makes the start button visible again.
     */
    public void startDownload(final ItemViewHolder holder, Template template) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.template.setStatus(Template.DownloadStatus.QUEUED);
            holder.downloading = true;
            final String fileName = template.getFileName();
            // Purchasers get no countdown, so millisUntilFinished stays 0 and completion opens the
            // next screen immediately.
            if (!PurchaseManager.isPurchased(TemplateDownloaderScreen.this)) {
                startCountdown(fileName);
            }
            holder.startButton.setVisibility(View.GONE);
            // The task's callbacks update the holder's views and the shared template field.
            downloadTask = new TemplateDownloadTask(template, TemplateDownloaderScreen.this, fileName, new TemplateActionListener() {
                @Override
                public void onCancel() {
                    holder.startButton.setVisibility(View.VISIBLE);
                    holder.downloading = false;
                    TemplateDownloaderScreen.this.template.setStatus(Template.DownloadStatus.NOT_STARTED);
                }

                @Override
                public void onTemplateChosen(Template template) {
                    downloadComplete = true;
                    if (holder != null && template != null) {
                        holder.downloading = true;
                        holder.startButton.setVisibility(View.GONE);
                        TemplateDownloaderScreen.this.template = template;
                        TemplateDownloaderScreen.this.template.setStatus(Template.DownloadStatus.COMPLETE);
                        // While the countdown is still running, its onFinish opens the next screen
                        if (millisUntilFinished < 1000) {
                            // Reached when under a second of countdown was last reported, for
                            // example 0 for purchasers or 800 ms. With 3000 ms this branch is
                            // skipped and onFinish opens the screen. Cancelling the timer here
                            // stops onFinish from opening the screen a second time.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            openNextScreen(template, fileName);
                        }
                    }
                }
            });
            // Runs on the shared thread pool, so this download does not wait behind other
            // AsyncTasks on the default serial executor.
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            Toast.makeText(this, R.string.check_ntwrk, Toast.LENGTH_SHORT).show();
            holder.startButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_stopdownloading)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (downloadTask != null) {
                            downloadTask.cancel(true);
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        dialog.dismiss();
                        if (AdClientManager.isAdAvailable(getApplication())) {
                            AdClientManager.showAd(TemplateDownloaderScreen.this);
                        }
                        finish();
                    }
                })
                .setNegativeButton(R.string.label_cancel_caps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_downloader_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.btn_quick_pix));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.adViewBottom);
        if (!PurchaseManager.isPurchased(this)) {
            AdBanner.loadBanner(adContainer, this);
        }

        previewImage = (ImageView) findViewById(R.id.imageView);
        template = CollageState.getInstance().getTemplate();

        // Without a template in CollageState there is nothing to download, so the screen closes.
        if (template != null) {
            boolean assetTemplate = template.isEnabled();
            isSimilarFrame = getIntent().getBooleanExtra("isSimilarFrame", false);
            swapPath = getIntent().getStringExtra("swappath");

            // Bound to this activity, so Glide's loads follow its lifecycle.
            glideRequests = RequestManagers.getActivityRequestManager(this);

            // Must come after setContentView and only once template is known to be non-null, since
            // the holder looks up views and hands its progress bar and start button to the
            // template.
            final ItemViewHolder holder = new ItemViewHolder();
            if (template != null) {
                holder.title.setText("" + template.getTitle());
                // isEnabled chooses the preview source: a path built from folder name and author,
                // or the same author value under the app's assets. skipMemoryCache keeps the
                // preview out of the memory cache, and disk caching is left to the AUTOMATIC
                // strategy.
                if (assetTemplate) {
                    glideRequests.load(template.getFolderName() + template.getAuthor()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(previewImage);
                } else {
                    glideRequests.load("file:///android_asset/" + template.getAuthor()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).placeholder(R.drawable.ic_loader_01).into(previewImage);
                }
                startDownload(holder, template);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds this screen's download views; as an inner class it reads the activity's views and its
     * template field.
     */
    public class ItemViewHolder {
        public TextView title;
        public ProgressBar p_progressBar;
        public ImageView startButton;
        public boolean downloading;

        public ItemViewHolder() {
            title = (TextView) findViewById(R.id.textView);
            p_progressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
            // Tints the progress drawable red; SRC_IN keeps the drawable's shape and replaces its
            // colors.
            p_progressBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            startButton = (ImageView) findViewById(R.id.imgStartDownloading);
            // Stores these views on the template object that startDownload then passes to the
            // download task.
            template.setProgressBar(p_progressBar);
            template.setThumbnail(startButton);
        }
    }

}
