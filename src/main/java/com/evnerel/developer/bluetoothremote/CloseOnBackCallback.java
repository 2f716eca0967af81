/*
 * Finishes MainActivity on back and sets the static appClosing flag first, so the flag is already
 * true while the activity tears down; the enabled value passed to the constructor decides whether
 * this callback receives back presses at all.
 */
package com.evnerel.developer.bluetoothremote;

import androidx.activity.OnBackPressedCallback;

/**
 * MainActivity's back callback: the app closes, and appClosing keeps the direct keyboard's watcher
 * quiet while it does. A started service keeps running.
 */
public final class CloseOnBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public CloseOnBackCallback(MainActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity.appClosing = true;
        activity.finish();
    }
}
