// Stand-in for the ad mediation SDK's entry point: initialisation always succeeds, on the main looper.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {
    /** Ad formats an init request may name. */
    public enum AdFormat { BANNER }

    /** The request of the last init call, or null before any; tests may read it. */
    public static volatile LevelPlayInitRequest initRequest;

    private LevelPlay() {}

    /** Records the request and answers the listener with success on the main looper. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        initRequest = request;
        // Always answers success; the SDK's init can answer onInitFailed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration(request)));
    }
}
