/*
 * Groups a list of image items under a title; both fields start null.
 */
package com.km.gallerywithstickerlibrary.gallery;

import com.km.gallerywithstickerlibrary.gallery.web.ImageItem;

import java.util.ArrayList;

public class PhotoAlbum {
	public ArrayList<ImageItem> photos;
	public String title;
}
