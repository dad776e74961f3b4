/*
 * Calls AppPreferences.shouldShowOffer on the Robolectric application with rising launch counts:
 * no offer at 5, an offer at 21, and none at 22. The three calls run in order on the same context,
 * so the third sees whatever the second one stored.
 */
package com.km.multicamera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CadenceRulesTest {

    @Test
    public void offerAfterManyLaunches_showsAtMostOnceAWeek() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(AppPreferences.shouldShowOffer(ctx, 5));
        assertTrue(AppPreferences.shouldShowOffer(ctx, 21));
        assertFalse(AppPreferences.shouldShowOffer(ctx, 22));
    }
}
