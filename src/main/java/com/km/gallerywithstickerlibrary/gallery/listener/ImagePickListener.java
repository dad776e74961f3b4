package com.km.gallerywithstickerlibrary.gallery.listener;

/** Receives the path of a photo picked from the device gallery or the backgrounds tab. */
public interface ImagePickListener {
    void onImageSelected(String path);
}
