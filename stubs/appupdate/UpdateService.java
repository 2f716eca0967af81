// Stand-in for the in-app update library's store service: keeps the store's update state for the process.
package appupdate;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import playservice.BoundService;

public final class UpdateService {
    public static final UpdateLogger logger = new UpdateLogger("UpdateService");

    /**
     * Test hook: what the store reports. The plain answer is "no update": availability 1, install
     * status 0. Static (one store per process), so a test that sets these must reset them.
     */
    public static volatile int availability = 1;
    public static volatile int installStatus = 0;
    /** How many downloaded updates were completed (installed). */
    public static volatile int completedUpdates = 0;

    public final BoundService connection = new BoundService();

    public static void reportUnavailable() {
        logger.log("update service unavailable: not connected");
    }

    static synchronized UpdateInfo currentInfo(Context context) {
        return new UpdateInfo(context, availability, installStatus);
    }

    /**
     * Installs a downloaded update (status 11): the status goes to installed (4), nothing is left
     * to update, and result gets null. Without a downloaded update, failure gets an exception.
     */
    static synchronized void completeUpdate(String packageName, TaskCompletionSource<Void> result,
                                            TaskCompletionSource<Void> failure) {
        // Only rewrites the static fields below, unlike the Play library, where completing a
        // downloaded update installs it and restarts the app.
        if (installStatus != 11) {
            failure.trySetException(new IllegalStateException("no downloaded update to complete for " + packageName));
            return;
        }
        installStatus = 4;
        availability = 1;
        completedUpdates++;
        result.trySetResult(null);
    }
}
