/*
 * Stand-in for an outside start-up hook that MainActivity runs before super.onCreate. No library
 * or file of the project says what it did; it does nothing here.
 */
package startup.hooks;

import android.app.Activity;

public final class StartupHook {
    private StartupHook() {
    }

    public static void run(Activity activity) {
    }
}
