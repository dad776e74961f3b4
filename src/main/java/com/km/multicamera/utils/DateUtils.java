package com.km.multicamera.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * True when at least {@code days} calendar days have passed since {@code dateMillis}, or when
     * there is no date yet (-1): the notifications use it to space themselves out.
     */
    public static boolean isWithinDays(long dateMillis, int days) {
        if (dateMillis < 0) {
            return true;
        }
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(dateMillis);
        due.add(Calendar.DAY_OF_YEAR, days);
        due.set(Calendar.HOUR_OF_DAY, 0);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        return !Calendar.getInstance().before(due);
    }
}
