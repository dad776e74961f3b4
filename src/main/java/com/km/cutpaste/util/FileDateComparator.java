/*
 * Orders files by last-modified time, newest first; Long.compare avoids subtraction overflow, and
 * equal times compare as 0.
 */
package com.km.cutpaste.util;

import java.io.File;
import java.util.Comparator;

/** Newest file first. */
public class FileDateComparator implements Comparator<File> {

	public FileDateComparator(EditGalleryActivity activity) {
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
