/*
 * Click handler for the buttons of SettingsFragment, chosen by mode. Mode 0 closes settings, and
 * mode 1 asks for confirmation before a full reset. Modes 2, 3 and any higher value open the
 * reprogram, auto-connect or custom-buttons dialog, then close settings. The reset dialog hands
 * this listener to ResetSettingsDialogListener, which reaches the fragment through the dialog
 * field.
 */
package com.evnerel.developer.bluetoothremote;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public final class SettingsButtonClickListener implements View.OnClickListener {
    /**
     * The SettingsFragment being served; ResetSettingsDialogListener reads settingsStore through
     * it.
     */
    public final SettingsFragment dialog;
    public final int mode;

    public SettingsButtonClickListener(SettingsFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.dialog;
        switch (mode) {
            case 0:
                settingsFragment.dismiss();
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.requireContext());
                // Not cancelable, so the dialog closes only through Yes or Cancel. Yes uses mode 0
                // of ResetSettingsDialogListener and Cancel uses mode 1.
                builder.setCancelable(false);
                builder.setTitle("Reset All Settings!");
                builder.setMessage("Are you sure? This will reset all settings, including reprogrammed and custom buttons, and close the app. You can relaunch it afterward.");
                builder.setPositiveButton("Yes", new ResetSettingsDialogListener(this, 0));
                builder.setNegativeButton("Cancel", new ResetSettingsDialogListener(this, 1));
                builder.create().show();
                return;
            case 2:
                // isAdded guards requireActivity, which throws when the fragment is detached;
                // settings are dismissed in both cases. The new dialog is shown on the activity's
                // fragment manager, not this fragment's, so dismissing settings does not take it
                // down.
                if (settingsFragment.isAdded()) {
                    ReprogramButtonsFragment reprogramButtonsFragment = new ReprogramButtonsFragment();
                    FragmentManager supportFragmentManager = settingsFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    reprogramButtonsFragment.show(transaction, "ReprogramButtonsFragment");
                }
                settingsFragment.dismiss();
                return;
            case 3:
                if (settingsFragment.isAdded()) {
                    AutoConnectFragment autoConnectFragment = new AutoConnectFragment();
                    FragmentManager supportFragmentManager2 = settingsFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                    autoConnectFragment.show(transaction2, "AutoConnectFragment");
                }
                settingsFragment.dismiss();
                return;
            default:
                if (settingsFragment.isAdded()) {
                    CustomButtonFragment customButtonsDialog = new CustomButtonFragment();
                    FragmentManager supportFragmentManager3 = settingsFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction3 = supportFragmentManager3.beginTransaction();
                    // The tag is "CustomButtonsFragment", and any lookup by tag must use that
                    // exact string.
                    customButtonsDialog.show(transaction3, "CustomButtonsFragment");
                }
                settingsFragment.dismiss();
                return;
        }
    }
}
