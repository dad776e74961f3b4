package com.km.aicut.network;

import d.a.a.k;
import d.a.a.m;
import d.a.a.o;
import d.a.a.u;

import i.a.a.c.b.e_2;
import i.a.a.c.b.j;
import i.a.a.c.b.l.d_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class MultipartRequest extends m<byte[]> {
    private final o.b_2<byte[]> listener;
    private final HashMap<String, File> files;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    j builder = j.g();
    HttpEntity entity;
    private final ProgressListener progressListener;
    public interface ProgressListener {
        void onProgress(long progress, int percentage);
    }

    public MultipartRequest(String url, o.a errorListener, o.b_2<byte[]> listener, ProgressListener progressListener,
                            HashMap<String, File> files, Map<String, String> params, Map<String, String> headers) {
        super(1, url, errorListener);// POST is used for multipart

        this.listener = listener;
        this.progressListener = progressListener;
        this.files = files;
        this.params = params;
        this.headers = headers;

        builder.k(e_2.BROWSER_COMPATIBLE);
        try {
            builder.j(i.a.a.e.b_2.a("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        addParts();

        entity = builder.e(); // apache main http element for multipart
    }

    private void addParts() {
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.a(entry.getKey(), new d_2(entry.getValue(), i.a.a.c.a.a("image/*"), entry.getValue().getName()));
            }
        }
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet())
                builder.c(entry.getKey(), entry.getValue());
    }

    @Override
    protected o<byte[]> O(k response) {
        try {
            return o.c(response.b, t());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o.c(response.b, t());
    }

    @Override
    protected void k(byte[] response) {
        listener.a(response);
    }

    @Override
    public byte[] r() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        long fileSize = 0;
        try {
            for (Map.Entry<String, File> entry : files.entrySet())
                fileSize += entry.getValue().length();
            entity.writeTo(new ProgressOutputStream(bos, fileSize, progressListener));
        } catch (IOException e) {
            u.c("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String s() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> v() {
        return (headers != null) ? headers : super.v();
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
