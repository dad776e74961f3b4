/*
 * Whatever broadcast reaches this receiver, it re-registers the two-day collage alarm and the
 * seven-day offer alarm through AlarmScheduler.
 */
package com.km.multicamera.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.scheduleDailyAlarm(context);
        AlarmScheduler.scheduleWeeklyOffer(context);
    }
}
