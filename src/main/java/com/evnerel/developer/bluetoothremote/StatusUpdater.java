/*
 * Applies one status message to MainActivity's views, reached through host.activity, so it has to
 * run on the thread that owns those views. The text is written first, then the controls are set,
 * and last the switch is handled. For example, mode 0 with "Connected" sets the text and enables
 * the controls, while any nonzero mode disables them, unchecks the switch and opens a two-button
 * dialog.
 */
package com.evnerel.developer.bluetoothremote;

import android.app.AlertDialog;

import app.bluetooth.RemoteController;

/**
 * Shows a status text from the service on the main screen. Mode 0 is a plain status; any other
 * mode is a connection error, which also turns the switch off and explains the error in a dialog.
 */
public final class StatusUpdater implements Runnable {
    public final StatusListener host;
    public final String message;
    public final int mode;

    public StatusUpdater(StatusListener host, String message, int mode) {
        this.host = host;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MainActivity activity = host.activity;
        // A "Disconnected" that follows a connection error leaves the error on screen.
        if (!(mode == 0 && message.equals("Disconnected") && RemoteController.isServiceError(activity.statusText))) {
            activity.statusText.setText(message);
        }
        // Only a live connection enables the remote's controls.
        activity.setControlsEnabled(mode == 0 && message.equals("Connected"));
        switch (mode) {
            case 0:
                if (message.equals("Disconnected")) {
                    turnSwitchOff(activity);
                }
                return;
            default:
                turnSwitchOff(activity);
                // The switch is still turned off for an activity that is finishing; only the
                // dialog is skipped.
                if (activity.isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Connection Failed");
                builder.setMessage(message);
                builder.setPositiveButton("Try Again", new DialogDismissListener(this, 1));
                builder.setNegativeButton("OK", new DialogDismissListener(this, 0));
                builder.create().show();
                return;
        }
    }

    /**
     * skipSwitchChange makes the switch listener skip its disconnect work, so the status text shown
     * here stays.
     */
    public static void turnSwitchOff(MainActivity activity) {
        // The flag is set only when the switch is on, because setChecked with an unchanged value
        // reaches no listener and the flag would stay set.
        if (activity.connectSwitch.isChecked()) {
            activity.skipSwitchChange = true;
            activity.connectSwitch.setChecked(false);
        }
    }
}
