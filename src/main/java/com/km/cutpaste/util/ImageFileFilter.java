package com.km.cutpaste.util;

import java.io.File;
import java.io.FileFilter;

/** The saved cut-outs of a folder (PNG files). */
public class ImageFileFilter implements FileFilter {

	public ImageFileFilter(EditGalleryActivity activity) {
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".png");
	}
}
