/*
 * Draws a TextView's text along a circular arc whenever curvingAngle is neither 0 nor -6, and
 * otherwise draws it normally. setCurvingAngle stores the angle and redraws; onDraw picks the
 * path, and drawCurvedText builds the arc and centers it in the view. setShadowLayer also puts the
 * shadow on the paint and switches the view to a software layer.
 */
package com.km.textartlibnew.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextArtView extends TextView {

    /**
     * Arc sweep in degrees before the +6 offset; a positive value bends the text over the top of a
     * circle, a negative one along the bottom.
     */
    private int curvingAngle = 0;
    private android.graphics.Path curvePath = new Path();

    private void drawCurvedText(Canvas canvas, float left, float top, float pathHeight) {
        // Newlines become spaces because text on a path is drawn as a single line.
        String text = getText().toString().replace("\n", " ");

        // The offset turns 30 into 36; the upper clamp tests the offset value and the lower clamp
        // tests the stored field.
        int curvingAngle = this.curvingAngle + (6);
        if (curvingAngle >= 360) {
            curvingAngle = 359;
        } else if (this.curvingAngle <= -360) {
            curvingAngle = -359;
        }

        float xPath = (int) left;
        float yPath = top;

        float strokeWidth = 0;

        float textWidth = getPaint().measureText(text);

        if (getPaint().getStrokeWidth() > 0) {
            textWidth += getPaint().getStrokeWidth() * 2;
            strokeWidth = getPaint().getStrokeWidth();
        }

        // The text fills |angle| degrees of a full circle, so 200 px of text at 36° needs a 2000
        // px circumference, and 2000 / π ≈ 637 is the diameter, used as the side of the arc's
        // square.
        float angleLength = 360f * textWidth / Math.abs(curvingAngle);
        float radius = (float) (angleLength / Math.PI);

        xPath += (getWidth() - 2 - radius) / 2f;
        yPath = (int) top;

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();

        float startDegree;

        if (curvingAngle > 0) {
            yPath -= fontMetrics.ascent;
            if (getPaint().getStrokeWidth() > 0) {
                yPath += getPaint().getStrokeWidth();
            }
            startDegree = 270;
        } else {
            yPath += (getHeight() * pathHeight - 2 - radius - fontMetrics.descent);
            if (getPaint().getStrokeWidth() > 0) {
                yPath -= getPaint().getStrokeWidth();
            }
            startDegree = 90;
        }

        curvePath.reset();
        // The sweep starts half the angle before 270° (top) or 90° (bottom), so the arc sits
        // evenly around that point.
        curvePath.addArc(new RectF(xPath, yPath, xPath + radius, yPath + radius), startDegree - curvingAngle / 2, curvingAngle);

        RectF bounds = new RectF();
        curvePath.computeBounds(bounds, true);

        // Moving the arc's bounds center to the view center sets the final position, whatever
        // corner was chosen for the arc above.
        curvePath.offset(getWidth() / 2 - bounds.centerX(), getHeight() / 2 - bounds.centerY());

        // Shifting the start by the stroke width keeps the first glyph's stroke on the path.
        canvas.drawTextOnPath(text, curvePath, strokeWidth, 0, getPaint());
    }

    public int getCurvingAngle() {
        return curvingAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // -6 is excluded because the +6 offset would make the sweep zero.
        if (curvingAngle != 0 && curvingAngle + (6) != 0) {
            canvas.save();

            drawCurvedText(canvas, 0, 0, 1);

            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public void setCurvingAngle(int curvingAngle) {
        this.curvingAngle = curvingAngle;
        invalidate();
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        getPaint().setShadowLayer(radius, dx, dy, color);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // turn off hardware acceleration
            setLayerType(LAYER_TYPE_SOFTWARE, getPaint());
        }
        invalidate();
        super.setShadowLayer(radius, dx, dy, color);

    }


    public TextArtView(Context context) {
        super(context);
    }

    public TextArtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextArtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
