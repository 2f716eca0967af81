package com.evnerel.developer.bluetoothremote;

/** Delayed work for the consumer touch listener: clears the pressed state or starts key repeat. */
public final class DelayedLockTask implements Runnable {

    public final int mode;   // 0 = clear the pressed state, other = start repeating the key
    public final KeyTouchListener listener;

    public DelayedLockTask(KeyTouchListener listener, int mode) { this.mode = mode; this.listener = listener; }

    @Override
    public final void run() {
        switch (this.mode) {

            case 0: {
                MainActivity activity = listener.activity;
                // Ends the 120 ms guard after a consumer press, so the next ACTION_DOWN can send
                // again.
                activity.keyPressBlocked = false;
                break;
            }

            default: {
                // Runs 450 ms after a held press. The report stays down until ACTION_UP. Clearing
                // handler and runnable skips the removeCallbacks there, and repeatKeyHeld tells
                // ACTION_UP to release.
                if (listener.activity.sendConsumerReport(listener.label)) {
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
