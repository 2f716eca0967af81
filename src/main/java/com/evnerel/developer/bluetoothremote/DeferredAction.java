/*
 * Runs one of several delayed or cross-thread jobs chosen by mode, and the type of target depends
 * on that mode. Mode 0 sends a fixed key report for a TextSendTask, 1 shows the toolbar popup
 * menu, 2 shows a split error toast, 3 fades out the dialog card, and any other mode steps the
 * reprogramming counter. That last mode drives hold-to-repeat: each run moves the count by one and
 * re-posts itself through scheduleRepeat until the direction flag is cleared or a bound is
 * reached.
 */
package com.evnerel.developer.bluetoothremote;

import android.widget.TextView;
import android.widget.Toast;

public final class DeferredAction implements Runnable {

    public final int mode;
    public final Object target;

    public DeferredAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0 -> {
                final var t = ((TextSendTask) target);
                // The report carries modifier 0, and the key release is sent only if this report
                // went out successfully.
                if (t.activity.sendKeyboardReport("0,40")) {
                    t.activity.releaseKeyboard();
                }
                return;
            }
            case 1 -> {
                ((ToolbarClickListener) target).activity.popupMenu.show();
                return;
            }
            case 2 -> {
                Toast.makeText((MainActivity) target, "Command Split Error", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3 -> {
                ((CounterClickListener) target).fragment.dialogCard.setAlpha(0f);
            }
            default -> {
                // Steps the value while a button is held and schedules the next step.
                ReprogramButtonsFragment target = (ReprogramButtonsFragment)this.target;
                // Increasing is checked first. If it is set but the count already equals maxValue,
                // control reaches the decreasing check, which is false while increasing is active,
                // so nothing is re-posted and the loop ends.
                if (target.increasing) {
                    int currentCount = target.count;
                    if (currentCount < target.maxValue) {
                        currentCount++;
                        target.count = currentCount;
                        TextView commandTextView = target.commandText;
                        if (commandTextView != null) {
                            commandTextView.setText(String.valueOf(currentCount));
                        }
                        // The next step is re-posted only after a successful step, so the repeat
                        // stops by itself at the bound; holding increase from 125 shows 126, then
                        // 127, and stops.
                        ReprogramButtonsFragment.scheduleRepeat(target);
                        return;
                    }
                }

                if (target.decreasing) {
                    int currentCount = target.count;
                    // Mirrors the increase branch, so nothing is rescheduled once the count
                    // reaches minValue, -128.
                    if (currentCount > target.minValue) {

                        currentCount--;
                        target.count = currentCount;
                        TextView commandTextView = target.commandText;
                        if (commandTextView != null) {
                            commandTextView.setText(String.valueOf(currentCount));
                        }

                        ReprogramButtonsFragment.scheduleRepeat(target);
                    }
                }
                return;
            }
        }
    }
}
