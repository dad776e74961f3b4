/*
 * Subclass of TextArtView that adds two plain integer fields for the size and curve seek bar
 * positions. Setting them only stores the number and does not change how the text is drawn.
 */
package com.km.textartlib;

import android.content.Context;
import android.util.AttributeSet;

import com.km.textartlibnew.views.TextArtView;

/** The curved-text preview of TextArtLibActivity; keeps the positions of the size and curve seek bars. */
public class TextArtLibTextArtView extends TextArtView {
    private int textSizeSeekBarValue;
    private int curveseekbarvalue;

    public TextArtLibTextArtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTextSizeSeekBarValue() {
        return textSizeSeekBarValue;
    }

    /**
     * Only stores the value; TextSizeSeekListener calls setTextSize on its own to resize the text.
     */
    public void setTextSizeSeekBarValue(int value) {
        textSizeSeekBarValue = value;
    }

    public int getCurveseekbarvalue() {
        return curveseekbarvalue;
    }

    public void setCurveseekbarvalue(int value) {
        curveseekbarvalue = value;
    }
}
