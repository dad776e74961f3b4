package com.km.multicamera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CadenceRulesTest {

    private static long daysAgoAt(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    @Test
    public void isWithinDays_countsCalendarDaysSinceTheLastNotification() {
        assertTrue(DateUtils.isWithinDays(-1, 2));
        assertTrue(DateUtils.isWithinDays(daysAgoAt(2, 23), 2));
        assertFalse(DateUtils.isWithinDays(daysAgoAt(1, 0), 2));
        assertFalse(DateUtils.isWithinDays(System.currentTimeMillis(), 7));
    }

    @Test
    public void offerAfterManyLaunches_showsAtMostOnceAWeek() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(AppPreferences.shouldShowOffer(ctx, 5));
        assertTrue(AppPreferences.shouldShowOffer(ctx, 21));
        assertFalse(AppPreferences.shouldShowOffer(ctx, 22));
    }
}
