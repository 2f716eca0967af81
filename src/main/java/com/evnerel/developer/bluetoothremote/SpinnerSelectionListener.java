/*
 * Item-selected handler shared by several spinners, with two ways to build it. The custom-button
 * constructor sets fragment, and every selection then goes to onCustomButtonSelected. The other
 * constructor leaves fragment null and dispatches on selectorMode: 0 theme, 1 UI layout, 2 remote
 * version, anything else the device list of MainActivity. The settings modes first compare the
 * pick with the stored value, so a selection matching what is stored causes no write.
 */
package com.evnerel.developer.bluetoothremote;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;

import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * -1 when built for a custom button; only read when fragment is null.
     */
    public final int selectorMode;
    public final Object target;
    /**
     * Custom button slot index; -1 from the settings constructor, where it is never read.
     */
    public final int index;
    public final CustomButtonFragment fragment;

    public SpinnerSelectionListener(int selectorMode, Object target) {
        this.selectorMode = selectorMode;
        this.target = target;
        this.index = -1;
        this.fragment = null;
    }

    public SpinnerSelectionListener(CustomButtonFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
        this.selectorMode = -1;
        this.target = fragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long rowId) {
        if (fragment != null) {
            onCustomButtonSelected(adapterView, position);
            return;
        }
        int mode = this.selectorMode;
        Object target = this.target;
        switch (mode) {
            case 0:
                String themeName = adapterView.getSelectedItem().toString();
                SettingsFragment fragment = (SettingsFragment) target;
                // Writes the theme name under "theme_num" and recreates MainActivity so the new
                // theme applies. With no mainActivity nothing is saved, and re-selecting the
                // stored theme does nothing.
                if (fragment.mainActivity != null && !themeName.equals(fragment.settingsStore.getThemeName())) {
                    AppPreferences appPreferences = fragment.settingsStore;
                    SharedPreferences.Editor editor = appPreferences.editor;
                    editor.putString("theme_num", themeName);
                    editor.commit();
                    fragment.mainActivity.recreate();
                    return;
                }
                return;
            case 1:
                String uiLayout = adapterView.getSelectedItem().toString();
                SettingsFragment fragment2 = (SettingsFragment) target;
                // Same rule as the theme: only a changed layout is saved, only while mainActivity
                // is set, and recreate follows.
                if (fragment2.mainActivity != null && !uiLayout.equals(fragment2.settingsStore.getUiLayout())) {
                    AppPreferences appPreferences2 = fragment2.settingsStore;
                    SharedPreferences.Editor editor2 = appPreferences2.editor;
                    editor2.putString("uiLayout", uiLayout);
                    editor2.commit();
                    fragment2.mainActivity.recreate();
                    return;
                }
                return;
            case 2:
                String remoteVersion = adapterView.getSelectedItem().toString();
                SettingsFragment fragment3 = (SettingsFragment) target;
                // Unlike the theme and layout cases, the version is saved even when mainActivity
                // is null; only bindButtons needs it.
                if (!remoteVersion.equals(fragment3.settingsStore.getRemoteVersion())) {
                    // While the static flag is set, saving moves to the dialog. Okay saves through
                    // RemoteVersionDialogListener mode 0, and the neutral button saves and clears
                    // the flag through mode 1. Cancel goes to DialogChoiceListener with mode 2.
                    // The spinner already shows the new item while the dialog is open.
                    if (MainActivity.showRemoteChangeWarning) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment3.requireContext());
                        builder.setTitle("Change Remote !");
                        builder.setMessage("Changing Remote will change Remote`s compatibility with Smart Tv or Device but Reprogrammed buttons will stay same.");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Okay", new RemoteVersionDialogListener(this, remoteVersion, 0));
                        builder.setNegativeButton("Cancel", new DialogChoiceListener(2, this));
                        builder.setNeutralButton("Okay & Don`t show again", new RemoteVersionDialogListener(this, remoteVersion, 1));
                        builder.create().show();
                        return;
                    }
                    AppPreferences appPreferences3 = fragment3.settingsStore;
                    SharedPreferences.Editor editor3 = appPreferences3.editor;
                    editor3.putString("remoteVer", remoteVersion);
                    editor3.commit();
                    MainActivity mainActivity = fragment3.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.bindButtons();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The device spinner's position indexes mDevices, so both must hold the same
                // order. Example: the saved address is A and the user picks position 2, whose
                // device has address B. The switch is turned off, which runs MainSwitchListener's
                // off path.
                MainActivity mainActivity2 = (MainActivity) target;
                List<BluetoothDevice> list = mainActivity2.mDevices;
                if (list != null && list.size() > 0 && !mainActivity2.mDevices.get(position).getAddress().equals(mainActivity2.preferences.getAddress())) {
                    if (mainActivity2.connectSwitch.isChecked()) {
                        mainActivity2.connectSwitch.setChecked(false);
                    }
                    TextView textView = mainActivity2.statusText;
                    // Only when RemoteController.isServiceError is true for the status view is it
                    // overwritten; otherwise whatever the switch's off path left in statusText
                    // stays.
                    if (RemoteController.isServiceError(textView)) {
                        TextView textView2 = mainActivity2.statusText;
                        textView2.setText("Disconnected");
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Maps the zero-based slot index to the one-based action number and button: 0 to 1, 1 to 2, 2
     * to 3, and any other index to 4. Example: index 2 with the item at position 5 stores that
     * item as action 3 and rebinds customButton3. The adapter items must be Strings, since each is
     * cast. The action is stored even when mainActivity is null; only the rebind is skipped.
     */
    public final void onCustomButtonSelected(AdapterView<?> parent, int position) {
        String selected;
        switch(index){
            case 0:
                selected = (String) parent.getItemAtPosition(position);
                fragment.prefs.setButtonAction(1, selected);
                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindCustomButton(
                            fragment.mainActivity.customButton1, selected
                    );
                }
                break;
            case 1:
                selected = (String) parent.getItemAtPosition(position);
                fragment.prefs.setButtonAction(2, selected);
                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindCustomButton(
                            fragment.mainActivity.customButton2, selected
                    );
                }
                break;
            case 2:
                selected = (String) parent.getItemAtPosition(position);
                fragment.prefs.setButtonAction(3, selected);
                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindCustomButton(
                            fragment.mainActivity.customButton3, selected
                    );
                }
                break;
            default:
                selected = (String) parent.getItemAtPosition(position);
                fragment.prefs.setButtonAction(4, selected);
                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindCustomButton(
                            fragment.mainActivity.customButton4, selected
                    );
                }
                break;
        }
    }

    /**
     * Nothing happens when the selection clears; the last stored value stays.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
