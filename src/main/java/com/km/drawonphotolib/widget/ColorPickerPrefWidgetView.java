/*
 * Draws a white outlined square for a 24dp icon. The constructor converts the 24dp size and 1dp
 * stroke to whole pixels once, and onDraw strokes a rectangle inset by the stroke width.
 */
package com.km.drawonphotolib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A color picker widget
 */
public class ColorPickerPrefWidgetView extends View {

	float iconSize;
	float strokeWidth;
	Paint paint;

	public ColorPickerPrefWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconSize = 24 * context.getResources().getDisplayMetrics().density;
		strokeWidth = 1 * context.getResources().getDisplayMetrics().density;
		iconSize = (float) Math.floor(iconSize + 0.5f);
		strokeWidth = (float) Math.floor(strokeWidth + 0.5f);
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The inset keeps the stroke, which is centred on the edge, inside the icon; e.g. density
		// 2 gives iconSize 48 and stroke 2, so the rectangle runs from 2 to 46.
		canvas.drawRect(strokeWidth, strokeWidth, iconSize - strokeWidth,
				iconSize - strokeWidth, paint);
	}

}
