/*
 * Handles the confirm buttons of the dialog shown before the remote version changes. Both modes
 * commit the chosen value under "remoteVer", rebind the main screen's buttons when a MainActivity
 * is present, and dismiss. Mode 1 also clears the static showRemoteChangeWarning flag, so later
 * changes skip the dialog.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.core.AppPreferences;

public final class RemoteVersionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SpinnerSelectionListener listener;
    /**
     * The version string picked in the spinner when the dialog was built, written unchanged on
     * confirm.
     */
    public final String value;

    public RemoteVersionDialogListener(SpinnerSelectionListener spinnerSelectionListener, String value, int mode) {
        this.mode = mode;
        this.listener = spinnerSelectionListener;
        this.value = value;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        String value = this.value;
        SpinnerSelectionListener spinnerSelectionListener = this.listener;
        switch (mode) {
            case 0:
                // listener.target must be the SettingsFragment that built this dialog; the cast
                // fails for a listener created with any other target.
                AppPreferences appPreferences = ((SettingsFragment) spinnerSelectionListener.target).settingsStore;
                SharedPreferences.Editor editor = appPreferences.editor;
                editor.putString("remoteVer", value);
                editor.commit();
                MainActivity mainActivity = ((SettingsFragment) spinnerSelectionListener.target).mainActivity;
                if (mainActivity != null) {
                    mainActivity.bindButtons();
                }
                dialogInterface.dismiss();
                return;
            default:
                // The flag is static and is only changed in memory here, so it applies to every
                // later spinner change in this process.
                MainActivity.showRemoteChangeWarning = false;
                AppPreferences appPreferences2 = ((SettingsFragment) spinnerSelectionListener.target).settingsStore;
                SharedPreferences.Editor editor2 = appPreferences2.editor;
                editor2.putString("remoteVer", value);
                editor2.commit();
                MainActivity mainActivity2 = ((SettingsFragment) spinnerSelectionListener.target).mainActivity;
                if (mainActivity2 != null) {
                    mainActivity2.bindButtons();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
