/*
 * Handles the buttons of the activity's exit dialogs: every mode dismisses the dialog, and every
 * mode except 0 also finishes the activity.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;

public final class DialogExitListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public DialogExitListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {

            // Mode 1 also stops the background service, but only when isServiceRunning reports it
            // running.
            case 1: {
                if (this.activity.bluetoothHelper.isServiceRunning()) {
                    this.activity.stopService(this.activity.serviceIntent);
                }
                dialog.dismiss();
                this.activity.finish();
                break;
            }

            case 2:
            case 3: {
                dialog.dismiss();
                this.activity.finish();
                break;
            }

            // Mode 0 is the only branch that keeps the activity open.
            case 0: {
                dialog.dismiss();
                break;
            }

            // Modes 2, 3 and any other value outside 0 and 1 behave the same.
            default:
                dialog.dismiss();
                this.activity.finish();
                break;
        }
    }
}
