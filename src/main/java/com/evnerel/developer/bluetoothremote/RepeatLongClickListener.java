/*
 * Starts hold-to-repeat stepping when the increase arrow (mode 0) or the decrease arrow (any other
 * mode) is long-pressed. It installs a ResetFlagTouchListener on the pressed view, sets exactly
 * one direction flag on the fragment and posts the first step. Returning true consumes the long
 * press.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.View;

public final class RepeatLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final ReprogramButtonsFragment fragment;

    public RepeatLongClickListener(ReprogramButtonsFragment fragment, int m) {
        this.mode = m;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0 -> {
                // The touch listener is attached at the moment of the long press and replaces any
                // touch listener the view had before.
                v.setOnTouchListener(new ResetFlagTouchListener(this, 0));
                fragment.decreasing = false;
                fragment.increasing = true;
                ReprogramButtonsFragment.scheduleRepeat(this.fragment);
                return true;
            }
            default -> {
                v.setOnTouchListener(new ResetFlagTouchListener(this, 1));
                fragment.increasing = false;
                fragment.decreasing = true;
                ReprogramButtonsFragment.scheduleRepeat(this.fragment);
                return true;
            }
        }
    }
}
