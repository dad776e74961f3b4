package com.km.multiphoto.camera.ui;

import android.os.AsyncTask;

/** Lays out the chosen frame of the PIP blur screen: the frame, then the photo in each window. */
public class FramePathsTask extends AsyncTask<Void, Void, Integer> {
    private final PIPBlurActivity activity;

    public FramePathsTask(PIPBlurActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return activity.getFrameCount(activity.backgroundResId);
    }

    @Override
    protected void onPostExecute(Integer count) {
        activity.applyPaths(count);
        activity.blurView.invalidate();
    }
}
