/*
 * Closes a non-null stream and swallows any Throwable that close throws.
 */
package com.km.drawonphotolib.brushstyles;

import java.io.InputStream;

public class IoUtils {
    public static final void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable ignored) {
        }
    }

}
