/*
 * Stand-in for the in-house ad SDK (com.dexati.adclient), which can't be had here: no ad is ever
 * loaded or ready, so nothing is shown. AdHelper, AdClient and AdBanner are the same helper under
 * the other names the app calls it by.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class AdClientManager {

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static boolean isAdLoaded(Application application) {
        return false;
    }

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static boolean isReady(Application application) {
        return false;
    }

    public static boolean isAdEnabled(Application application) {
        return false;
    }

    public static boolean shouldShowAd(Application application) {
        return false;
    }

    public static void showAd(Activity activity) {
    }

    public static void showAd() {
    }

    public static void show() {
    }

    /** No ad unit is configured here. */
    public static String getAdUnitId(Context context, String placement) {
        return null;
    }
}
