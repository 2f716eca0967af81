/*
 * Handles the two buttons of the reset-all-settings confirmation. Mode 0 clears every stored
 * preference, stops BluetoothRemoteService and finishes the hosting activity. Any other mode only
 * dismisses the dialog.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.AppPreferences;

public final class ResetSettingsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsButtonClickListener buttonListener;
    public final int mode;

    public ResetSettingsDialogListener(SettingsButtonClickListener settingsButtonClickListener, int mode) {
        this.mode = mode;
        this.buttonListener = settingsButtonClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsButtonClickListener settingsButtonClickListener = this.buttonListener;
        switch (mode) {
            case 0:
                AppPreferences appPreferences = settingsButtonClickListener.dialog.settingsStore;
                SharedPreferences.Editor editor = appPreferences.editor;
                // commit writes synchronously, so the cleared preferences are on disk before the
                // service is stopped and the activity finished.
                editor.clear();
                editor.commit();
                dialogInterface.dismiss();
                SettingsFragment settingsFragment = settingsButtonClickListener.dialog;
                // requireActivity is read before finish, while the fragment is still attached; it
                // throws if the fragment is already detached.
                settingsFragment.requireActivity().stopService(new Intent(settingsFragment.requireActivity(), BluetoothRemoteService.class));
                settingsFragment.requireActivity().finish();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
