package com.km.cutpaste.util;

/** The same step as FinishRunnable: back to the start of the demo. */
public class CleanupRunnable extends FinishRunnable {

	public CleanupRunnable(CutPasteMainActivity activity) {
		super(activity);
	}
}
