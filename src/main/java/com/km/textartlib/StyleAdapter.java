/*
 * Adapter for the shadow style list, built on the activity's parallel styleNames and styleIds
 * arrays. Each row is a TextView that shows one name in its own text appearance, and the row at
 * defaultIndex gets the selected background.
 */
package com.km.textartlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The shadow style list: each name drawn in its style; the chosen one on the selected background. */
public class StyleAdapter extends BaseAdapter {
    private final TextArtLibActivity activity;
    private final Context context;

    public StyleAdapter(TextArtLibActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from styleNames alone. styleIds must be at least as long, since
        // getView reads both arrays at the same position.
        return activity.styleNames.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.styleNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = new TextView(context);
            // The padding is a quarter of color_view_size (48px gives 12px). It is set only on new
            // views, since recycled views keep it.
            int pad = (int) context.getResources().getDimension(R.dimen.color_view_size) / 4;
            textView.setPadding(pad, pad, pad, pad);
        }
        // The appearance, text and background are reset on every call, because a recycled row may
        // still carry another position's style.
        textView.setTextAppearance(context, activity.styleIds[position]);
        textView.setText(activity.styleNames[position]);
        // The highlight reads defaultIndex at draw time, so the list moves it only after the
        // adapter is notified of a change.
        textView.setBackgroundResource(position == activity.defaultIndex
                ? activity.listSelectedBackground : activity.listNormalBackground);
        return textView;
    }
}
