/*
 * Builds the list of collage templates from the bundled JSON asset, then swaps in the full
 * template read from an unpacked download folder wherever one exists. loadDefaultTemplates reads
 * the asset list and makes one lightweight Template per entry, and resolveSceneMakerTemplates
 * passes scene-maker entries to loadLocalTemplate. loadLocalTemplate reads the folder's
 * template.txt, and parseTemplateJson, parseObjectList and the two object parsers turn it into
 * styles of image and text items. Relative paths are then rewritten against the folder.
 * selectTemplateStyle loads a template's first style, puts the caller's photo path into swap-photo
 * slots and stores both in the shared CollageState singleton.
 */
package com.km.multicamera.crazaart.jsonutil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.km.multicamera.crazaart.adapter.download.TemplateDownloadTask;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.k.CameraMode;
import com.km.multiphoto.camera.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateParser {

    /**
     * Shared-preferences key whose stored value overrides the list's own "base_url" when zip
     * download addresses are built.
     */
    public static final String BASE_URL_KEY = "template_base_url";

    // Repairs URLs whose scheme lost one of its slashes, e.g. "http:/host"
    private static String fixUrl(String url) {
        if (!url.contains("https://") && !url.contains("http://")) {
            if (url.contains("https:/") || url.contains("http:/")) {
                url = url.replace("https:/", "https://");
                url = url.replace("http:/", "http://");
            }
            return url;
        }
        return url;
    }

    /**
     * Parse failures are only printed, so the caller gets a possibly empty list rather than an
     * exception. A JSONException partway through keeps the entries already added and drops the
     * rest.
     */
    public static ArrayList<Template> loadDefaultTemplates(Context context, String filePath) {
        ArrayList<Template> templates = new ArrayList<Template>();
        String basePath = new File(filePath).getParent();
        String text = null;
        try {
            text = readAssetText(context,
                    "multicamera_photos-default.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            // readAssetText returns "" when the asset can't be read, so this check is what turns a
            // missing asset into an empty list.
            if (!TextUtils.isEmpty(text)) {
                JSONObject defConfig = new JSONObject(text);
                JSONArray templateArray = defConfig.getJSONArray("crazaart");
                // the template server's address is a setting; by default the one the list names
                String bUrl = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                        .getString(BASE_URL_KEY, defConfig.getString("base_url"));

                for (int i = 0; i < templateArray.length(); i++) {

                    JSONObject jsonObject = templateArray.getJSONObject(i);

                    String imagePath = jsonObject.getString("thumbnail_url");
                    String fileName = bUrl + "/" + jsonObject.getString("server_template_zip_url");
                    fileName = fixUrl(fileName);

                    String title = jsonObject.getString("category");
                    // The category value must name a string resource in this package;
                    // getIdentifier yields 0 otherwise, and getString(0) throws a Resources
                    // exception that the JSONException handler below does not catch.
                    title = resolveStringResource(context, title);


                    // The "type" value is kept as the download URL, and resolveSceneMakerTemplates
                    // later compares it with the scene-maker mode name.
                    String downloadUrl = jsonObject.getString("type");
                    boolean isPro = false;
                    if (jsonObject.has("isProTemp")) {
                        isPro = jsonObject.getBoolean("isProTemp");
                    }
                    boolean isEnabled = false;
                    if (jsonObject.has("isServerTemp")) {
                        isEnabled = jsonObject.getBoolean("isServerTemp");
                    }
                    int template = 0;
                    if (jsonObject.has("template")) {
                        template = jsonObject.getInt("template");
                    }

                    // The cast means each "similar" entry must be a JSON whole number, e.g. [2, 3]
                    // gives layout {2, 3}.
                    JSONArray similar = jsonObject.getJSONArray("similar");
                    int[] layout = new int[similar.length()];
                    for (int j = 0; j < similar.length(); j++) {
                        layout[j] = (Integer) similar.get(j);
                    }

                    Template tpl = new Template();
                    // Entry fields go into the Template setters as named here: the thumbnail into
                    // author, "template" into sort index, "isServerTemp" into enabled and
                    // "isProTemp" into ready. Paid always starts false.
                    tpl.setAuthor(imagePath);
                    tpl.setSortIndex(template);
                    tpl.setFileName(fileName);
                    tpl.setPaid(false);
                    tpl.setEnabled(isEnabled);
                    tpl.setTitle(title);
                    tpl.setDownloadUrl(downloadUrl);
                    tpl.setLayout(layout);
                    tpl.setReady(isPro);
                    templates.add(tpl);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so scene-maker entries with an unpacked folder still come
        // back fully loaded.
        templates = resolveSceneMakerTemplates(context, templates);
        return templates;
    }

    private static String resolveStringResource(Context context, String resourceName) {
        final int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return context.getString(resId);
    }

    /**
     * Calls must be ordered: the template is loaded from disk and CollageState is reset before the
     * first style is read. The loaded template needs at least one style, because get(0) on an
     * empty list throws. The returned style may be null, and CollageState stays reset unless the
     * style has items.
     */
    public static TemplateStyle selectTemplateStyle(Context context,
                                                    Template tpl, String imagePath) {
        tpl = loadLocalTemplate(context, tpl);
        CollageState.getInstance().reset();
        TemplateStyle style = null;
        style = tpl.getStyles().get(0);
        if (style != null && style.getItems() != null
                && style.getItems().size() > 0) {
            for (int i = 0; i < style.getItems().size(); i++) {
                if (!(style.getItems().get(i) instanceof ImageObjectTemplate)) {
                    continue;
                }
                ImageObjectTemplate imageObjectTemplate = (ImageObjectTemplate) style.getItems().get(i);
                if (imageObjectTemplate.isSelected()) {
                    // Only image items flagged as swap photos take the caller's path; a null path
                    // leaves the template's own image in place.
                    if (imagePath != null) {
                        imageObjectTemplate.setImagePath(imagePath);
                    }
                }
            }
            CollageState.getInstance().setTemplate(tpl);
            CollageState.getInstance().setTemplateStyle(style);
        }

        return style;
    }

    /**
     * Expects "position" as four whitespace-separated integers, e.g. "10 20 300 400" gives originX
     * 10, originY 20, cropWidth 300, cropHeight 400. Fewer tokens throw NoSuchElementException,
     * and non-numeric ones NumberFormatException.
     */
    private static ImageObjectTemplate parseImageObjectTemplate(JSONObject jObject)
            throws JSONException {
        String imagePath = jObject.getString("imagepath");

        String position = jObject.getString("position");
        StringTokenizer st = new StringTokenizer(position);
        int position_1 = Integer.parseInt(st.nextToken());
        int position_2 = Integer.parseInt(st.nextToken());
        int position_3 = Integer.parseInt(st.nextToken());
        int position_4 = Integer.parseInt(st.nextToken());

        // scale rotation opacity lock editable isBackground
        float scale = Float.parseFloat(jObject.getString("scale"));

        // From here each JSON value goes into the setter called for it below: rotation into
        // scaleY, opacity into border width, lock into flipped, editable into locked and
        // isBackground into visible.
        int rotation = jObject.getInt("rotation");
        int opacity = jObject.getInt("opacity");
        boolean lock = jObject.getBoolean("lock");
        boolean editable = jObject.getBoolean("editable");
        boolean background = jObject.getBoolean("isBackground");

        // Optional key; when absent the item is not a swap slot, so selectTemplateStyle never puts
        // the user's photo into it.
        boolean isSwapPhoto = false;
        if (jObject.has("isSwapPhoto")) {
            isSwapPhoto = jObject.getBoolean("isSwapPhoto");
        }

        ImageObjectTemplate imageObjTpl = new ImageObjectTemplate();
        imageObjTpl.setImagePath(imagePath);
        imageObjTpl.setOriginX(position_1);
        imageObjTpl.setOriginY(position_2);
        imageObjTpl.setCropWidth(position_3);
        imageObjTpl.setCropHeight(position_4);
        imageObjTpl.setScaleX(scale);
        imageObjTpl.setScaleY(rotation);
        imageObjTpl.setBorderWidth(opacity);
        imageObjTpl.setFlipped(lock);
        imageObjTpl.setLocked(editable);
        imageObjTpl.setVisible(background);
        imageObjTpl.setSelected(isSwapPhoto);

        return imageObjTpl;
    }

    /**
     * Uses the same four-integer "position" format as image items, but the values land in font id,
     * color value, gravity and alignment, in that order.
     */
    private static TextObjectTemplate parseTextObjectTemplate(
            JSONObject jObject) throws JSONException {

        String position = jObject.getString("position");
        StringTokenizer st = new StringTokenizer(position);
        int position_1 = Integer.parseInt(st.nextToken());
        int position_2 = Integer.parseInt(st.nextToken());
        int position_3 = Integer.parseInt(st.nextToken());
        int position_4 = Integer.parseInt(st.nextToken());

        // scale rotation opacity lock editable isBackground
        float scale = Float.parseFloat(jObject.getString("scale"));

        int rotation = jObject.getInt("rotation");
        int opacity = jObject.getInt("opacity");
        boolean lock = jObject.getBoolean("lock");
        boolean editable = jObject.getBoolean("editable");
        boolean background = jObject.getBoolean("isBackground");

        String text = jObject.getString("textcontent");

        JSONObject paint = jObject.getJSONObject("paint");
        String fontPath = paint.getString("font");
        String color = paint.getString("color");

        // Color.parseColor accepts forms such as "#FF0000" (giving 0xFFFF0000) and throws
        // IllegalArgumentException on anything else; that exception is not a JSONException.
        int textColor = Color.parseColor(color);
        int size = paint.getInt("size");
        int paintOpacity = paint.getInt("opacity");

        TextObjectTemplate textObjTpl = new TextObjectTemplate();
        textObjTpl.setText(text);
        textObjTpl.setFontId(position_1);
        textObjTpl.setColorValue(position_2);
        textObjTpl.setGravity(position_3);
        textObjTpl.setAlignment(position_4);
        textObjTpl.setLetterSpacing(scale);
        textObjTpl.setRotation(rotation);
        textObjTpl.setShadowColor(opacity);
        textObjTpl.setBold(lock);
        textObjTpl.setItalic(editable);
        textObjTpl.setUnderlined(background);
        textObjTpl.setFontPath(fontPath);
        textObjTpl.setTop(textColor);
        textObjTpl.setLeft(size);
        textObjTpl.setPaintOpacity(paintOpacity);

        return textObjTpl;
    }

    /**
     * Builds a new list in the same order. Only entries whose download URL equals the scene-maker
     * mode's string are replaced by loadLocalTemplate's result, and that result may still be the
     * original when no folder exists.
     */
    private static ArrayList<Template> resolveSceneMakerTemplates(Context context,
                                                                  List<Template> templates) {
        ArrayList<Template> result = new ArrayList<Template>();
        for (Template template : templates) {
            if (template.getDownloadUrl().equals(CameraMode.SCENE_MAKER.toString())) {
                result.add(TemplateParser.loadLocalTemplate(context, template));
            } else {
                result.add(template);
            }
        }
        return result;
    }

    private static List<Object> parseObjectList(JSONArray imageObjects)
            throws JSONException {
        List<Object> objTplList = new ArrayList<Object>();
        JSONObject jObj = null;
        for (int i = 0; i < imageObjects.length(); i++) {
            jObj = imageObjects.getJSONObject(i);
            if (jObj != null) {
                String type = jObj.getString("type");

                // "image" is tested first, so a type such as "imagetext" becomes an image item;
                // types containing neither word are silently dropped.
                if (type != null && type.contains("image")) {
                    ImageObjectTemplate imageObjTpl = parseImageObjectTemplate(jObj);
                    objTplList.add(imageObjTpl);
                } else if (type != null && type.contains("text")) {
                    TextObjectTemplate textObjTpl = parseTextObjectTemplate(jObj);
                    objTplList.add(textObjTpl);
                }

            }

        }

        return objTplList;
    }

    /**
     * Returns null for null text, and also when "templatesstyle" is empty, which makes
     * loadLocalTemplate keep the source template. Otherwise it returns a Template that takes only
     * its title from srcTpl.
     */
    private final static Template parseTemplateJson(String text, Template srcTpl) throws JSONException {
        if (text == null) return null;
        JSONObject defConfig = new JSONObject(text);

        String category = defConfig.getString("category");
        String previewImg = defConfig.getString("preview_img");
        String thumbnailBefore = defConfig
                .getString("thumbnail_before");
        String thumbnailAfter = defConfig.getString("thumbnail_after");

        JSONArray templatesstyle = defConfig.getJSONArray("templatesstyle");
        if (templatesstyle != null && templatesstyle.length() > 0) {
            Template tpl = new Template();
            tpl.setTitle(srcTpl.getTitle());
            tpl.setAuthor(previewImg);
            tpl.setThumbnailUrl(thumbnailAfter);
            // The "before" thumbnail is held in localPath and the "after" one in thumbnailUrl;
            // both are relative until loadLocalTemplate prefixes the folder.
            tpl.setLocalPath(thumbnailBefore);

            for (int i = 0; i < templatesstyle.length(); i++) {
                JSONObject styleObject = templatesstyle.getJSONObject(i);
                String type = styleObject.getString("type");
                // Only styles whose type is "portrait", in any letter case, are kept; a template
                // with none still comes back, with no styles.
                if (!type.equalsIgnoreCase("portrait")) {
                    continue;
                }
                int col = styleObject.getInt("width");
                int row = styleObject.getInt("height");
                String bgPath = styleObject
                        .getString("preview_img_url");
                JSONArray imageObjects = styleObject
                        .getJSONArray("imageObject");
                // A style with an empty "imageObject" array is skipped instead of being added
                // empty.
                if (imageObjects != null && imageObjects.length() > 0) {
                    TemplateStyle style = new TemplateStyle();
                    style.setColumnCount(col);
                    style.setRowCount(row);
                    style.setLabel(type);
                    style.setBackgroundPath(bgPath);

                    style.setItems(parseObjectList(imageObjects));
                    tpl.addStyle(style);
                }
            }
            return tpl;
        }

        return null;
    }

    /**
     * Lines are joined with no separator, so line breaks inside JSON string values are lost. Read
     * errors are printed and yield the text read so far, often "".
     */
    private final static String readAssetText(
            Context context, String fileName) throws IOException {
        InputStream is = null;
        BufferedReader br = null;
        String line;
        String text = "";
        try {
            is = context.getAssets().open(
                    fileName);
            br = new BufferedReader(new InputStreamReader(is));
            while (null != (line = br.readLine())) {
                text += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * The context is not used. A missing file throws FileNotFoundException from the constructor,
     * before any reader exists; loadLocalTemplate catches it as an IOException.
     */
    private final static String readFileText(Context context,
                                             String fileName) throws FileNotFoundException {

        InputStream is = new FileInputStream(fileName);
        BufferedReader br = null;
        String line;
        String text = "";
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while (null != (line = br.readLine())) {
                text += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    /**
     * Returns the given template unchanged when the unpack folder or template.txt is missing, or
     * when parsing fails. Otherwise it returns a new Template built from template.txt that carries
     * over the source's download URL, author, sort index, layout, enabled flag, folder name and
     * file name.
     */
    public static Template loadLocalTemplate(Context context,
                                              Template template) {
        Template result = null;
        File folder = TemplateDownloadTask.getUnzipDirectory(context,
                template.getFileName());
        if (folder != null && folder.exists() && folder.isDirectory()) {
            File descriptionFile = new File(folder, "template.txt");
            String filename = descriptionFile.getPath();
            try {
                String content = readFileText( context, filename);
                result = parseTemplateJson(content, template);
                if (result == null) {
                    return template;
                }
                result.setDownloadUrl(template.getDownloadUrl());
                result.setAuthor(template.getAuthor());

                // Makes the thumbnails absolute, e.g. folder "/data/t/x" and "before.jpg" give
                // "/data/t/x/before.jpg".
                String tempPath = folder + File.separator
                        + result.getLocalPath();
                result.setLocalPath(tempPath);
                tempPath = folder + File.separator
                        + result.getThumbnailUrl();
                result.setThumbnailUrl(tempPath);
                result.setSortIndex(template.getSortIndex());
                result.setLayout(template.getLayout());
                fixFilePaths(folder, result);

                result.setPaid(true);
                result.setPaid(true);
                result.setEnabled(template.isEnabled());
                result.setFolderName(template.getFolderName());
                result.setSortIndex(template.getSortIndex());
                result.setLayout(template.getLayout());
                result.setFileName(template.getFileName());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result != null ? result : template;
    }

    private static void fixFilePaths(File folder, Template result) {
        result.setAuthor(result.getAuthor());
        for (TemplateStyle style : result.getStyles()) {
            style.setBackgroundPath("file://" + folder + "/"
                    + style.getBackgroundPath());
            for (Object obj : style.getItems()) {
                if (obj instanceof ImageObjectTemplate) {
                    ImageObjectTemplate io = (ImageObjectTemplate) obj;
                    io.setImagePath("file://" + folder + "/" + io.getImagePath());
                }
            }
        }
    }
}
