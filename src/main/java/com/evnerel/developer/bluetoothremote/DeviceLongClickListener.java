package com.evnerel.developer.bluetoothremote;

import android.view.View;

/**
 * Long press on a device button. It sends the consumer report for deviceAddress and gives
 * vibration and LED feedback only when the send succeeded.
 */
public final class DeviceLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final String deviceAddress;
    public DeviceLongClickListener(MainActivity activity, String address) {
        this.activity = activity;
        this.deviceAddress = address;
    }
    @Override
    public final boolean onLongClick(View v) {
        MainActivity activity = this.activity;
        boolean success = activity.sendConsumerReport(this.deviceAddress);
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
