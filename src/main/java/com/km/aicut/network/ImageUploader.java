/*
 * Sends one image file to the app's server as a multipart POST through a shared Volley queue, and
 * passes the caller's listeners straight to the request. upload builds the file part and form
 * fields and creates a MultipartRequest, then replaces the Content-Type header with the value from
 * the built body before queueing it.
 */
package com.km.aicut.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.km.aicut.R;
import com.km.aicut.utils.AiCutUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUploader {

    private static RequestQueue sQueue;

    /**
     * Creates one queue lazily for the whole process; using the application context keeps the
     * queue from holding on to an Activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void upload(final Context context, Response.ErrorListener errorListener, Response.Listener<byte[]> responseListener, MultipartRequest.ProgressListener progressListener, String fileName) {

        RequestQueue queue = getQueue(context);

        File f = new File(fileName);
        HashMap<String, File> fileUploads = new HashMap<String, File>();
        fileUploads.put("file", f);

        HashMap<String, String> params = new HashMap<>();
        params.put("unique_key", "");
        try {
            // Any failure here, such as a stored index outside the array, falls back to the first
            // option value.
            int index = AiCutUtils.getColorizeOptionIndex(context);
            params.put("option", "" + context.getResources().getIntArray(R.array.background_options_values)[index]);
        } catch (Exception e) {
            params.put("option", "" + context.getResources().getIntArray(R.array.background_options_values)[0]);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data");

        MultipartRequest multipartRequest = new MultipartRequest(AiCutUtils.getServerUrl(context), errorListener, responseListener, progressListener, fileUploads, params, headers);
        // The body's own type names its part boundary, which the server needs to split the parts.
        headers.put("Content-Type", multipartRequest.getBodyContentType());

        // A 30-second timeout and one retry; a multiplier of 1.0 keeps the timeout the same on
        // that retry.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        queue.add(multipartRequest);
    }
}
