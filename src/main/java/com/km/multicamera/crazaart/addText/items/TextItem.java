package com.km.multicamera.crazaart.addText.items;

import android.content.res.Resources;

import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.views.TextArtView;

/**
 * A text layer of the collage: the text-art item ({@link TextArtItem}) under the name the collage
 * state uses. The layer views know it as addText.model.TextItem and the text screen creates it as
 * addText.multitouch.TextItem; each of those extends this one, so the item the screen creates is
 * all three.
 */
public class TextItem extends TextArtItem {
    public TextItem(int width, int height, TextArtView textView, Resources resources) {
        super(width, height, textView, resources);
    }
}
