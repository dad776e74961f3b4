/*
 * Logs an error under the caller class's simple name as the tag, and skips null messages.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.util.Log;

public class GalleryLogger
{

    public static void logError( Class<?> c, String msg )
    {
        String s = c.getSimpleName();
        if (msg != null)
        {
            Log.e( s, msg );
        }
    }
}
