/*
 * Click handler for dialog buttons that dismisses the dialog in every mode. With mode 1 it also
 * turns the main connect switch on if it is off.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final StatusUpdater owner;
    public final int mode;

    public DialogDismissListener(StatusUpdater owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                // Turning the switch on runs MainSwitchListener, which starts the connection
                // attempt.
                if (!owner.host.activity.connectSwitch.isChecked()) {
                    owner.host.activity.connectSwitch.setChecked(true);
                    return;
                }
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
