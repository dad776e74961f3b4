/*
 * Checks the app's scheduled notifications through Robolectric's alarm and notification shadows. A
 * boot broadcast must schedule exactly two alarms, and firing them must post a reminder (id 102)
 * and an offer (id 202), each opening SplashScreen with its own flag. A second test checks the
 * spacing rules. An offer sent again straight after the first posts nothing, and the daily alarm
 * is set for 10 o'clock tomorrow and repeats every two days.
 */
package com.km.multicamera.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.km.multicamera.SplashScreen;
import com.km.multicamera.crazaart.TemplateFixtures;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationAlarmsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /** Fires the alarm as the system would: its broadcast reaches the manifest receiver. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's PendingIntent holds the broadcast intent; sending it and idling the looper
        // delivers it to the manifest receiver.
        ctx.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapTarget(int id) {
        // Returns the intent behind the content tap of the posted notification with this id.
        Notification n = notifications.getNotification(id);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void bootSchedulesTheReminderAndTheOffer_whichPostTheirNotifications() throws Exception {
        TemplateFixtures.chooseDownloaded(ctx, 0); // downloaded scene templates for the reminder to show
        // The boot broadcast is limited to this package.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            fire(alarm);
        }

        Intent reminder = tapTarget(102);
        assertEquals(SplashScreen.class.getName(), reminder.getComponent().getClassName());
        assertTrue(reminder.getBooleanExtra("isFromNotification", false));
        int templateId = reminder.getIntExtra("templateId", 0);
        // The reminder's template comes from the downloaded fixtures, so its id is 1 or 2.
        assertTrue(templateId == 1 || templateId == 2);
        assertEquals(ctx.getString(R.string.create_3d_art_from_your_photos),
                notifications.getNotification(102).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The reminder is posted in big-picture style.
        assertEquals(Notification.BigPictureStyle.class.getName(),
                notifications.getNotification(102).extras.getString(Notification.EXTRA_TEMPLATE));

        Intent offer = tapTarget(202);
        assertEquals(SplashScreen.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("isFromOfferNotification", false));
    }

    @Test
    public void notificationsKeepTheirSpacing() {
        new AlarmReceiverOffer().onReceive(ctx, new Intent());
        // The first offer is cancelled before the second call, so the missing notification shows
        // that the second offer was held back, not left over.
        manager.cancelAll();
        new AlarmReceiverOffer().onReceive(ctx, new Intent());
        assertNull(notifications.getNotification(202));

        AlarmScheduler.scheduleDailyAlarm(ctx);
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        // The next trigger must fall on tomorrow's day of the year at hour 10, with a repeat
        // interval of two days.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(daily.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY * 2, daily.interval);
    }
}
