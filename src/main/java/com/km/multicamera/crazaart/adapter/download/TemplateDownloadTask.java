/*
 * Downloads a template's zip archive from a URL into a crazzart_templates folder under the app's
 * frame download directory, extracts it in that folder and reports the outcome to a
 * TemplateActionListener. The Template object is shared state: its status moves to DOWNLOADING and
 * then COMPLETE, its priority field carries the download percentage, and its progress bar and
 * thumbnail views are updated as progress arrives. On success the template is reloaded through
 * TemplateParser before onTemplateChosen is called, and any failure ends in onCancel.
 */
package com.km.multicamera.crazaart.adapter.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.km.multicamera.crazaart.callback.TemplateActionListener;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.utils.FolderPaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TemplateDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = TemplateDownloadTask.class.getSimpleName();
    private String downloadUrl;

    private final Template template;
    private Context context;
    /**
     * Byte count of the last read in doInBackground; it holds -1 once the stream ends.
     */
    private int bytesRead;
    private File targetFile;

    private final TemplateActionListener callback;

    public TemplateDownloadTask(Template template, Context context, String paths, TemplateActionListener callback) {
        this.template = template;
        this.context = context;
        downloadUrl = paths;
        // The zip is named after the last path segment of the URL, so ".../cats.zip" becomes
        // crazzart_templates/cats.zip.
        this.targetFile = getZipFile(context, paths);

        this.callback = callback;
    }

    /**
     * Removes ".zip" from the name, so "cats.zip" maps to a folder "cats" beside the archive.
     */
    public static File getUnzipDirectory(Context context, String path) {
        File targetFile = new File(FolderPaths.getInstance(context).frameDownloadDir + File.separatorChar + "crazzart_templates",
                new File(path).getName().replace(".zip", ""));
        // The parent is created so callers can write straight to the returned path.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        return targetFile;
    }

    public static File getZipFile(Context context, String path) {
        File targetFile = new File(FolderPaths.getInstance(context).frameDownloadDir + File.separatorChar + "crazzart_templates",
                new File(path).getName());
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        return targetFile;
    }


    private void unzip(File zipFilePath, File unzipFolderPath) {
        try (ZipInputStream is = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry ze;
            // The trailing separator stops a sibling folder that shares the prefix, such as
            // "crazzart_templatesX", from passing the startsWith check.
            String parentDir = unzipFolderPath.getPath() + File.separatorChar;
            int size;
            byte[] buffer = new byte[4096];

            while ((ze = is.getNextEntry()) != null) {

                File zipFile = new File(parentDir, ze.getName());
                // The canonical path resolves "..", so an entry such as "../x" falls outside
                // parentDir and is rejected.
                String canonicalPath = zipFile.getCanonicalPath();

                if (!canonicalPath.startsWith(parentDir)) {
                    throw new SecurityException("Cannot use traversal characters  in Zip files");
                }

                if (ze.isDirectory()) {
                    if (!zipFile.exists())
                        zipFile.mkdirs();

                    Log.e(TAG, "" + ze.getName());
                } else {
                    // A file entry can come before its directory entry, so missing parents are
                    // created on demand.
                    if (!zipFile.getParentFile().exists()) {
                        zipFile.getParentFile().mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(zipFile)) {

                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies just one entry.
                        while ((size = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, size);
                        }
                        Log.e(TAG, "" + ze.getName());
                        fos.close();
                    }
                }
            }
            is.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Rethrown unchecked so the catch in doInBackground turns an extraction failure into
            // false.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        template.setStatus(Template.DownloadStatus.DOWNLOADING);
        try {
            URL url = new URL(downloadUrl);

            // The connection is used only for the content length; the bytes come from a second
            // stream opened by openStream.
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(targetFile)) {

                byte data[] = new byte[1024];
                long total = 0;

                while ((bytesRead = input.read(data)) != -1) {
                    total += bytesRead;
                    // getContentLength returns -1 when the size is unknown, so progress is
                    // published only for a known size; 2,500 of 10,000 bytes gives 25, and the
                    // long total keeps total * 100 from overflowing.
                    if (fileLength > 0) {
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, bytesRead);
                }

                output.flush();

                output.close();
                input.close();
            }

            // Extracts into the zip's own parent folder rather than getUnzipDirectory, so entries
            // land directly under crazzart_templates.
            unzip(targetFile, targetFile.getParentFile());

            template.setStatus(Template.DownloadStatus.COMPLETE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (isSuccess) {
            // Status is set again on the main thread before the template is reloaded.
            template.setStatus(Template.DownloadStatus.COMPLETE);
            Template template1 =  TemplateParser.loadLocalTemplate(context, template);
            callback.onTemplateChosen(template1);
        } else {
            callback.onCancel();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The priority field is reused to hold the percentage that the progress bar shows.
        template.setPriority(values[0]);
        ProgressBar progressBar = template.getProgressBar();

        ImageView imageView = template.getThumbnail();

        // Views are touched only when the template has a progress bar, and the thumbnail is then
        // hidden, so getThumbnail must be non-null whenever getProgressBar is.
        if (progressBar != null) {
            Log.e("Progress Info", "" + template.getPriority());
            progressBar.setProgress(template.getPriority());
            imageView.setVisibility(View.GONE);

            progressBar.invalidate();
        }
    }

    @Override
    protected void onPreExecute() {
        // Marks the template as downloading on the main thread before the background work begins.
        template.setStatus(Template.DownloadStatus.DOWNLOADING);
    }
}
