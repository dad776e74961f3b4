/*
 * Lists the PNG files of the cut folder, newest first, off the main thread, and hands them to the
 * activity as paste items.
 */
package com.km.cutpaste.util;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Lists the saved cut-outs, newest first, for the paste list. */
public class LoadPasteItemsTask extends AsyncTask<Void, Void, ArrayList> {

	private final StickerActivity activity;

	public LoadPasteItemsTask(StickerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList<PasteItem> items = new ArrayList<>();
		File[] files = new File(AppConfig.CUT_IMAGES_PATH).listFiles(new ImageFileFilter(null));
		// listFiles gives null when the folder is missing or unreadable; the list then stays
		// empty.
		if (files != null) {
			// The filter and the comparator ignore their activity argument, so null is passed.
			Arrays.sort(files, new FileDateComparator(null));
			for (File file : files)
				items.add(new PasteItem(file.getAbsolutePath()));
		}
		return items;
	}

	@Override
	protected void onPostExecute(ArrayList items) {
		activity.addPasteItems(items);
	}
}
