/*
 * Describes one collage template: its title, author, file and folder names, download and thumbnail
 * URLs, local path, layout array, sort index and list of styles. It also carries runtime details
 * such as download status, priority and flags, and the ImageView and ProgressBar bound to it. Only
 * the styles, the strings, sortIndex and layout go through a Parcel. A copy rebuilt from a parcel
 * therefore has status NOT_STARTED, null views, priority 0, downloadTimeout 1000 and all flags
 * false.
 */
package com.km.multicamera.crazaart.jsonutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class Template implements Parcelable {

    public enum DownloadStatus {
        NOT_STARTED,
        QUEUED,
        DOWNLOADING,
        COMPLETE
    }



    private String title;
    private String fileName;
    private final String category = null;
    private String downloadUrl;
    private String localPath;
    /**
     * Initialised here so that addStyle and the parcel constructor's readList always have a list
     * to fill.
     */
    private List<TemplateStyle> styles = new ArrayList<>();
    /**
     * Volatile, so a status written on one thread is visible to readers on other threads without
     * locking.
     */
    private volatile DownloadStatus status = DownloadStatus.NOT_STARTED;
    private ImageView thumbnail;
    /**
     * Volatile for the same cross-thread visibility as status.
     */
    private volatile ProgressBar progressBar;
    private int priority;
    private int downloadTimeout = 1000;
    private boolean enabled;
    private boolean ready;

    private boolean paid;

    public boolean isEnabled() {
        return enabled;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(ImageView thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayout(int[] layout) {
        this.layout = layout;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private int[] layout;
    private int sortIndex;
    private String thumbnailUrl;
    private String author;
    private String folderName;

    public void addStyle(TemplateStyle style) {
        this.styles.add(style);
    }

    public String getFolderName() {
        return folderName;
    }

    public String getTitle() {
        return title;
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public List<TemplateStyle> getStyles() {
        return styles;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Boxes the stored int, so this never returns null.
     */
    public Integer getPriority() {
        return priority;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int[] getLayout() {
        return layout;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPaid() {
        return paid;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in Template(Parcel). Styles go first, then
     * the seven strings, sortIndex, and last the layout array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each TemplateStyle through Parcel.writeValue, which stores it as a
        // Parcelable together with its class name.
        dest.writeList(styles);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(fileName);
        dest.writeString(downloadUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(localPath);
        dest.writeString(folderName);
        dest.writeInt(sortIndex);

        // A null layout is written as length -1, and createIntArray turns that back into null.
        dest.writeIntArray(layout);

    }



    public static final Creator CREATOR = new Creator() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    /**
     * The field initializer has already created styles, so readList appends into an empty list.
     * Template's class loader is used to find the TemplateStyle class named in the parcel.
     */
    public Template(Parcel input) {
        int[] layout = getLayout();
        input.readList(styles, getClass().getClassLoader());
        title = input.readString();
        author = input.readString();
        fileName = input.readString();
        downloadUrl = input.readString();
        thumbnailUrl = input.readString();
        localPath = input.readString();
        folderName = input.readString();
        sortIndex = input.readInt();
        this.layout = input.createIntArray();

    }


    /**
     * Starts with an empty style list and NOT_STARTED status; the setters fill in the rest.
     */
    public Template() {
    }
}
