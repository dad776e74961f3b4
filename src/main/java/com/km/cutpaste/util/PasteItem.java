package com.km.cutpaste.util;

/** A saved cut-out in the paste list. */
public class PasteItem {

	private final String path;

	public PasteItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
