package com.km.cutpaste.helpview;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/** Told when a cut path has been closed around a part of the picture. */
public interface CutActionListener {
	void onCutFinished(RectF bounds, Path path, List points);
}
