package com.evnerel.developer.bluetoothremote;

import android.view.MotionEvent;
import android.view.View;

/**
 * A long-click handler installs this to catch the finger lift or a cancelled gesture. It releases
 * the held key only when the press went out, then removes itself.
 */
public final class LongPressReleaseListener implements View.OnTouchListener {
    public final boolean pressSent;
    public final View.OnLongClickListener longClickListener;
    public final int action; // 1 = consumer key, otherwise keyboard key

    public LongPressReleaseListener(View.OnLongClickListener longClickListener, boolean pressSent, int action) {
        this.action = action;
        this.longClickListener = longClickListener;
        this.pressSent = pressSent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Mode 1 expects a DeviceLongClickListener and any other mode a KeyLongClickListener; the
        // cast throws if they are paired wrongly.
        switch (action) {
            case 1:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (pressSent) {
                        DeviceLongClickListener l = (DeviceLongClickListener) longClickListener;
                        l.activity.releaseConsumer();
                        l.activity.bluetoothHelper.hideCardOnUiThread(l.activity.ledCard);
                    }
                    // Removed on the first lift or cancel, so it runs once per long press.
                    v.setOnTouchListener(null);
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (pressSent) {
                        KeyLongClickListener l = (KeyLongClickListener) longClickListener;
                        l.activity.releaseKeyboard();
                        l.activity.bluetoothHelper.hideCardOnUiThread(l.activity.ledCard);
                    }
                    v.setOnTouchListener(null);
                }
                break;
        }
        // Returning false leaves the event to the view's normal handling.
        return false;
    }
}
