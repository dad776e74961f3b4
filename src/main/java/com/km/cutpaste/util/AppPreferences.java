/*
 * Stores three cut-paste settings in one private SharedPreferences file: whether the manual cut
 * and the refine screen show a magnifier, and the colour of the cut line. Each getter falls back
 * to its default when its key was never written.
 */
package com.km.cutpaste.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Cut-paste settings: the magnifiers of the manual cut and of the refine screen, and the colour of the cut line. */
public class AppPreferences {

	private static final String PREFS = "cutpaste_settings";
	private static final String KEY_CUT_MAGNIFIER = "cut_magnifier";
	private static final String KEY_EDIT_MAGNIFIER = "edit_magnifier";
	private static final String KEY_COLOR = "cut_color";
	/**
	 * An ARGB int, the form Paint.setColor takes, returned until a colour is picked.
	 */
	public static final int DEFAULT_COLOR = 0x99FFFF00;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isCutMagnifierEnabled(Context context) {
		return prefs(context).getBoolean(KEY_CUT_MAGNIFIER, true);
	}

	public static void setCutMagnifierEnabled(Context context, boolean enabled) {
		// apply writes to disk in the background, but later reads through this file already see
		// the new value.
		prefs(context).edit().putBoolean(KEY_CUT_MAGNIFIER, enabled).apply();
	}

	public static boolean isEditMagnifierEnabled(Context context) {
		return prefs(context).getBoolean(KEY_EDIT_MAGNIFIER, true);
	}

	public static void setEditMagnifierEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(KEY_EDIT_MAGNIFIER, enabled).apply();
	}

	public static int getCurrentColor(Context context) {
		return prefs(context).getInt(KEY_COLOR, DEFAULT_COLOR);
	}

	public static void setCurrentColor(Context context, int color) {
		prefs(context).edit().putInt(KEY_COLOR, color).apply();
	}
}
