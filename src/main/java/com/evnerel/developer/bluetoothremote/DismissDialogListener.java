/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
