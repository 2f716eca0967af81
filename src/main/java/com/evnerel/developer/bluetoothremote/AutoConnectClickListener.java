/*
 * Handles taps on the rows and buttons of AutoConnectFragment, with the mode choosing the action.
 * Modes 0 to 2 only check a radio, which hands the save to AutoConnectCheckListener. Mode 3
 * removes the stored "autoConnect" value and refreshes the radios, and any other mode closes the
 * dialog.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.SharedPreferences;
import android.view.View;

import app.core.AppPreferences;

public final class AutoConnectClickListener implements View.OnClickListener {
    public final AutoConnectFragment fragment;
    public final int mode;

    public AutoConnectClickListener(AutoConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        AutoConnectFragment autoConnectFragment = this.fragment;
        switch (mode) {
            case 0:
                autoConnectFragment.offRadio.setChecked(true);
                return;
            case 1:
                autoConnectFragment.onStartRadio.setChecked(true);
                return;
            case 2:
                autoConnectFragment.onResumeRadio.setChecked(true);
                return;
            // After the key is removed, updateRadioSelection checks whichever radio matches the
            // value getAutoConnect now reports. If it matches none, the radios keep their current
            // state.
            case 3:
                AppPreferences appPreferences = autoConnectFragment.preferences;
                SharedPreferences.Editor editor = appPreferences.editor;
                editor.remove("autoConnect");
                editor.commit();
                autoConnectFragment.updateRadioSelection();
                return;
            default:
                if (autoConnectFragment.getDialog() != null) {
                    autoConnectFragment.getDialog().dismiss();
                    return;
                }
                return;
        }
    }
}
