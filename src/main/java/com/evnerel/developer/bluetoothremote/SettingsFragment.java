/*
 * Builds the settings dialog. It inflates the layout, fills three spinners from fixed option
 * lists, loads the current values from AppPreferences into the switches, radio group and spinners,
 * and shows or hides sections by the chosen layout before attaching listeners. Each control gets a
 * SettingsButtonClickListener, SettingsSwitchListener, VibrationRadioListener or
 * SpinnerSelectionListener carrying this fragment and a mode number. Those listeners and
 * DialogChoiceListener reach the public fields directly, for example remoteVersions, settingsStore
 * and remoteVersionSpinner, so these fields must be set before any control is used.
 */
package com.evnerel.developer.bluetoothremote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Objects;

import app.core.AppPreferences;

public class SettingsFragment extends DialogFragment {

    /**
     * Set from getActivity() in onCreateView; the cast throws if the host is not a MainActivity.
     */
    public MainActivity mainActivity;
    /**
     * Created anew in each onCreateView and shared with the listeners that read and write
     * settings.
     */
    public AppPreferences settingsStore;
    public Spinner themeSpinner;
    public Spinner remoteVersionSpinner;
    public Spinner designSpinner;
    public ConstraintLayout dpadLayout;
    public ConstraintLayout directKeyboardLayout;
    public ConstraintLayout customButtonLayout;
    public ConstraintLayout autoConnectLayout;
    public ConstraintLayout reprogLayout;
    public Button doneButton;
    public Button resetButton;
    public SwitchCompat fastClickSwitch;
    public SwitchCompat vibrateSwitch;
    public SwitchCompat swipePadSwitch;
    public SwitchCompat directKeyboardSwitch;
    public SwitchCompat pcModeSwitch;
    public TextView autoConnectStatus;
    public RadioGroup vibrationGroup;
    /**
     * Spinner items in adapter order, so indexOf of a stored name gives the spinner position to
     * select.
     */
    public ArrayList themeOptions;
    public ArrayList remoteVersions;
    public ArrayList designOptions;
    /**
     * Stored vibrationDuration values that select the Low and High buttons; 0 selects Medium.
     */
    public final int lowVibration = -6;
    public final int highVibration = 10;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        themeSpinner = v.findViewById(R.id.dialodSettingSpionner);
        remoteVersionSpinner = v.findViewById(R.id.remoteVerSpinner);
        designSpinner = v.findViewById(R.id.dialogDesignSpinner);
        reprogLayout = v.findViewById(R.id.reprogLayId);

        doneButton = v.findViewById(R.id.dialogSettingDone);
        fastClickSwitch = v.findViewById(R.id.fastClickSwitchId);
        vibrateSwitch = v.findViewById(R.id.vibrateSwitchId);
        vibrationGroup = v.findViewById(R.id.radioGroup);

        resetButton = v.findViewById(R.id.dialogSettingReset);
        swipePadSwitch = v.findViewById(R.id.swipepadSwitchId);
        directKeyboardSwitch = v.findViewById(R.id.directKeyboardSwitchId);
        pcModeSwitch = v.findViewById(R.id.pcModeSwitchId);
        dpadLayout = v.findViewById(R.id.dpadLayId);
        directKeyboardLayout = v.findViewById(R.id.directKeyboardLay);
        customButtonLayout = v.findViewById(R.id.customBtnLayId);
        autoConnectLayout = v.findViewById(R.id.autoConnectLay);
        autoConnectStatus = v.findViewById(R.id.autoConnectStatusId);

        settingsStore = new AppPreferences(requireContext());
        mainActivity = (MainActivity) getActivity();

        themeOptions = new ArrayList<>();
        themeOptions.add("System");
        themeOptions.add("Black");
        themeOptions.add("Gray Black");
        themeOptions.add("White Blue");
        themeSpinner.setAdapter(null);
        ArrayAdapter themeAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_dialog_main_text, themeOptions);
        themeAdapter.setDropDownViewResource(R.layout.spinner_dialog_dd);
        themeSpinner.setAdapter(themeAdapter);

        remoteVersions = new ArrayList<>();
        // With a single entry, any stored remote version other than "V1 Default" fails the
        // contains check below and the spinner stays at position 0.
        remoteVersions.add("V1 Default");
        remoteVersionSpinner.setAdapter(null);
        ArrayAdapter rvAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_dialog_main_text, remoteVersions);
        rvAdapter.setDropDownViewResource(R.layout.spinner_dialog_dd);
        remoteVersionSpinner.setAdapter(rvAdapter);

        designOptions = new ArrayList<>();
        designOptions.add("Old View");
        designOptions.add("Full View");
        designOptions.add("Compact");
        designSpinner.setAdapter(null);
        ArrayAdapter designAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_dialog_main_text, designOptions);
        designAdapter.setDropDownViewResource(R.layout.spinner_dialog_dd);
        designSpinner.setAdapter(designAdapter);

        autoConnectStatus.setText(settingsStore.getAutoConnect());
        fastClickSwitch.setChecked(settingsStore.isFastClicked());
        // Read straight from prefs with these defaults: vibration on, swipe pad off, direct
        // keyboard on, PC mode off.
        vibrateSwitch.setChecked(settingsStore.prefs.getBoolean("vibrationClic", true));
        swipePadSwitch.setChecked(settingsStore.prefs.getBoolean("useDPad", false));
        directKeyboardSwitch.setChecked(settingsStore.prefs.getBoolean("directKeyboard", true));
        pcModeSwitch.setChecked(settingsStore.prefs.getBoolean("pcMode", false));

        // Custom buttons are only offered in the compact layout
        if (!Objects.equals(settingsStore.getUiLayout(), "Compact"))
            customButtonLayout.setVisibility(View.GONE);
        else
            customButtonLayout.setVisibility(View.VISIBLE);

        // Each radio button follows the vibrate preference, so with vibration off all of them are
        // disabled, though the stored duration is still checked below.
        for (int i = 0; i < vibrationGroup.getChildCount(); i++) {
            View radioButton = vibrationGroup.getChildAt(i);
            radioButton.setEnabled(settingsStore.prefs.getBoolean("vibrationClic", true));
        }

        // A missing key gives 0 and selects Medium; a stored value other than -6, 0 or 10 checks
        // no button.
        int vibrationDuration = settingsStore.prefs.getInt("vibrationDuration", 0);
        if (vibrationDuration == lowVibration) {
            vibrationGroup.check(R.id.vibLow);
        } else if (vibrationDuration == 0) {
            vibrationGroup.check(R.id.vibMed);
        } else if (vibrationDuration == highVibration) {
            vibrationGroup.check(R.id.vibHigh);
        }

        // Each spinner moves only when the stored name is in its list; otherwise it stays on its
        // first item, for example an unknown theme shows "System".
        if (themeOptions.contains(settingsStore.getThemeName()))
            themeSpinner.setSelection(themeOptions.indexOf(settingsStore.getThemeName()));
        if (remoteVersions.contains(settingsStore.getRemoteVersion()))
            remoteVersionSpinner.setSelection(remoteVersions.indexOf(settingsStore.getRemoteVersion()));
        if (designOptions.contains(settingsStore.getUiLayout()))
            designSpinner.setSelection(designOptions.indexOf(settingsStore.getUiLayout()));

        // Reads the spinner rather than the preference, so a missing or unknown layout falls back
        // to "Old View" and hides the D-pad and direct keyboard sections; the else branch shows
        // both again only if either was hidden.
        if (designSpinner.getSelectedItem().toString().equals("Old View")) {
            dpadLayout.setVisibility(View.GONE);
            directKeyboardLayout.setVisibility(View.GONE);
        } else if (dpadLayout.getVisibility() == View.GONE || directKeyboardLayout.getVisibility() == View.GONE) {
            dpadLayout.setVisibility(View.VISIBLE);
            directKeyboardLayout.setVisibility(View.VISIBLE);
        }
        // Mode numbers pair each control with a branch in its listener: buttons use 0 to 4,
        // switches 0 to 4 and spinners 0 to 2.
        doneButton.setOnClickListener(new SettingsButtonClickListener(this, 0));
        resetButton.setOnClickListener(new SettingsButtonClickListener(this, 1));
        reprogLayout.setOnClickListener(new SettingsButtonClickListener(this, 2));
        autoConnectLayout.setOnClickListener(new SettingsButtonClickListener(this, 3));
        customButtonLayout.setOnClickListener(new SettingsButtonClickListener(this, 4));
        // Attached after setChecked, so restoring the saved states above does not reach these
        // listeners.
        directKeyboardSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 1));
        fastClickSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));
        vibrateSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 3));
        swipePadSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 4));
        pcModeSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        vibrationGroup.setOnCheckedChangeListener(new VibrationRadioListener(this));
        // The SpinnerSelectionListener's target is how DialogChoiceListener gets back to this
        // fragment to restore the remote version selection.
        themeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(0, this));
        designSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));
        remoteVersionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));


        // Nothing is saved here; every change goes through the listeners attached above.
        return v;
    }
}
