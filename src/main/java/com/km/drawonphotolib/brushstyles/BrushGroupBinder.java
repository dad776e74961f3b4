/*
 * Fills one row of the picker with brush buttons: an icon and a name for each normal-state icon
 * id of a BrushIconTable group. The button whose selected-state id SelectionPrefs holds shows
 * that icon. A tap stores the tapped button's selected id, shows it on every row of the picker
 * and hands the normal id (the brush type) to the listener.
 */
package com.km.drawonphotolib.brushstyles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.drawonphotolib.IdResources;
import com.km.drawonphotolib.LayoutResources;

public class BrushGroupBinder {

    public static void bindFirstGroup(Context context, LinearLayout layout, BrushSelectionListener listener, int[] normalIcons, String[] names) {
        bind(context, layout, listener, normalIcons, BrushIconTable.selectedIconsGroup1, names);
    }

    public static void bindSecondGroup(Context context, LinearLayout layout, BrushSelectionListener listener, int[] normalIcons, String[] names) {
        bind(context, layout, listener, normalIcons, BrushIconTable.selectedIconsGroup2, names);
    }

    public static void bindThirdGroup(Context context, LinearLayout layout, BrushSelectionListener listener, int[] normalIcons, String[] names) {
        bind(context, layout, listener, normalIcons, BrushIconTable.selectedIconsGroup3, names);
    }

    private static void bind(final Context context, LinearLayout layout, final BrushSelectionListener listener,
                             int[] normalIcons, int[] selectedIcons, String[] names) {
        layout.removeAllViews();
        int selection = SelectionPrefs.getSelection(context);
        for (int i = 0; i < normalIcons.length; i++) {
            View item = LayoutInflater.from(context).inflate(LayoutResources.draw_on_photo_lib_layout_effect_item, layout, false);
            ImageView icon = (ImageView) item.findViewById(IdResources.imageViewCategoryIcon);
            final int[] states = {normalIcons[i], selectedIcons[i]};
            icon.setTag(states);
            icon.setImageResource(states[1] == selection ? states[1] : states[0]);
            ((TextView) item.findViewById(IdResources.textView_cat_name)).setText(names[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectionPrefs.saveSelection(context, states[1]);
                    showSelection(v.getRootView(), states[1]);
                    listener.onBrushSelected(states[0]);
                }
            });
            layout.addView(item);
        }
    }

    private static void showSelection(View view, int selection) {
        if (view.getId() == IdResources.imageViewCategoryIcon && view.getTag() instanceof int[]) {
            int[] states = (int[]) view.getTag();
            ((ImageView) view).setImageResource(states[1] == selection ? states[1] : states[0]);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showSelection(group.getChildAt(i), selection);
            }
        }
    }
}
