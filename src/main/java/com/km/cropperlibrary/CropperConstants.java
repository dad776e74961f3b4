package com.km.cropperlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.km.cropperlibrary.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen's fragment: shows the picked image in a {@link CropImageView} with the host's
 * crop options; on done it writes the cropped image to a file and sets {@link #resultImagePath}.
 */
public class CropperConstants extends Fragment {
    /** The file of the last crop, read by the caller once the crop screen returns RESULT_OK. */
    public static String resultImagePath;

    private CropImageView cropImageView;
    private CropFinishListener cropFinishListener;
    private CropOptions cropOptions = new CropOptions();
    private Uri imageUri;

    /** CUSTOM (the only mode): the options come from the host through applyCropOptions. */
    public static CropperConstants newInstance(CropMode cropMode) {
        return new CropperConstants();
    }

    public void setCropFinishListener(CropFinishListener cropFinishListener) {
        this.cropFinishListener = cropFinishListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (cropFinishListener == null && context instanceof CropFinishListener) {
            cropFinishListener = (CropFinishListener) context;
        }
        if (context instanceof CropperLibMainActivity) {
            ((CropperLibMainActivity) context).attachCropFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CropperLayouts.cropper_fragment, container, false);
        cropImageView = view.findViewById(ViewIdResources.cropImageView);
        applyOptions();
        if (imageUri != null) {
            cropImageView.setImageUri(imageUri);
        }
        return view;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        if (cropImageView != null && uri != null) {
            cropImageView.setImageUri(uri);
        }
    }

    public void setCropOptions(CropOptions options) {
        cropOptions = options;
        if (cropImageView != null) {
            applyOptions();
        }
    }

    private void applyOptions() {
        cropImageView.setCropShape(cropOptions.cropShape);
        cropImageView.setFixedAspectRatio(cropOptions.fixAspectRatio);
        cropImageView.setAspectRatio(cropOptions.aspectRatio.first, cropOptions.aspectRatio.second);
    }

    /** Called from the host's onPostCreate: the host fills in the options its extras ask for. */
    public void onHostPostCreate() {
        ((CropperLibMainActivity) requireActivity()).applyCropOptions(cropOptions);
    }

    public void rotateImage() {
        cropImageView.rotateImage(90);
    }

    public void cropImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        File file = new File(requireContext().getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("CropperConstants", "cannot write " + file, e);
            return;
        }
        resultImagePath = file.getAbsolutePath();
        if (cropFinishListener != null) {
            cropFinishListener.onCropFinished();
        }
    }

    /** Back leaves without a result: no earlier crop is handed on. */
    public void onBackClicked() {
        resultImagePath = null;
    }
}
