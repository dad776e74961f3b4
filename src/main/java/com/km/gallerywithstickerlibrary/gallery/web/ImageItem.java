/*
 * Pairs a web image's full-size path with its thumbnail path.
 */
package com.km.gallerywithstickerlibrary.gallery.web;

public class ImageItem {

	public String imageUrl;
	public String thumbnailUrl;
}
