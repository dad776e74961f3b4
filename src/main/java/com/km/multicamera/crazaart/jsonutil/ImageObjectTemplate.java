/*
 * Parcelable value holder for one image slot in a template: the image path, origin, crop size,
 * scale, border width and four state flags. Setters fill it from parsed data, and the parcel
 * constructor and writeToParcel move it between components. Both must handle the fields in exactly
 * the same order, because a Parcel stores values by position and not by name.
 */
package com.km.multicamera.crazaart.jsonutil;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageObjectTemplate implements Parcelable {

    private String imagePath;
    private int originX;
    private int originY;
    private int cropWidth;
    private int cropHeight;
    private float scaleX;
    private float scaleY;
    private int borderWidth;
    private boolean flipped;
    private boolean locked;
    private boolean visible;
    private boolean selected;

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getOriginX() {
        return originX;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getOriginY() {
        return originY;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Leaves every field at its Java default: a null path, 0 for ints, 0f for scales and false for
     * the flags.
     */
    public ImageObjectTemplate() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Reads in the order writeToParcel writes. Swapping two int reads would silently exchange
     * their values, for example originX and originY.
     */
    public ImageObjectTemplate(Parcel in) {
        imagePath = in.readString();
        originX = in.readInt();
        originY = in.readInt();
        cropWidth = in.readInt();
        cropHeight = in.readInt();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        borderWidth = in.readInt();
        // Booleans travel as ints, so only the value 1 reads as true and any other number reads as
        // false.
        flipped = in.readInt() == 1;
        locked = in.readInt() == 1;
        visible = in.readInt() == 1;
        selected = in.readInt() == 1;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(originX);
        dest.writeInt(originY);
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeInt(borderWidth);
        // Writes 1 for true and 0 for false, matching the checks in the parcel constructor.
        dest.writeInt(flipped ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * The platform finds this static field by the name CREATOR to rebuild objects and arrays of
     * this type from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ImageObjectTemplate createFromParcel(Parcel in) {
            return new ImageObjectTemplate(in);
        }

        @Override
        public ImageObjectTemplate[] newArray(int size) {
            return new ImageObjectTemplate[size];
        }
    };
}
