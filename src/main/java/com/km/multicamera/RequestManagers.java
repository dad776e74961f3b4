/*
 * Gets Glide's request manager for a context or a fragment activity, cast to AppRequestManager,
 * which throws ClassCastException unless Glide creates that type.
 */
package com.km.multicamera;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class RequestManagers {
    public static AppRequestManager getRequestManager(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager getActivityRequestManager(FragmentActivity ftActivity) {
        return (AppRequestManager) Glide.with(ftActivity);
    }
}
