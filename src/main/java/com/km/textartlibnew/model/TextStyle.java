/*
 * Holds the text, size, paint and effect item for one piece of styled text, but only the effect
 * can be read back.
 */
package com.km.textartlibnew.model;

import android.text.TextPaint;

import com.km.textartlibnew.editor.TextArtItem;

public class TextStyle {

    private String text;
    private TextArtItem effect;
    private int size;
    private TextPaint paint;

    public TextArtItem getEffect() {
        return effect;
    }

    public void setSize(int size){
        this.size = size;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEffect(TextArtItem effect) {
        this.effect = effect;
    }

    /**
     * Keeps the passed reference, so later changes to that paint show here.
     */
    public void setPaint(TextPaint paint) {
        this.paint = paint;
    }
}
