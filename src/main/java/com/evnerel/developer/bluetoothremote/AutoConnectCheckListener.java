/*
 * Persists the auto-connect choice when one of the three radio buttons in AutoConnectFragment
 * becomes checked. The mode set at construction picks the radio: 0 for off, 1 for on start, and
 * anything else for on resume. On a check, it unchecks the other two radios and commits the
 * matching string under "autoConnect". An uncheck does nothing, so the callbacks raised by those
 * setChecked(false) calls return at once without writing.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.core.AppPreferences;

public final class AutoConnectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AutoConnectFragment fragment;
    public final int mode;

    public AutoConnectCheckListener(AutoConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int mode = this.mode;
        AutoConnectFragment autoConnectFragment = this.fragment;
        switch (mode) {
            case 0:
                // The two setChecked(false) calls come first, so only this radio is checked by the
                // time the value is stored. commit writes synchronously, before the method
                // returns.
                if (isChecked) {
                    autoConnectFragment.onResumeRadio.setChecked(false);
                    autoConnectFragment.onStartRadio.setChecked(false);
                    AppPreferences appPreferences = autoConnectFragment.preferences;
                    SharedPreferences.Editor editor = appPreferences.editor;
                    editor.putString("autoConnect", "Off");
                    editor.commit();
                    return;
                }
                return;
            case 1:
                if (isChecked) {
                    autoConnectFragment.offRadio.setChecked(false);
                    autoConnectFragment.onResumeRadio.setChecked(false);
                    AppPreferences appPreferences2 = autoConnectFragment.preferences;
                    SharedPreferences.Editor editor2 = appPreferences2.editor;
                    editor2.putString("autoConnect", "On Start");
                    editor2.commit();
                    return;
                }
                return;
            default:
                if (isChecked) {
                    autoConnectFragment.offRadio.setChecked(false);
                    autoConnectFragment.onStartRadio.setChecked(false);
                    AppPreferences appPreferences3 = autoConnectFragment.preferences;
                    SharedPreferences.Editor editor3 = appPreferences3.editor;
                    editor3.putString("autoConnect", "On Resume");
                    editor3.commit();
                    return;
                }
                return;
        }
    }
}
