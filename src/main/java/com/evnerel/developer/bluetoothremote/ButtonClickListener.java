/*
 * Turns one tap on a remote key into a complete press-and-release. It disables the tapped view
 * briefly, sends the report for the label through the activity, and only on a successful send
 * gives vibration and LED feedback and then sends the matching release.
 */
package com.evnerel.developer.bluetoothremote;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Click listener for a remote key. mode == 0 sends a keyboard report;
 * any other mode sends a consumer report. Both capture the activity and a
 * String label.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;
    public final String label;

    public ButtonClickListener(MainActivity activity, String label, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onClick(View v) {
        switch (this.mode) {

            case 0: {

                // disableTemporarily is called before the send, so it runs whether or not the
                // report goes out.
                activity.bluetoothHelper.disableTemporarily(v, 75);

                if (activity.sendKeyboardReport(label)) {
                    activity.bluetoothHelper.vibrate(false);
                    activity.bluetoothHelper.blinkCard(activity.ledCard);

                    // The release follows only a successful press, so a failed send gives no
                    // feedback and sends no release.
                    activity.releaseKeyboard();
                }
                break;
            }

            case 1:
            default: {
                activity.bluetoothHelper.disableTemporarily(v, 75);

                if (activity.sendConsumerReport(label)) {
                    activity.bluetoothHelper.vibrate(false);
                    activity.bluetoothHelper.blinkCard(activity.ledCard);

                    activity.releaseConsumer();
                }
                break;
            }
        }
    }
}
