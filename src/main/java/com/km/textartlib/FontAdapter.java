/*
 * Binds font names to rows and loads each typeface lazily through a cache keyed by path. The
 * activity's checkedFonts array is the single-choice state: it drives each row's tick and
 * background, and a row click rewrites it, saves the index, sets the typeface on the preview and
 * then rebinds the list. Any position, in names and checkedFonts alike, refers to the same font.
 */
package com.km.textartlib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The font list: each row shows a font name (in that font when showTypeface), ticked when chosen; a click applies it. */
public class FontAdapter extends BaseAdapter {
    private final TextArtLibActivity activity;
    private final Context context;
    private final int layoutRes;
    private final ArrayList names;
    private final boolean showTypeface;
    /**
     * Maps each font name to its path. Every name in names needs an entry here, because
     * getTypeface uses the path without checking it.
     */
    private final HashMap paths;
    /**
     * Each path is loaded once; later rows and clicks reuse the same Typeface.
     */
    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    public FontAdapter(TextArtLibActivity activity, Context context, int layoutRes, ArrayList names,
                       boolean showTypeface, HashMap paths) {
        this.activity = activity;
        this.context = context;
        this.layoutRes = layoutRes;
        this.names = names;
        this.showTypeface = showTypeface;
        this.paths = paths;
    }

    Typeface getTypeface(int position) {
        String path = (String) paths.get(names.get(position));
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            // A path that starts with "/" is read from the file system; any other path, such as
            // "fonts/a.ttf", is read from the app's assets.
            typeface = path.startsWith("/") ? Typeface.createFromFile(path)
                    : Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.textView_font_name);
        name.setText((String) names.get(position));
        if (showTypeface) name.setTypeface(getTypeface(position));
        // This is indexed by list position, so checkedFonts must be at least as long as names.
        boolean checked = activity.checkedFonts[position];
        ((ImageView) view.findViewById(R.id.imageView_font_tick)).setImageResource(checked ? activity.tickmarkIcon : 0);
        view.setBackgroundResource(checked ? activity.listSelectedBackground : activity.listNormalBackground);
        // The listener is set again on every bind, so a recycled row reports its new position
        // rather than the old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the array before setting one entry keeps exactly one font checked.
                Arrays.fill(activity.checkedFonts, false);
                activity.checkedFonts[position] = true;
                FontPrefs.setFontIndex(context, position);
                activity.previewView.setTypeface(getTypeface(position));
                activity.previewView.invalidate();
                // Rebinding moves the tick and the highlighted background to the newly chosen row.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
