package com.km.aicut.network;

import android.content.Context;

import com.android.volley.toolbox.m;
import com.km.aicut.R;
import com.km.aicut.utils.AiCutUtils;

import d.a.a.e_2;
import d.a.a.n;
import d.a.a.o;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUploader {

    public static void upload(final Context context, o.a errorListener, o.b_2<byte[]> responseListener, MultipartRequest.ProgressListener progressListener, String fileName) {

        n queue = m.a(context);

        File f = new File(fileName);
        HashMap<String, File> fileUploads = new HashMap<String, File>();
        fileUploads.put("file", f);

        HashMap<String, String> params = new HashMap<>();
        params.put("unique_key", "");
        try {
            int index = AiCutUtils.getBackgroundOptionIndex(context);
            params.put("option", "" + context.getResources().getIntArray(R.array.background_options_values)[index]);
        } catch (Exception e) {
            params.put("option", "" + context.getResources().getIntArray(R.array.background_options_values)[0]);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data");

        MultipartRequest multipartRequest = new MultipartRequest("https://ml.example/NewGrabcut", errorListener, responseListener, progressListener, fileUploads, params, headers);

        multipartRequest.S(new e_2(
                30000,
                1,
                1.0f));

        queue.a(multipartRequest);
    }
}
