/*
 * Editor action handler for the two keyboard text fields, chosen by mode. Mode 0 sends the
 * keyboardEdit text through sendTextAsync on the IME send action and never reports the action as
 * handled. Any other mode calls cancelTextUpdate on the done action. It reports the action handled
 * only when directKeyboardEdit held text, so with an empty field the default done behaviour still
 * runs.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final MainActivity activity;
    public EditorActionListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (mode){
            case 0:
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    MainActivity.sendTextAsync(activity, activity.keyboardEdit.getText().toString());
                }
                return false;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!activity.directKeyboardEdit.getText().toString().isEmpty()) {
                        activity.cancelTextUpdate();
                        handled = true;
                    } else {
                        activity.cancelTextUpdate();
                    }
                }
                return handled;
        }
    }
}
