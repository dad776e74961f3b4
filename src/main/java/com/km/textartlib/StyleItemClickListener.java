/*
 * Item click handler for the style list. It records the tapped row as the current style, applies
 * that shadow preset, and refreshes the list.
 */
package com.km.textartlib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/** Gives the text the chosen shadow style. */
public class StyleItemClickListener implements AdapterView.OnItemClickListener {
    private final TextArtLibActivity activity;

    public StyleItemClickListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // defaultIndex is set before the refresh, so StyleAdapter draws the highlight on this row.
        activity.defaultIndex = position;
        activity.applyShadowPresetIndex(position);
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
