package com.km.cutpaste.util;

public class CleanupRunnable implements Runnable {

	private final CutPasteMainActivity activity;

	public CleanupRunnable(CutPasteMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetToStart();
	}
}
