/*
 * Runnable that performs one deferred UI step on MainActivity, chosen by the action code. The
 * steps are: show a fixed symbol character, check the connect switch when a device is connected,
 * clear the direct keyboard field, fade out and reset the caption, or empty the direct keyboard
 * field when it holds text. The connect-switch step and the field-emptying step catch any
 * exception and log it instead of throwing.
 */
package com.evnerel.developer.bluetoothremote;

import android.util.Log;
import android.view.View;

import app.core.ViewActionRunnable;

public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public DeferredActionRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch(action){
            case 0:
                activity.showTypedCharacter('\u232B');
                return;
            case 1:
                try {
                    if (activity.isDeviceConnected()) {
                        activity.connectSwitch.setChecked(true);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "Error enabling SwitchWithDelay: " + e);
                }
                return;
            case 2:
                activity.directKeyboardEdit.getText().clear();
                return;
            case 3:
                // The text buffer and the captionShown flag are reset at once; only the visual
                // fade takes the 400 ms.
                activity.showTextBuffer.setLength(0);
                activity.captionShown = false;
                View textLayout = activity.showTextLayout;
                // fade the caption layout out before running its end action
                textLayout.animate().alpha(0.0F).setDuration(400).withEndAction(new ViewActionRunnable(textLayout, 4)).start();
                return;
            default:
                try {
                    // Checks null, attachment to a window and non-empty text before setText, so an
                    // empty or detached field is left untouched.
                    if (!(activity.directKeyboardEdit == null) && activity.directKeyboardEdit.isAttachedToWindow() && !activity.directKeyboardEdit.getText().toString().isEmpty()) {
                        activity.directKeyboardEdit.setText("");
                    }
                } catch (Exception e) {
                    Log.e("TAG", "Error while resetting directEditText: " + e);
                }
                return;
        }
    }
}
