/*
 * Handles touch on a remote key that can be held. A down event sends one press-and-release report,
 * blocks further presses for 120 ms and, when repeat is set, schedules a task 450 ms later that
 * sends the key again and leaves it held. An up or cancel event either cancels that pending task
 * or, if it already fired, releases the held key. Both modes keep this state in the activity, so a
 * keyboard key and a consumer key held together share one handler, runnable and held flag.
 */
package com.evnerel.developer.bluetoothremote;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-and-hold key handler. Mode 0 sends keyboard reports, any other mode sends consumer
 * reports. Both modes share the activity's handler, runnable, keyPressBlocked and repeatKeyHeld.
 */
public final class KeyTouchListener implements View.OnTouchListener {

    public final int mode;   // 0 = keyboard, other = consumer
    public final MainActivity activity;
    public final String label;
    public final boolean repeat;

    public KeyTouchListener(MainActivity activity, String label, boolean repeat, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
        this.repeat = repeat;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {

            case 0: {                       // keyboard listener
                // A press within 120 ms of a successful send is ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !activity.keyPressBlocked) {
                    if (activity.sendKeyboardReport(label)) {
                        activity.bluetoothHelper.vibrate(false);
                        activity.bluetoothHelper.blinkCard(activity.ledCard);

                        activity.releaseKeyboard();
                        // DelayedUnlockTask mode 0 clears this 120 ms later; until then any down
                        // event in either mode skips the send.
                        activity.keyPressBlocked = true;

                        // clear the pressed state after 120 ms
                        new Handler().postDelayed(
                                new DelayedUnlockTask(this, 0), 120);

                        // In keyboard mode repeat is scheduled only after a successful send; for
                        // example, a second tap 100 ms after the first sends nothing and schedules
                        // nothing.
                        if (repeat) {
                            activity.handler = new Handler();
                            activity.runnable = new DelayedUnlockTask(this, 1);
                            activity.handler.postDelayed(activity.runnable, 450);
                        }
                    }
                }

                // This check is separate from the down check, not else-if. On an up 300 ms after
                // down, removeCallbacks cancels the repeat before it fires and repeatKeyHeld stays
                // false, so no extra release is sent.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && repeat) {
                    if (activity.handler != null && activity.runnable != null) {
                        activity.handler.removeCallbacks(activity.runnable);
                    }
                    // repeatKeyHeld is set only by the repeat task, so the key is released here only
                    // if that task fired.
                    if (activity.repeatKeyHeld) {
                        activity.bluetoothHelper.hideCardOnUiThread(activity.ledCard);
                        activity.releaseKeyboard();
                        activity.repeatKeyHeld = false;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }

            default: {                      // consumer listener
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!activity.keyPressBlocked) {
                        if (activity.sendConsumerReport(label)) {
                            activity.bluetoothHelper.vibrate(false);
                            activity.bluetoothHelper.blinkCard(activity.ledCard);

                            activity.releaseConsumer();
                            activity.keyPressBlocked = true;

                            new Handler().postDelayed(
                                    new DelayedLockTask(this, 0), 120);
                        }
                    }

                    // Unlike keyboard mode, the repeat task is scheduled even when the press was
                    // blocked or the send failed, so holding a key during the 120 ms block still
                    // starts repeat at 450 ms.
                    if (repeat) {
                        activity.handler = new Handler();
                        activity.runnable = new DelayedLockTask(this, 1);
                        activity.handler.postDelayed(activity.runnable, 450);
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && repeat) {
                    if (activity.handler != null && activity.runnable != null) {
                        activity.handler.removeCallbacks(activity.runnable);
                    }
                    if (activity.repeatKeyHeld) {
                        activity.bluetoothHelper.hideCardOnUiThread(activity.ledCard);
                        activity.releaseConsumer();
                        activity.repeatKeyHeld = false;
                    }
                }
                return false;
            }
        }
    }
}
