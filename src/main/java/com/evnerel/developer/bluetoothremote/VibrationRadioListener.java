/*
 * Saves the chosen vibration strength under "vibrationDuration" whenever the low, medium or high
 * radio button is checked. Low and high store values held by the settings fragment, while medium
 * stores 0. A checked id that matches none of the three writes nothing.
 */
package com.evnerel.developer.bluetoothremote;

import android.widget.RadioGroup;

public final class VibrationRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final SettingsFragment settings;

    public VibrationRadioListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.vibLow) {
            final var editor = settings.settingsStore.editor;
            editor.putInt("vibrationDuration", settings.lowVibration);
            editor.commit();
        } else if (checkedId == R.id.vibMed) {
            final var editor = settings.settingsStore.editor;
            editor.putInt("vibrationDuration", 0);
            editor.commit();
        } else if (checkedId == R.id.vibHigh) {
            final var editor = settings.settingsStore.editor;
            editor.putInt("vibrationDuration", settings.highVibration);
            editor.commit();
        }
    }
}
