// Stand-in for the ad SDK's lifecycle hooks: keeps whether ads are paused, for tests to read.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private static volatile boolean paused;

    private IronSource() {}

    public static void onPause(Activity activity) {
        // Only sets a flag; the SDK also informs its ad networks.
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    /** True after onPause until the next onResume. */
    public static boolean isPaused() {
        return paused;
    }
}
