/*
 * Reads and writes a few app settings in one private SharedPreferences file named after the
 * app_name string resource, so every getter and setter here shares the same store. Keys absent
 * from the store fall back to defaults: 0 for the launch count and colorize option index, false
 * for the image-provider flag, and a fixed URL for the server.
 */
package com.km.aicut.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.aicut.StringResources;

public class AiCutUtils {

    public static int getColorizeOptionIndex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getInt("EXTRA_COLORIZE_OPTION_INDEX",0);

    }

    /**
     * Key shared by getLaunchCount and setLaunchCount; both must use this exact string or a stored
     * count is not found.
     */
    private static String launchCountKey="number_of_time_aiscreen_launch";

    public static int getLaunchCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(launchCountKey,0);

    }


    /**
     * Address of the segmentation server that ImageUploader posts to.
     */
    public static String getServerUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getString("server_url", "https://ml.example/NewGrabcut");
    }

    public static Boolean getImageProvider(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("image_provider",false);

    }

    public static void setLaunchCount(Context context, int count) {
        // The unary plus leaves count unchanged, so this stores the given value rather than adding
        // to it; commit writes synchronously and blocks the caller until the write is done.
        context.getSharedPreferences(context.getString(StringResources.app_name), Context.MODE_PRIVATE).edit().putInt(launchCountKey, +count).commit();
    }


    public static void setImageProvider(Context context, boolean isfrom) {
        // Mode 0 equals MODE_PRIVATE, so this opens the same file as the other methods.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(StringResources.app_name), 0).edit();
        editor.putBoolean("image_provider", isfrom);
        editor.commit();
    }


}
