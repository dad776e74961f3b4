/*
 * Installs the stub template zips in the folder where TemplateDownloadTask stores downloads. It
 * then loads the template list and sets one entry, with its first style, as the chosen template in
 * the CollageState singleton, so an editor built next lays that template out. Tests call it before
 * building EditCollageScreen.
 */
package com.km.multicamera.crazaart;

import android.content.Context;

import com.km.multicamera.crazaart.adapter.download.TemplateDownloadTask;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Puts the local server's template zips where a finished download leaves them. */
public final class TemplateFixtures {
    private TemplateFixtures() {}

    /** Unpacks both scene templates and makes the one at listIndex (0 beach, 1 city) the chosen one, as the home grid and downloader do. */
    public static Template chooseDownloaded(Context ctx, int listIndex) throws Exception {
        // This path is resolved against the working directory of the test run.
        File folder = new File("stubs/com/km/multicamera/crazaart/localserver/templates");
        // Only the parent folder of this zip path is used: it is the download folder.
        File target = TemplateDownloadTask.getZipFile(ctx, "x.zip").getParentFile();
        for (File zip : folder.listFiles()) {
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Entry names are joined to the target folder as they stand. Directory entries
                    // are created, and file entries are copied whole.
                    File out = new File(target, e.getName());
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
            }
        }
        Template template = TemplateParser.loadDefaultTemplates(ctx, "").get(listIndex);
        // Clears the singleton before the template and its style 0 are set.
        CollageState.getInstance().reset();
        CollageState.getInstance().setTemplate(template);
        CollageState.getInstance().setTemplateStyle(template.getStyles().get(0));
        return template;
    }

    private static void copy(InputStream in, OutputStream os) throws java.io.IOException {
        byte[] buf = new byte[4096];
        // Copies until read returns 0 or -1. The stream is the zip's current entry, so copying
        // stops at the end of that entry.
        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
    }
}
