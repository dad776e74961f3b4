/* Stand-in for the ad SDK's banner (see AdClientManager): no banner is loaded, the container stays empty. */
package com.dexati.adclient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdBanner extends AdClientManager {

    public static void loadBanner(ViewGroup container, Activity activity) {
    }

    public static void showBanner(View container, Activity activity) {
    }

    public static void showBanner(Activity activity, View container, int position) {
    }
}
