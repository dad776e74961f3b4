package com.km.cutpaste.util;

/** After the demo cut has been shown, goes back to the start of the demo. */
public class FinishRunnable implements Runnable {

	private final CutPasteMainActivity activity;

	public FinishRunnable(CutPasteMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetToStart();
	}
}
