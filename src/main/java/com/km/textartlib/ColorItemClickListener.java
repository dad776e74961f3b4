package com.km.textartlib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/** The text colour grid: item 0 opens the colour picker, the others colour the text. */
public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    private final TextArtLibActivity activity;

    public ColorItemClickListener(TextArtLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.showTextColorPicker();
            return;
        }
        activity.selectedColorIndex = position;
        setTextColor(activity, (Integer) parent.getAdapter().getItem(position));
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }

    /** Colours the text plainly (dropping a texture) and keeps the colour. */
    static void setTextColor(TextArtLibActivity a, int color) {
        FontPrefs.setTextColor(a, color);
        a.previewView.getPaint().setShader(null);
        a.previewView.setTextColor(color);
        a.previewView.invalidate();
    }
}
