package com.evnerel.developer.bluetoothremote;

/** Delayed work for the keyboard touch listener: clears the pressed state or starts key repeat. */
public final class DelayedUnlockTask implements Runnable {

    public final int mode;   // 0 = clear the pressed state, other = start repeating the key
    public final KeyTouchListener listener;

    public DelayedUnlockTask(KeyTouchListener listener, int mode) { this.mode = mode; this.listener = listener; }

    @Override
    public final void run() {
        switch (this.mode) {

            case 0: {
                MainActivity activity = listener.activity;
                // Ends the 120 ms guard set in KeyTouchListener, so the next ACTION_DOWN can send
                // again.
                activity.keyPressBlocked = false;
                break;
            }

            default: {
                // Runs 450 ms after a held press. This second report is not released here, so the
                // key stays down until ACTION_UP. Clearing handler and runnable skips the
                // removeCallbacks there. repeatKeyHeld tells ACTION_UP to release.
                if (listener.activity.sendKeyboardReport(listener.label)) {
                    MainActivity activity = listener.activity;
                    activity.bluetoothHelper.vibrate(true);
                    activity.bluetoothHelper.showCardOnUiThread(activity.ledCard);
                    activity.handler = null;
                    activity.runnable = null;
                    activity.repeatKeyHeld = true;
                }
                break;
            }
        }
    }
}
