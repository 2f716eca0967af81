/*
 * Touch handler that turns vertical drags into wheel reports, one step each time the finger enters
 * a different zone from MouseFragment.scrollZone. ACTION_DOWN records the starting zone, and each
 * ACTION_MOVE compares the current zone with the last one. ACTION_UP or ACTION_CANCEL resets both
 * fields to -1. Every event, including a null one's caller, gets true except the null case.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollPadTouchListener implements View.OnTouchListener {
    public final MouseFragment pad;
    public float startY;
    /**
     * Zone of the last step sent, or -1 between gestures.
     */
    public int lastZone;
    public ScrollPadTouchListener(MouseFragment fragment) {
        this.pad = fragment;
        this.startY = -1;
        this.lastZone = -1;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (e == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startY = e.getY();
                lastZone = MouseFragment.scrollZone(pad,v.getHeight(), startY);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                int h = v.getHeight();
                // With zero height no zone is computed and no report is sent, but the event is
                // still consumed.
                if (h <= 0) {
                    return true;
                }
                int zone = MouseFragment.scrollZone(pad, h, y);
                if (zone != lastZone) {
                    // Only the sign of the zone change counts, so a jump over several zones still
                    // sends one step. Example: moving from zone 2 to zone 4 gives dir 2 and one
                    // report with -1.
                    int dir = zone - lastZone;
                    if (dir > 0){
                        MouseFragment.sendMouseReport(false, 0f,0f, -1);
                    } else{
                        MouseFragment.sendMouseReport(false, 0f,0f, 1);
                    }
                    lastZone = zone;
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                startY = -1;
                lastZone = -1;
                return true;
            }
        }
        return true;
    }
}
