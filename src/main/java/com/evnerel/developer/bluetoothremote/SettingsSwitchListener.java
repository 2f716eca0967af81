/*
 * Stores one settings switch per mode and applies its effect. Mode 0 is PC mode, with a delayed
 * follow-up; 1 is direct keyboard, 2 is fast click, 3 is vibration, and any other mode is the
 * D-pad option. Each branch writes its boolean under its own key with a synchronous commit before
 * acting, so anything that reads the preference afterwards sees the new value.
 */
package com.evnerel.developer.bluetoothremote;

import android.os.Handler;
import android.widget.CompoundButton;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final SettingsFragment settings;

    public SettingsSwitchListener(SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (mode) {
            case 0 -> {
                final var editor = settings.settingsStore.editor;
                editor.putBoolean("pcMode", isChecked);
                editor.commit();
                // The follow-up is posted to run 230 ms later on a Handler bound to the current
                // thread's looper, rather than run immediately.
                final Runnable delayedTask = new androidx.activity.PostedAction(9, this);
                new Handler().postDelayed(delayedTask, 230L);
                return;
            }
            case 1 -> {
                final var editor = settings.settingsStore.editor;
                editor.putBoolean("directKeyboard", isChecked);
                editor.commit();
                settings.mainActivity.applyKeyboardMode();
                return;
            }
            case 2 -> {
                final var editor = settings.settingsStore.editor;
                editor.putBoolean("fastClicked", isChecked);
                editor.commit();
                // Buttons are rebound after the commit, the same call the assign and remove
                // listeners make after changing mappings.
                settings.mainActivity.bindButtons();
                return;
            }
            case 3 -> {
                final var editor = settings.settingsStore.editor;
                editor.putBoolean("vibrationClic", isChecked);
                editor.commit();
                // Every child of the vibration group is enabled or disabled to match the switch,
                // so the strength choices are only usable while the switch is on.
                for (int i = 0; i < settings.vibrationGroup.getChildCount(); i++) {
                    settings.vibrationGroup.getChildAt(i).setEnabled(isChecked);
                }
            }
            default -> {
                final var editor = settings.settingsStore.editor;
                editor.putBoolean("useDPad", isChecked);
                editor.commit();
                settings.mainActivity.applyDPadMode();
            }
        }
    }
}
