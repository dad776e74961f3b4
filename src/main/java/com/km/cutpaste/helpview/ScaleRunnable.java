package com.km.cutpaste.helpview;

/** Steps the demo cut of HelpCutView one point at a time until the path is closed. */
public class ScaleRunnable implements Runnable {

	private final HelpCutView view;

	public ScaleRunnable(HelpCutView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.currentIndex++;
		view.advanceDemoCut();
		if (view.currentIndex >= 0) {
			view.handler.postDelayed(this, 30);
		}
	}
}
