package com.km.cutpaste.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Fills a menu row with one labelled icon per id; a tap hands the id to the listener. */
public class TextureMenuBuilder {

	public static void buildMenu(Activity activity, LinearLayout layout, final EffectSelectListener listener, int[] ids,
			String[] names) {
		layout.removeAllViews();
		for (int i = 0; i < ids.length; i++) {
			final int id = ids[i];
			TextView item = new TextView(activity);
			item.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
			item.setText(names[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(8, 8, 8, 8);
			item.setOnClickListener(v -> listener.onEffectSelected(id));
			layout.addView(item);
		}
	}
}
