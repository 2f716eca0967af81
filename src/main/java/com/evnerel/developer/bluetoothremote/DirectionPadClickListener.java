/*
 * Click handler for the mouse pad buttons; the direction code picks what one click sends through
 * the static MouseFragment.sendMouseButtonsReport. Codes 0, 1 and 2 each set one of the three
 * button flags and then send an all-clear report, together a full click. Code 3 sends a single
 * report whose last argument is 1, and any other code sends -1 there, with no movement. Every path
 * vibrates only when the first report was sent and the pad's activity is present.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.View;

public final class DirectionPadClickListener implements View.OnClickListener {
    public final int direction;
    public final MouseFragment pad;
    public DirectionPadClickListener(MouseFragment fragment, int i) {
        this.direction=i;
        this.pad=fragment;

    }
    @Override
    public final void onClick(View v) {
        switch (direction) {
            case 0:
                // The all-clear report goes out only if the press was sent, so a failed press is
                // not followed by a release; the release's own result is ignored.
                if (MouseFragment.sendMouseButtonsReport(true, false,false, 0, 0, 0)) {
                    MouseFragment.sendMouseButtonsReport(false, false,false, 0, 0, 0);
                    if (pad.activity != null && pad.activity.bluetoothHelper != null) {
                        pad.activity.bluetoothHelper.vibrate(false);
                    }
                }
                return;
            case 1:
                if (MouseFragment.sendMouseButtonsReport(false, true,false, 0, 0, 0)) {
                    MouseFragment.sendMouseButtonsReport(false, false,false, 0, 0, 0);
                    if (pad.activity != null && pad.activity.bluetoothHelper != null) {
                        pad.activity.bluetoothHelper.vibrate(false);
                    }
                }
                return;
            case 2:
                if (MouseFragment.sendMouseButtonsReport(false, false,true, 0, 0, 0)) {
                    MouseFragment.sendMouseButtonsReport(false, false,false, 0, 0, 0);
                    if (pad.activity != null && pad.activity.bluetoothHelper != null) {
                        pad.activity.bluetoothHelper.vibrate(false);
                    }
                }
                return;
            case 3:
                // The scroll codes send a single report with no follow-up, since no button flag is
                // set; the last argument is 1 here and -1 in the default branch.
                if (MouseFragment.sendMouseButtonsReport(false, false,false,0, 0, 1)) {
                    if (pad.activity != null) {
                        pad.activity.bluetoothHelper.vibrate(false);
                    }
                }
                return;
            default:
                if (MouseFragment.sendMouseButtonsReport(false, false,false, 0, 0, -1)) {
                    if (pad.activity != null && pad.activity.bluetoothHelper != null) {
                        pad.activity.bluetoothHelper.vibrate(false);
                    }
                }
                return;
        }
    }
}
