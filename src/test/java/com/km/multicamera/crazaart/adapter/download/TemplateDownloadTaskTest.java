/*
 * Runs TemplateDownloadTask against a TemplateServer that serves the stub zips, then checks what
 * the parser reads back. Before each test, startServer stores the server's URL under BASE_URL_KEY
 * in the app preferences, so template file names point at it. download runs the task on the thread
 * pool and pumps the main looper until the listener reports. The tests cover a full download, a
 * name the server lacks, a truncated zip, and parsing a template that has a text item or no style.
 */
package com.km.multicamera.crazaart.adapter.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.km.multicamera.crazaart.callback.TemplateActionListener;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multicamera.crazaart.localserver.TemplateServer;
import com.km.multiphoto.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadTaskTest {

    private TemplateServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new TemplateServer(0, new File("stubs/com/km/multicamera/crazaart/localserver/templates"));
        // commit writes synchronously, so the URL is stored before the test reads the template
        // list.
        ctx.getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString(TemplateParser.BASE_URL_KEY, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        // The server is stopped after every test, and the next test starts its own.
        server.stop();
    }

    /** Downloads the template as TemplateDownloaderScreen does; returns the chosen template, or null on cancel. */
    private Template download(Template template) throws InterruptedException {
        // One-element arrays let the anonymous listener set values that the method reads
        // afterwards.
        final Template[] chosen = new Template[1];
        final boolean[] done = new boolean[1];
        new TemplateDownloadTask(template, ctx, template.getFileName(), new TemplateActionListener() {
            @Override
            public void onTemplateChosen(Template t) {
                chosen[0] = t;
                done[0] = true;
            }

            @Override
            public void onCancel() {
                done[0] = true;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Polls up to 250 times at 20 ms each, about 5 s, idling the looper every round. The
        // assertion fails if neither callback ran.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        // Stays null when onCancel ran, because only onTemplateChosen sets it.
        return chosen[0];
    }

    @Test
    public void download_fetchesAndUnzipsEachSceneTemplate_fromTheLocalServer() throws Exception {
        List<Template> list = TemplateParser.loadDefaultTemplates(ctx, "");
        Template beach = list.get(0), city = list.get(1);
        assertEquals(server.getUrl() + "/scene_beach.zip", beach.getFileName());
        // isPaid reads false before the download and true once the zip is downloaded and unzipped.
        assertFalse(beach.isPaid());

        Template got = download(beach);
        assertTrue(got.isPaid());
        // The status is set on beach, the template passed in, while got is the one handed to the
        // listener.
        assertEquals(Template.DownloadStatus.COMPLETE, beach.getStatus());
        TemplateStyle style = got.getStyles().get(0);
        assertEquals(3, style.getColumnCount());
        assertEquals(4, style.getRowCount());
        ImageObjectTemplate photo = (ImageObjectTemplate) style.getItems().get(1);
        assertTrue(photo.isSelected());
        assertTrue(new File(photo.getImagePath().replace("file://", "")).isFile());

        // the city zip has its three styles (portrait, landscape, square)
        Template cityGot = download(city);
        assertEquals(3, cityGot.getStyles().size());
        assertEquals(3, cityGot.getStyles().get(0).getItems().size());
        // once unzipped, the list shows both as present
        assertTrue(TemplateParser.loadDefaultTemplates(ctx, "").get(1).isPaid());
    }

    @Test
    public void aDownloadedTemplateWithATextItemOrNoStyleOpensWithoutACrash() throws Exception {
        Template card = TemplateParser.loadDefaultTemplates(ctx, "").get(0);
        card.setFileName(server.getUrl() + "/scene_text.zip");
        File description = new File(TemplateDownloadTask.getUnzipDirectory(ctx, card.getFileName()), "template.txt");
        description.getParentFile().mkdirs();
        // The JSON uses single quotes. head holds the template fields up to the styles key. The
        // first write gives one portrait style with a single text item, and the second write gives
        // an empty style list.
        String head = "{'category':'c','preview_img':'a','thumbnail_before':'b','thumbnail_after':'a','templatesstyle':";
        java.nio.file.Files.write(description.toPath(), (head + "[{'type':'portrait','width':3,'height':4,'preview_img_url':'a',"
                + "'imageObject':[{'type':'text','position':'0 0 1 1','scale':'1','rotation':0,'opacity':255,'lock':false,'editable':true,"
                + "'isBackground':false,'textcontent':'Hi','paint':{'font':'f','color':'#ff0000','size':20,'opacity':255}}]}]}").getBytes());
        assertEquals(1, TemplateParser.selectTemplateStyle(ctx, card, null).getItems().size());
        java.nio.file.Files.write(description.toPath(), (head + "[]}").getBytes());
        // With no styles, loadLocalTemplate still returns the template it was given.
        assertEquals(card, TemplateParser.loadLocalTemplate(ctx, card));
    }

    @Test
    public void download_thatFails_isCancelled() throws Exception {
        Template missing = TemplateParser.loadDefaultTemplates(ctx, "").get(0);
        // The server has no file by this name, so the task must cancel and leave no unzip folder
        // behind.
        missing.setFileName(server.getUrl() + "/scene_moon.zip");
        assertEquals(null, download(missing));
        assertFalse(TemplateDownloadTask.getUnzipDirectory(ctx, missing.getFileName()).exists());
    }

    @Test
    public void download_ofABrokenZip_isCancelled() throws Exception {
        Template beach = TemplateParser.loadDefaultTemplates(ctx, "").get(0);
        byte[] zip = Files.readAllBytes(new File("stubs/com/km/multicamera/crazaart/localserver/templates/scene_beach.zip").toPath());
        File broken = new File(ctx.getCacheDir(), "scene_beach.zip");
        // Keeps the first two thirds of the real zip; for example, 30000 bytes become 20000.
        Files.write(broken.toPath(), Arrays.copyOf(zip, zip.length * 2 / 3)); // the archive breaks off in a picture
        // A file URI makes the task read this broken copy from disk.
        beach.setFileName(broken.toURI().toString());
        assertEquals(null, download(beach));
    }
}
