package com.evnerel.developer.bluetoothremote;

import android.view.View;

/**
 * Long press on a repeating consumer key. It sends the consumer report for label and gives
 * vibration and LED feedback only when the send succeeded.
 */
public final class DeviceLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final String label;
    public DeviceLongClickListener(MainActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
    @Override
    public final boolean onLongClick(View v) {
        boolean success = activity.sendConsumerReport(this.label);
        if (success) {
            activity.bluetoothHelper.vibrate(true);
            activity.bluetoothHelper.showCardOnUiThread(activity.ledCard);
        }
        // The touch listener is installed whether or not the send succeeded, and the flag tells it
        // which case happened.
        v.setOnTouchListener(new LongPressReleaseListener(this, success, 1));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
