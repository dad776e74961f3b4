/*
 * Parcelable value holder for one text layer of a template. It holds the text and font id and
 * path, color, gravity and alignment, letter and line spacing, shadow color, bold, italic and
 * underline flags, left and top position, rotation and paint opacity. Setters fill it from parsed
 * data. writeToParcel and the parcel constructor carry all sixteen fields in one fixed order, with
 * booleans as 1 or 0.
 */
package com.km.multicamera.crazaart.jsonutil;

import android.os.Parcel;
import android.os.Parcelable;

public class TextObjectTemplate implements Parcelable {

    private String text;
    private int fontId;
    private int colorValue;
    private int gravity;
    private int alignment;
    private float letterSpacing;
    private float lineSpacing;
    private int shadowColor;
    private boolean bold;
    private boolean italic;
    private boolean underlined;
    private String fontPath;
    private int left;
    private int top;
    private int rotation;
    private int paintOpacity;

    public void setPaintOpacity(int paintOpacity) {
        this.paintOpacity = paintOpacity;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Leaves text and fontPath null and every number and flag at zero or false.
     */
    public TextObjectTemplate() {
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    /**
     * Reads in the same order writeToParcel writes. Adding a field means adding it at the same
     * position in both methods.
     */
    public TextObjectTemplate(Parcel in) {
        text = in.readString();
        fontId = in.readInt();
        colorValue = in.readInt();
        gravity = in.readInt();
        alignment = in.readInt();
        letterSpacing = in.readFloat();
        lineSpacing = in.readFloat();
        shadowColor = in.readInt();
        // Only the value 1 gives true, so a flag written as 0 comes back false.
        bold = in.readInt() == 1;
        italic = in.readInt() == 1;
        underlined = in.readInt() == 1;
        // fontPath comes after the three flags. Moving its write without moving this read would
        // shift every later value by one slot.
        fontPath = in.readString();
        left = in.readInt();
        top = in.readInt();
        rotation = in.readInt();
        paintOpacity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as 1 or 0 to match the checks in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(fontId);
        dest.writeInt(colorValue);
        dest.writeInt(gravity);
        dest.writeInt(alignment);
        dest.writeFloat(letterSpacing);
        dest.writeFloat(lineSpacing);
        dest.writeInt(shadowColor);
        dest.writeInt(bold ? 1 : 0);
        dest.writeInt(italic ? 1 : 0);
        dest.writeInt(underlined ? 1 : 0);
        dest.writeString(fontPath);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(rotation);
        dest.writeInt(paintOpacity);
    }

    /**
     * The platform finds this static field by the name CREATOR to rebuild objects and arrays of
     * this type from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TextObjectTemplate createFromParcel(Parcel in) {
            return new TextObjectTemplate(in);
        }

        @Override
        public TextObjectTemplate[] newArray(int size) {
            return new TextObjectTemplate[size];
        }
    };
}
