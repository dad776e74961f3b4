/*
 * Stores one layout variant of a template: a list of item objects, a label, grid column and row
 * counts, and a background image path. It moves through a Parcel in a fixed field order, with
 * items first. Every element of items must be a type Parcel.writeValue accepts, such as the
 * Parcelable template objects, or writing throws.
 */
package com.km.multicamera.crazaart.jsonutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemplateStyle implements Parcelable {

    /**
     * Stays null after the no-arg constructor until setItems is called.
     */
    private  List<Object> items ;
    private String label;
    private int columnCount;
    private int rowCount;
    private String backgroundPath;





    public List<Object> getItems() {
        return items;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public TemplateStyle() {


    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1. The parcel constructor reads that back as an empty
        // list, not null.
        dest.writeList(items);
        dest.writeString(label);
        dest.writeInt(columnCount);
        dest.writeInt(rowCount);
        dest.writeString(backgroundPath);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public TemplateStyle createFromParcel(Parcel in) {
            return new TemplateStyle(in);
        }

        @Override
        public TemplateStyle[] newArray(int size) {
            return new TemplateStyle[size];
        }
    };

    /**
     * Builds a fresh list before reading, so items is never null on this path. The class loader is
     * needed to resolve the Parcelable item classes named in the parcel.
     */
    public TemplateStyle(Parcel input) {
        items = new ArrayList<>();
        input.readList(items, getClass().getClassLoader());
        label = input.readString();
        columnCount = input.readInt();
        rowCount = input.readInt();
        backgroundPath = input.readString();

    }
}
