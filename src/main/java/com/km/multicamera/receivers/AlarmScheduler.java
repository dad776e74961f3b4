package com.km.multicamera.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.km.multicamera.utils.AppPreferences;
import com.km.multicamera.utils.DateUtils;

import java.util.Calendar;

public class AlarmScheduler {

	/**
	 * Schedules the repeating alarm that fires every 2 days at 10:00, starting tomorrow
	 * or in 2 days depending on the last notification date.
	 * 
	 * @param context
	 *            the context used to reach the alarm service
	 */
	public static void scheduleDailyAlarm(Context context) {
		Calendar calendar = Calendar.getInstance();
		if (AppPreferences.getLastCollageNotificationDate(context) == -1) {
			// means the notification was never set
			// then set the notification for the next day at 10:00
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
		} else {
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 10) {
				if (!DateUtils.isWithinDays(AppPreferences.getLastCollageNotificationDate(context), 2)) {
					// means 2 days have not passed yet from the last notification
					// then set the next notification after next 2 days at 10:00
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 2);
				}
			}
		}
		calendar.set(Calendar.HOUR_OF_DAY, 10);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getBroadcast(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT
					| PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY * 2, pendingIntent);
	}

	/**
	 * Schedules the repeating offer alarm that fires every 7 days at 11:00, starting in 7 days
	 * or today depending on the last offer notification date.
	 *
	 * @param context
	 *            the context used to reach the alarm service
	 */
	public static void scheduleWeeklyOffer(Context context) {
		Calendar calendar = Calendar.getInstance();
		if (AppPreferences.getLastOfferNotificationDate(context) == -1) {
			// means the notification was never set
			// then set the notification for 7 days later at 11:00
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
		} else {
			if (calendar.get(Calendar.HOUR_OF_DAY) >= 11) {
				if (!DateUtils.isWithinDays(AppPreferences.getLastOfferNotificationDate(context), 7)) {
					// means 7 days have not passed yet from the last notification
					// then set the next notification after next 7 days at 11:00
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
				}
			}
		}
		calendar.set(Calendar.HOUR_OF_DAY, 11);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		Intent intent = new Intent(context, AlarmReceiverOffer.class);
		intent.setAction("INTENT_ACTION_WEEKLY_OFFER");
		PendingIntent pendingIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getBroadcast(context, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT
					| PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY * 7, pendingIntent);
	}

	public static void scheduleImmediateOffer(Context context) {
		if (!AppPreferences.is10MinutesOfferSet(context)) {
			// means the 10 minutes notification was never set
			AppPreferences.set10MinutesOfferSet(context, true);
			Calendar calendar = Calendar.getInstance();
			Intent intent = new Intent(context, AlarmReceiverImmediateOffer.class);
			PendingIntent pendingIntent = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntent = PendingIntent.getBroadcast(context, 301, intent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingIntent = PendingIntent.getBroadcast(context, 301, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			intent.setAction("INTENT_ACTION_IMMEDIATE_OFFER");
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			calendar.getTimeInMillis();

			alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + (1000 * 60 * 10)), pendingIntent);
		}
	}

    public static void cancelImmediateOffer(Context context) {
        if (AppPreferences.is10MinutesOfferSet(context)) {
            Calendar calendar = Calendar.getInstance();
            Intent intent = new Intent(context, AlarmReceiverImmediateOffer.class);
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 301, intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 301, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            intent.setAction("INTENT_ACTION_IMMEDIATE_OFFER");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void cancelDelayedOffer(Context context) {
        if (AppPreferences.is1DayOfferSet(context)) {
            Intent intent = new Intent(context, AlarmReceiverImmediateOffer.class);
            intent.setAction("INTENT_ACTION_IMMEDIATE_OFFER");
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, 401, intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 401, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

	public static void scheduleDelayedOffer(Context context) {
		if (!AppPreferences.is1DayOfferSet(context)) {
			// means the 1 day notification was never set
			AppPreferences.set1DayOfferSet(context, true);
			Calendar calendar = Calendar.getInstance();
			Intent intent = new Intent(context, AlarmReceiverImmediateOffer.class);
			intent.setAction("INTENT_ACTION_IMMEDIATE_OFFER");
			PendingIntent pendingIntent = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingIntent = PendingIntent.getBroadcast(context, 401, intent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingIntent = PendingIntent.getBroadcast(context, 401, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);

			alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + (1000 * 60 * 60 * 24)), pendingIntent);
		}
	}
}
