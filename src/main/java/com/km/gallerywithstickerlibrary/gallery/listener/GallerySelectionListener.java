package com.km.gallerywithstickerlibrary.gallery.listener;

/** Receives the picked file and, for a web photo, the page that gives its licence. */
public interface GallerySelectionListener {
    void returnResult(String path, String license);
}
