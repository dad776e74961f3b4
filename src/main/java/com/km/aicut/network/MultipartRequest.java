/*
 * Builds a multipart POST body of files and text fields once, at construction, and gives Volley
 * its bytes, content type and headers. The constructor fills an Apache MultipartEntityBuilder
 * through addParts and keeps the built entity. getBody and getBodyContentType both read that
 * entity, so later changes to the files or params maps do not change what is sent. The response
 * reaches the listener as raw bytes, and ProgressOutputStream sits between the entity and the
 * in-memory buffer to report how much has been written.
 */
package com.km.aicut.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class MultipartRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;
    private final HashMap<String, File> files;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    HttpEntity entity;
    private final ProgressListener progressListener;
    public interface ProgressListener {
        void onProgress(long progress, int percentage);
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<byte[]> listener, ProgressListener progressListener,
                            HashMap<String, File> files, Map<String, String> params, Map<String, String> headers) {
        super(1, url, errorListener);// POST is used for multipart

        this.listener = listener;
        this.progressListener = progressListener;
        this.files = files;
        this.params = params;
        this.headers = headers;

        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // UTF-8 encodes the text fields; if it cannot be loaded, the builder keeps its default
            // charset.
            builder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        addParts();

        entity = builder.build(); // apache main http element for multipart
    }

    private void addParts() {
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.addPart(entry.getKey(), new FileBody(entry.getValue(), ContentType.create("image/*"), entry.getValue().getName()));
            }
        }
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet())
                builder.addTextBody(entry.getKey(), entry.getValue());
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is passed on unchanged as raw bytes.
            return Response.success(response.data, getCacheEntry());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response.success(response.data, getCacheEntry());
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The total counts file lengths only: one 2000-byte file gives 2000, so after 500 bytes
        // the listener gets 500 and 25.
        long fileSize = 0;
        try {
            for (Map.Entry<String, File> entry : files.entrySet())
                fileSize += entry.getValue().length();
            // The entity is written again on every call, and progress fires as it is copied into
            // memory, before Volley sends anything; an IOException is rethrown as a
            // RuntimeException.
            entity.writeTo(new ProgressOutputStream(bos, fileSize, progressListener));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The value holds multipart/form-data plus the boundary parameter the builder generated.
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null caller map is returned as is, so entries the caller adds after construction
        // still reach the request.
        return (headers != null) ? headers : super.getHeaders();
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;
        private long totalBytes;

        public ProgressOutputStream(OutputStream out, long totalBytes, ProgressListener listener) {
            super(out);
            this.totalBytes = totalBytes;
            this.listener = listener;
            transferred = 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // Every byte written through this stream is counted, text parts and boundaries
            // included, and progress is reported after each chunk.
            out.write(buffer, offset, length);
            if (listener != null) {
                transferred += length;
                listener.onProgress(transferred, (int) ((transferred * 100) / totalBytes));
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            if (listener != null) {
                transferred++;
                listener.onProgress(transferred, (int) ((transferred * 100) / totalBytes));
            }
        }
    }
}
