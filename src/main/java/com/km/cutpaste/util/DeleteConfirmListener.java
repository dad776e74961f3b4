/*
 * Deletes the shown cut-out file and its two refine files, then closes the viewer.
 */
package com.km.cutpaste.util;

import android.content.DialogInterface;

import java.io.File;

/** Deletes the shown cut with its refine files. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final AdvancedImageDisplayScreen activity;

	public DeleteConfirmListener(AdvancedImageDisplayScreen activity) {
		this.activity = activity;
	}

	static void deleteRefineFiles(String imagePath) {
		String name = new File(imagePath).getName();
		// Dropping the extension and then imageSuffix recovers the timestamp base the crop and
		// original files share; the name must contain a dot, or substring throws.
		name = name.substring(0, name.lastIndexOf('.')).replace(AppConfig.imageSuffix, "");
		new File(AppConfig.cutPath, name + AppConfig.cropSuffix + ".png").delete();
		new File(AppConfig.cutPath, name + AppConfig.originalSuffix + ".png").delete();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new File(activity.imagePath).delete();
		deleteRefineFiles(activity.imagePath);
		activity.finish();
	}
}
