package com.km.multicamera.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.multiphoto.camera.R;

/**
 * The save progress shown inside the screen (in the given LinearLayout) rather than as a dialog:
 * a message, a bar and the percentage.
 */
public class SaveProgressView {

    private final LinearLayout container;
    private final View view;
    private final ProgressBar progressBar;
    private final TextView percentText;

    public SaveProgressView(Activity activity, LinearLayout container) {
        this.container = container;
        view = activity.getLayoutInflater().inflate(R.layout.layout_save_progress, container, false);
        progressBar = view.findViewById(R.id.save_progress_bar);
        percentText = view.findViewById(R.id.save_progress_percent);
    }

    public void show(String message) {
        ((TextView) view.findViewById(R.id.save_progress_msg)).setText(message);
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        updateProgress(0, 1);
    }

    /** Shows progress (0-100); the save passes 1 as its only picture. */
    public void updateProgress(int progress, int picture) {
        int percent = Math.min(100, progress);
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    public void complete() {
        updateProgress(100, 1);
    }

    public void dismiss() {
        container.removeView(view);
        container.setVisibility(View.GONE);
    }
}
