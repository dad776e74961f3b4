/*
 * Stand-in for an outside activity hook that MainActivity attaches before super.onCreate. No
 * library or file of the project says what it did; it does nothing here.
 */
package startup.hooks;

import android.app.Activity;

public final class ActivityHook {
    private ActivityHook() {
    }

    public static void attach(Activity activity) {
    }
}
