/*
 * Long-press handler for keyboard keys. It sends a keyboard report with the string 0,42, then
 * installs a LongPressReleaseListener that releases the key on lift only if that report went out.
 * Mode 0 cancels the pending text update first; any other mode clears keyboardEdit instead.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.View;

public final class KeyLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final int mode;
    public KeyLongClickListener(MainActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        switch (mode){
            case 0:
                activity.cancelTextUpdate();
                boolean delete = activity.sendKeyboardReport("0,42");
                if (delete) {
                    activity.bluetoothHelper.vibrate(true);
                    activity.bluetoothHelper.showCardOnUiThread(activity.ledCard);
                    if (activity.directKeyboardEdit.hasFocus()) {
                        activity.showTypedCharacter('\u232B');
                    }
                }
                // Returning true consumes the long press, so no click follows it. The release
                // listener gets action 0 here and 2 below, and both take its keyboard branch.
                v.setOnTouchListener(new LongPressReleaseListener(this, delete, 0));
                return true;
            default:
                if (!activity.keyboardEdit.getText().toString().isEmpty()) {
                    activity.keyboardEdit.setText(null);
                }
                boolean del = activity.sendKeyboardReport("0,42");
                if (del) {
                    activity.bluetoothHelper.vibrate(true);
                    activity.bluetoothHelper.showCardOnUiThread(activity.ledCard);
                }
                v.setOnTouchListener(new LongPressReleaseListener(this,del,2));
                return true;
        }
    }
}
