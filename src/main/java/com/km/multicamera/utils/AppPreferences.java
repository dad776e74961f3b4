/*
 * Reads and writes app-wide flags, counters, strings and timestamps kept in one private
 * SharedPreferences file named after the app_name string resource. Each static method opens that
 * file itself, so callers need only a Context and no setup call. Every write uses commit, which
 * blocks until the value is stored. The key "lastofferdate" is shared: shouldShowOffer and
 * updateLastOfferDate write it, and shouldShowOffer and getRemainingOfferCooldown read it with
 * different defaults. ImageSaveTask reads the tier and the first-save flag here to decide
 * watermarking and which progress display to show.
 */
package com.km.multicamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.inapppurchase.PurchaseManager;
import com.km.multiphoto.camera.R;

public class AppPreferences {

    /**
     * Key for the counter that incrementLaunchCount raises. It is separate from
     * launchCountLegacyKey, which getNotificationCount and setNotificationCount use, so the two
     * counts never share a value.
     */
    private static String launchCountKey = "number_of_time_app_launch";
    private static String launchCountLegacyKey = "NUMBER_APP_LAUNCHED_NUMBER";
    /**
     * Public key shared by isCollageNotificationSet and setCollageNotificationSet.
     */
    public static String collageNotificationKey = "isCollageNotificationSet";
    private static String imageSelectCountKey = "image_select_count";
    public static int defaultCount = 1;

    /**
     * Returns true at most once per seven days, and only after more than 20 launches. Whenever it
     * returns true it also records the current time as the last offer date.
     */
    public static boolean shouldShowOffer(Context con, int launchCount) {
        long nd = System.currentTimeMillis();
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // With no stored date the default 0 makes the gap huge, so the first eligible call
        // succeeds.
        long lastofferdate = sharePref.getLong("lastofferdate", 0);
        // For 20 or fewer launches the else branch's first operand is false, so that branch always
        // returns false and writes nothing.
        if (launchCount > 20) {
            // check last Offer showed date
            if ((nd - lastofferdate > (long) 7 * 86400000)) {
                // Example: launchCount 25 with the last offer 8 days ago gives a gap of 691200000
                // ms, which is over the 604800000 ms limit, so the time is saved and true
                // returned. At 3 days ago the method returns false and leaves the stored date
                // unchanged.
                sharePref.edit().putLong("lastofferdate", nd).commit();
                return true;
            } else {
                return false;
            }
        } else
            return launchCount > 20 && (nd - lastofferdate <= (long) 7 * 86400000);
    }


    public static boolean is10MinutesOfferSet(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharePref.getBoolean("IS_10_MINUTES_OFFER_NOTIFICATION_SET", false);
    }

    public static boolean is1DayOfferSet(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharePref.getBoolean("IS_1DAY_OFFER_NOTIFICATION_SET", false);
    }

    public static boolean isCollageNotificationSet(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharePref.getBoolean(collageNotificationKey, false);
    }

    /**
     * Returns -1 when no collage notification date has been saved.
     */
    public static long getLastCollageNotificationDate(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharePref.getLong("LAST_NOTIFICATION_DATE_COLLAGE", -1);
    }

    public static long getLastOfferNotificationDate(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharePref.getLong("LAST_NOTIFICATION_DATE_OFFER", -1);
    }

    /**
     * Reads the notification counter stored under launchCountLegacyKey, returning 0 until
     * setNotificationCount writes it.
     */
    public static int getNotificationCount(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        int number = sharePref.getInt(launchCountLegacyKey, 0);
        return number;
    }

    public static int getImageSelectCount(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        int number = sharePref.getInt(imageSelectCountKey, 0);
        return number;
    }

    // Returns -1 if no cooldown active
    public static long getRemainingOfferCooldown(Context con) {
        long now = System.currentTimeMillis();
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Uses -1 as the missing value rather than shouldShowOffer's 0, so a date that was never
        // set reports no cooldown here.
        long lastOfferDate = sharePref.getLong("lastofferdate", -1);
        long fiveMinutesInMillis = 5 * 60 * 1000L;
        // Example: an offer 120000 ms ago is inside the 300000 ms window, so 180000 ms remain. At
        // exactly 300000 ms ago the check still passes and 0 is returned.
        if (lastOfferDate != -1 && (now - lastOfferDate) <= fiveMinutesInMillis) {
            return (lastOfferDate + fiveMinutesInMillis) - now;
        }
        return -1;
    }

    /** Address of the ad server that FirstTimeUserTask asks for the tier. */
    public static String getFirstTimeUserUrl(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Falls back to the constant FirstTimeUserTask.firstTimeUserUrl when nothing is stored
        // under first_time_user_url.
        return sharePref.getString("first_time_user_url", FirstTimeUserTask.firstTimeUserUrl);
    }

    public static String getTier(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Returns an empty string when no tier is stored. ImageSaveTask compares the result with
        // "tier1" to decide on the watermark.
        String tierType = sharePref.getString("settier", "");
        return tierType;
    }

    /**
     * Increments the stored launch count and returns the new value, so the first call on a fresh
     * install stores and returns 1.
     */
    public static int incrementLaunchCount(Context con) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        int count = pref.getInt(launchCountKey, 0);
        count++;
        pref.edit().putInt(launchCountKey, count).commit();
        return count;
    }

    public static boolean isFirstTimeLaunch(Context con) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Defaults to true and stays true until setFirstTimeLaunch(con, false) is called.
        // setFirstTimeLaunched writes a different key and does not change it.
        boolean isFirstTimeLaunch = pref.getBoolean("IsFirstTimeLaunch", true);
        return isFirstTimeLaunch;
    }

    public static boolean isFirstTimeSave(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Premium users always get false, whatever is stored. Otherwise the stored flag is
        // returned, default false. ImageSaveTask sets the flag to true on every save attempt, so
        // after the first save non-premium users get true.
        if (PurchaseManager.isPremium(con))
            return false;
        else
            return sharePref.getBoolean("IS_FIRST_TIME_SAVE", false);

    }

    public static boolean isPurchaseActive(Context con) {
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Reads only this stored flag. It does not consult PurchaseManager.
        return sharePref.getBoolean("is_purchase_active", false);
    }

    /**
     * Stamps the current time as the last offer date. This starts the seven-day gap that
     * shouldShowOffer checks and the five-minute window that getRemainingOfferCooldown reports.
     */
    public static void updateLastOfferDate(Context con) {
        long nd = System.currentTimeMillis();
        SharedPreferences sharePref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        long lastofferdate = sharePref.getLong("lastofferdate", 0);
        sharePref.edit().putLong("lastofferdate", nd).commit();
    }

    public static void setCollageNotificationSet(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(collageNotificationKey, status);
        editor.commit();
    }

    public static void setFirstTimeLaunch(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putBoolean("IsFirstTimeLaunch", status).commit();
    }

    public static void setFirstTimeLaunched(Context con) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putBoolean("first_time_launched", true).commit();
    }

    public static void setFirstTimeSave(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putBoolean("IS_FIRST_TIME_SAVE", status).commit();
    }

    public static void set10MinutesOfferSet(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_10_MINUTES_OFFER_NOTIFICATION_SET", status);
        editor.commit();
    }

    public static void set1DayOfferSet(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_1DAY_OFFER_NOTIFICATION_SET", status);
        editor.commit();
    }

    public static void setLastCollageNotificationDate(Context con, long date) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("LAST_NOTIFICATION_DATE_COLLAGE", date);
        editor.commit();
    }

    public static void setLastOfferNotificationDate(Context con, long date) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("LAST_NOTIFICATION_DATE_OFFER", date);
        editor.commit();
    }

    public static void setNotificationCount(Context con, int no) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putInt(launchCountLegacyKey, no).commit();
    }

    /**
     * Reads then writes: the count comes from getImageSelectCount, so the first call stores 1.
     */
    public static void incrementImageSelectCount(Context con) {
        int existingCount = getImageSelectCount(con);
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putInt(imageSelectCountKey, existingCount + 1).commit();
    }

    public static void setPurchaseActive(Context con, boolean status) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putBoolean("is_purchase_active", status).commit();
    }

    public static void setTier(Context con, String tier) {
        SharedPreferences pref = con.getSharedPreferences(con.getString(R.string.app_name), Context.MODE_PRIVATE);
        pref.edit().putString("settier", tier).commit();
    }

}
