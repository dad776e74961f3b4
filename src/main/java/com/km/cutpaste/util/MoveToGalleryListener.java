/*
 * Copies the shown cut into the camera folder, deletes it and its refine files, asks the media
 * scanner to index the copy and closes the viewer.
 */
package com.km.cutpaste.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Moves the shown cut into the photo gallery's camera folder. */
public class MoveToGalleryListener implements DialogInterface.OnClickListener {

	private final AdvancedImageDisplayScreen activity;

	public MoveToGalleryListener(AdvancedImageDisplayScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File source = new File(activity.imagePath);
		File folder = activity.getCameraFolder();
		folder.mkdirs();
		File target = new File(folder, source.getName());
		// A file of the same name in the folder is overwritten; on any failure the source is kept
		// and the viewer stays open.
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} catch (Exception e) {
			Toast.makeText(activity, R.string.move_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// Deleting only after the copy has finished means a failed move never loses the cut.
		source.delete();
		DeleteConfirmListener.deleteRefineFiles(activity.imagePath);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
		Toast.makeText(activity, R.string.moved_to_gallery, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
