/*
 * Holds one search result: the title and two image addresses are fixed at construction, while id
 * and owner are filled in afterwards through their setters, so those two read as null until set.
 */
package com.km.gallerywithstickerlibrary.gallery.flickr;

/** One photo of a search answer. */
public class FlickrPhoto {
    private final String title;
    private final String thumbUrl;
    private final String url;
    private String id;
    private String owner;

    public FlickrPhoto(String title, String thumbUrl, String url) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * PhotoRowAdapter loads this address into each grid cell, so it is the small image, while
     * getUrl gives the other address.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
