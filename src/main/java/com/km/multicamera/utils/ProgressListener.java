/*
 * Callback through which running work reports an integer progress value.
 */
package com.km.multicamera.utils;

public interface ProgressListener {

    void onProgress(int progress);

}
