/*
 * One saved cut: the text shown under it and its file path.
 */
package com.km.cutpaste.util;

public class GalleryItem {

	final String title;
	final String path;

	public GalleryItem(String title, String path) {
		this.title = title;
		this.path = path;
	}
}
