package com.km.multicamera.crazaart.addText.model;

import android.content.res.Resources;

import com.km.textartlibnew.views.TextArtView;

/** The collage's text layer ({@link com.km.multicamera.crazaart.addText.items.TextItem}) under the name the layer views use. */
public class TextItem extends com.km.multicamera.crazaart.addText.items.TextItem {
    public TextItem(int width, int height, TextArtView textView, Resources resources) {
        super(width, height, textView, resources);
    }
}
