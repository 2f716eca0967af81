/*
 * Holds the MainActivity reference used for ad setup and for sending text to the UI thread.
 * initAds requests a LevelPlay init with banner as the only legacy format and hands the result to
 * an AdsInitListener that holds the activity's ad manager and a new banner holder. The two send
 * methods wrap the message in a StatusUpdater, mode 0 for sendText and mode 1 for
 * sendTextWithEnter, and post it to the UI thread.
 */
package com.evnerel.developer.bluetoothremote;

import android.util.Log;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;

import ads.BannerAdHolder;

import java.util.Collections;
import java.util.List;

public final class StatusListener {

    public static void logError(String message) {
        Log.e("TAG", "onError: " + message);
    }

    public final MainActivity activity;

    public StatusListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void initAds() {
        final var bannerAdHolder = new BannerAdHolder(activity);
        final List adFormats = Collections.singletonList(LevelPlay.AdFormat.BANNER);
        final LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").withLegacyAdFormats(adFormats).build();
        final AdsInitListener initListener = new AdsInitListener(activity.adManager, bannerAdHolder);
        // The init context is the ad manager's own activity field, not this listener's activity
        // reference.
        LevelPlay.init(activity.adManager.activity, initRequest, initListener);
    }

    public final void sendText(final String message) {
        final Runnable updateTextTask = new StatusUpdater(this, message,0);
        // runOnUiThread runs the task immediately when already on the UI thread, and otherwise
        // queues it.
        activity.runOnUiThread(updateTextTask);
    }

    public final void sendTextWithEnter(final String message) {
        final Runnable updateTextTask = new StatusUpdater(this, message,1);
        activity.runOnUiThread(updateTextTask);
    }
}
