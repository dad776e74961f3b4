/*
 * Checks whether an Activity, or a Context that is one, is still usable by testing its destroyed
 * and finishing flags.
 */
package com.km.multicamera.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null)
            return true;
        // isDestroyed exists only from API 17, so older devices are checked with isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed())
                return false;
        }
        if (activity.isFinishing())
            return false;
        return true;
    }

    public static boolean isContextAlive(Context context) {
        if (context == null)
            return true;
        if (context instanceof Activity)
            return isActivityAlive((Activity) context);
        // Contexts that are not Activities, such as an application context, always count as alive.
        return true;
    }
}
