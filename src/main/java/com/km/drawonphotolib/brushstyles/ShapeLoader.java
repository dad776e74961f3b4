/*
 * Reads an SVG file from res/raw into an SvgShape: the "d" outline of every <path> element, in
 * document order, through PathDataParser. A <use xlink:href="#id"/> repeats the paths of the
 * element with that id, which a first pass (XmlContentParser) has collected.
 */
package com.km.drawonphotolib.brushstyles;

import android.content.Context;
import android.graphics.Path;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

public class ShapeLoader {

    public static SvgShape load(Context context, int rawResId) {
        Path path = new Path();
        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            StreamCopier copy = new StreamCopier(in);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(copy.toInputStream(), null);
            XmlContentParser ids = new XmlContentParser(parser);
            ids.parse();
            parser = Xml.newPullParser();
            parser.setInput(copy.toInputStream(), null);
            addPaths(parser, ids.contentById, path);
        } catch (Exception e) {
            Log.e(LogConfig.TAG, "cannot read SVG shape " + rawResId, e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return new SvgShape(path);
    }

    private static void addPaths(XmlPullParser parser, Map<String, String> contentById, Path out)
            throws Exception {
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("path".equals(parser.getName())) {
                String d = AttributeUtils.findAttributeValue("d", parser);
                if (d != null) {
                    out.addPath(PathDataParser.parsePathData(d));
                }
            } else if ("use".equals(parser.getName())) {
                // "href" is the local name of xlink:href (the parser resolves namespaces)
                String href = AttributeUtils.findAttributeValue("href", parser);
                String content = href == null ? null : contentById.get(href.replace("#", ""));
                if (content != null) {
                    XmlPullParser used = Xml.newPullParser();
                    used.setInput(new StringReader(content));
                    addPaths(used, contentById, out);
                }
            }
        }
    }
}
