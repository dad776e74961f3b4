/*
 * Reads the saved color from the app's private preferences, whose file is named by the app_name
 * string, and returns white when none is stored.
 */
package com.km.multicamera.crazaart.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.km.multiphoto.camera.R;

public class ColorPrefs {
    public static int loadColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return pref.getInt("setColor", Color.WHITE); // default white
    }
}
