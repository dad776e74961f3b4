/*
 * Saves and reads one color int in the shared preferences file named by the app_name string, under
 * the key setColor.
 */
package com.km.multicamera.l.a;

import android.content.Context;
import android.graphics.Color;

import com.km.multiphoto.camera.R;

public class ColorPreferences {

    public static void setColor(Context paramContext, int paramInt) {
        paramContext.getSharedPreferences(paramContext.getString(R.string.app_name), 0).edit().putInt("setColor", paramInt).commit();
    }

    public static int getColor(Context paramContext) {
        // If no color was ever saved, the fixed parsed color is returned.
        return paramContext.getSharedPreferences(paramContext.getString(R.string.app_name), 0).getInt("setColor", Color.parseColor("#8e574c"));
    }
}
