package com.evnerel.developer.bluetoothremote;

import android.content.DialogInterface;

import app.core.AppPreferences;

/**
 * Shared dialog button listener. mode == 0 resets the custom buttons to
 * their defaults; mode == 1 just dismisses the dialog; any other mode
 * restores the saved remote version in the settings spinner and dismisses.
 */
public final class DialogChoiceListener implements android.content.DialogInterface.OnClickListener {

    public final int mode;
    /**
     * The type depends on the mode. 0 needs a DialogActionClickListener, values other than 0 and 1
     * need a SpinnerSelectionListener, and 1 ignores it.
     */
    public final Object argument;

    public DialogChoiceListener(int mode, Object argument) {
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {

            // Listed first, but Java matches cases by value, so 0 and 1 still reach their own
            // cases.
            default: {                      // restore the remote version selection
                final SpinnerSelectionListener fl = (SpinnerSelectionListener) this.argument;
                SettingsFragment f = (SettingsFragment) fl.target;
                // Undoes a spinner change by reselecting the stored version. It is skipped when
                // the stored value is not in the list.
                if (f.remoteVersions.contains(f.settingsStore.getRemoteVersion())) {
                    f.remoteVersionSpinner.setSelection(f.remoteVersions.indexOf(f.settingsStore.getRemoteVersion()));
                }
                dialog.dismiss();

                break;
            }

            case 0: {                       // custom-button reset
                final DialogActionClickListener e = (DialogActionClickListener) this.argument;
                AppPreferences appPreferences = ((CustomButtonFragment) e.fragment).prefs;
                // Defaults: slot 3 is "Recent", slots 1, 2 and 4 are "None". restoreSelections()
                // then refreshes the shown choices.
                appPreferences.setButtonAction(1, "None");

                ((CustomButtonFragment) e.fragment).prefs.setButtonAction(2, "None");
                ((CustomButtonFragment) e.fragment).prefs.setButtonAction(3, "Recent");
                ((CustomButtonFragment) e.fragment).prefs.setButtonAction(4, "None");
                ((CustomButtonFragment) e.fragment).restoreSelections();
                break;
            }

            case 1: {                       // just dismiss
                dialog.dismiss();
                break;
            }
        }
    }
}
