/*
 * Callback signalling that cropping has finished; the activity then returns RESULT_OK and closes.
 */
package com.km.cropperlibrary;

public interface CropFinishListener {
    void onCropFinished();
}
