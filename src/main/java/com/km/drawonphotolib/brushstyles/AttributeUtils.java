/*
 * Helpers for reading XML attributes through a pull parser: finding one by name, converting a
 * length with a unit suffix into pixels, and escaping text for rebuilt markup.
 */
package com.km.drawonphotolib.brushstyles;

import org.xmlpull.v1.XmlPullParser;

class AttributeUtils {
    final static Float parseLength(String attrName, XmlPullParser p,
                                   float dpi, float width, float height) {
        String value = findAttributeValue(attrName, p);
        if (value == null)
            return null;
        // Units convert through dpi at 72 points, 6 picas, 2.54 centimetres or 25.4 millimetres
        // per inch; for example, 12pt at 96 dpi gives 12 * 96 / 72 = 16.
        if (value.endsWith("px"))
            return Float.parseFloat(value.substring(0, value.length() - 2));
        if (value.endsWith("pt"))
            return Float.valueOf(value.substring(0, value.length() - 2)) * dpi / 72;
        if (value.endsWith("pc"))
            return Float.valueOf(value.substring(0, value.length() - 2)) * dpi / 6f;
        if (value.endsWith("cm"))
            return Float.valueOf(value.substring(0, value.length() - 2)) * dpi / 2.54f;
        if (value.endsWith("mm"))
            return Float.valueOf(value.substring(0, value.length() - 2)) * dpi / 25.4f;
        if (value.endsWith("in"))
            return Float.valueOf(value.substring(0, value.length() - 2)) * dpi;
        if (value.endsWith("%")) {
            Float val = Float.valueOf(value.substring(0, value.length() - 1));
            // Percentages scale by width for names containing x or equal to width, and by height
            // for names containing y or equal to height. Any other name uses the mean of both. For
            // example, 50% of width 200 gives 100.
            if (attrName.contains("x") || attrName.equals("width"))
                val *= (width / 100);
            else if (attrName.contains("y") || attrName.equals("height"))
                val *= (height / 100);
            else
                val *= ((height + width) / 200);
            return val;
        }
        // A bare number is taken as pixels; text that is not a number throws
        // NumberFormatException.
        return Float.valueOf(value);
    }

    final static String escapeXml(String input) {
        input = input.replaceAll("&", "&amp;");
        input = input.replaceAll("\"", "&quot;");
        input = input.replaceAll("'", "&apos;");
        input = input.replaceAll("<", "&lt;");
        input = input.replaceAll(">", "&gt;");
        return input;
    }

    // Returns the value of the first attribute with this name, or null if there is none.
    final static String findAttributeValue(String name, XmlPullParser p) {
        int nAttr = p.getAttributeCount();
        for (int i = 0; i < nAttr; i++)
            if (p.getAttributeName(i).equals(name))
                return p.getAttributeValue(i);
        return null;
    }

}
