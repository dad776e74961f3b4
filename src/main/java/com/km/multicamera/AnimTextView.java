/*
 * Draws the normal text view rotated by angle degrees about its own centre, so only the rendering
 * turns while layout size and touch bounds stay unrotated.
 */
package com.km.multicamera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimTextView extends TextView {

  public AnimTextView(Context context) {
    super(context);
  }

  private float angle;

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.save();
    canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
    super.onDraw(canvas);
    // Restoring right after drawing keeps the rotation from leaking into whatever the parent draws
    // after this view.
    canvas.restore();
  }

  public AnimTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
