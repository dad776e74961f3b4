/*
 * Handles the two-day collage alarm. If the stored last-notification time passes
 * DateUtils.isWithinDays with 2 and the user is not premium, it posts a template notification and
 * saves today at 10:00 as the new last time.
 */
package com.km.multicamera.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.utils.AppPreferences;
import com.km.multicamera.utils.DateUtils;
import com.km.multicamera.utils.NotificationUtils;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DateUtils.isWithinDays(AppPreferences.getLastCollageNotificationDate(context), 2)) {
            // means 2 days have already passed from the last notification
            // then show the notification

            if (!PurchaseManager.isPremiumUser(context)) {
                // means user has not yet purchased
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = NotificationUtils.createTemplateNotification(context);
                // A null notification posts nothing and leaves the stored time unchanged, so the
                // next firing checks again.
                if (notification != null) {
                    // set the date for the next notification here
                    Calendar notificationCalendar = Calendar.getInstance();
                    // Rewriting DAY_OF_YEAR with its own value keeps today's date, and only the
                    // hour, minute and second change, so a run at 14:30 stores today at 10:00:00.
                    notificationCalendar.set(Calendar.DAY_OF_YEAR, notificationCalendar.get(Calendar.DAY_OF_YEAR));
                    notificationCalendar.set(Calendar.HOUR_OF_DAY, 10);
                    notificationCalendar.set(Calendar.MINUTE, 0);
                    notificationCalendar.set(Calendar.SECOND, 0);
                    AppPreferences.setLastCollageNotificationDate(context, notificationCalendar.getTimeInMillis());
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Posting again with id 102 replaces any earlier collage notification still
                    // showing.
                    notificationManager.notify(102, notification);
                }
            }

        }

    }
}
