package com.km.cutpaste.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** One brush stroke of the refine screen (erase or restore) with the paint it was drawn with. */
public class EraseStroke {

	private final Path path;
	private final int width;
	private final Paint paint;

	public EraseStroke(Path path, int width, int mode, Paint paint) {
		this.path = path;
		this.width = width;
		this.paint = new Paint(paint);
		this.paint.setStrokeWidth(width);
	}

	public Path getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
