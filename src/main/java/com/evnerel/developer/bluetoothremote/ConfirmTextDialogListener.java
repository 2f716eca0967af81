/*
 * Dialog button handler that puts a preset string into the main activity's keyboard field and,
 * when the field then holds text, sends that text and gives a short vibration.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;

public final class ConfirmTextDialogListener implements DialogInterface.OnClickListener {
    public final ToolbarClickListener holder;
    public final String text;

    public ConfirmTextDialogListener(ToolbarClickListener holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = holder.activity;
        activity.keyboardEdit.setText("");
        activity.keyboardEdit.setText(text);
        // A null or empty preset leaves the field empty, so nothing is sent or vibrated.
        if (!activity.keyboardEdit.getText().toString().isEmpty()) {
            String str = activity.keyboardEdit.getText().toString();
            MainActivity.sendTextAsync(activity, str);
            activity.bluetoothHelper.vibrate(false);
        }
    }
}
