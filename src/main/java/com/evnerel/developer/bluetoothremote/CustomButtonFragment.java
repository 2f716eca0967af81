/*
 * Dialog that lets the user choose which named action each of four custom buttons runs.
 * onCreateView inflates the layout and uses the stored useDPad flag to show one of the two pad
 * layouts. It fills all four spinners with one list: "None" first, then the keys of the activity's
 * ordered button map. restoreSelections then moves each spinner to the action stored for its
 * button. The done and reset buttons and the spinners report back through
 * DialogActionClickListener and SpinnerSelectionListener, each built with this fragment and an
 * index.
 */
package com.evnerel.developer.bluetoothremote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.core.AppPreferences;

import java.util.ArrayList;

public class CustomButtonFragment extends DialogFragment {
    public Spinner button1Spinner, button2Spinner,button3Spinner,button4Spinner;
    public Button doneButton, resetButton;
    public AppPreferences prefs;
    public ConstraintLayout dPadLayout,swipePadLayout;
    /**
     * Choices shared by all four adapters; once filled, index 0 is "None", and stored action names
     * are turned into spinner positions with indexOf.
     */
    public ArrayList<String> deviceNames;
    /**
     * Null when getActivity returns null; in that case the spinners stay empty and no selection is
     * restored.
     */
    public MainActivity mainActivity;
    public CustomButtonFragment() {}
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_button, container, false);
        deviceNames = new ArrayList<>();
        button1Spinner = view.findViewById(R.id.button1Spinner);
        button2Spinner = view.findViewById(R.id.button2Spinner);
        button3Spinner = view.findViewById(R.id.button3Spinner);
        button4Spinner = view.findViewById(R.id.button4Spinner);
        doneButton = view.findViewById(R.id.dialogSettingDone);
        resetButton = view.findViewById(R.id.dialogSettingReset);
        dPadLayout = view.findViewById(R.id.dPadLayoutId);
        swipePadLayout = view.findViewById(R.id.swipePadLayout);
        mainActivity = (MainActivity) getActivity();
        prefs = new AppPreferences(requireContext());
        if (prefs.prefs.getBoolean("useDPad", false)) {
            dPadLayout.setVisibility(View.GONE);
            swipePadLayout.setVisibility(View.VISIBLE);
        } else {
            swipePadLayout.setVisibility(View.GONE);
            dPadLayout.setVisibility(View.VISIBLE);
        }
        // Without the host activity there are no button names, so the adapters, the "None" entry
        // and restoreSelections are skipped, while the listeners below are still attached.
        if (mainActivity != null) {
            deviceNames.addAll(mainActivity.getOrderedButtonMap().keySet());
            // Inserted after addAll so "None" comes first, ahead of the map's keys in their
            // iteration order. Example: keys Play and Mute give None, Play, Mute.
            deviceNames.add(0, "None");
            // Each spinner gets its own adapter over the same deviceNames list object.
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(requireContext(), R.layout.spinner_dialog_main_text, deviceNames);
            adapter1.setDropDownViewResource(R.layout.spinner_dialog_dd);
            button1Spinner.setAdapter(adapter1);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(requireContext(), R.layout.spinner_dialog_main_text, deviceNames);
            adapter2.setDropDownViewResource(R.layout.spinner_dialog_dd);
            button2Spinner.setAdapter(adapter2);
            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(requireContext(), R.layout.spinner_dialog_main_text, deviceNames);
            adapter3.setDropDownViewResource(R.layout.spinner_dialog_dd);
            button3Spinner.setAdapter(adapter3);
            ArrayAdapter<String> adapter4 = new ArrayAdapter<>(requireContext(), R.layout.spinner_dialog_main_text, deviceNames);
            adapter4.setDropDownViewResource(R.layout.spinner_dialog_dd);
            button4Spinner.setAdapter(adapter4);
            // Runs after all four adapters are set, because setSelection positions refer to
            // adapter entries.
            restoreSelections();
        }
        // The shared click listener tells the buttons apart by index: 0 for done, 1 for reset.
        doneButton.setOnClickListener(new DialogActionClickListener(this, 0));
        resetButton.setOnClickListener(new DialogActionClickListener(this, 1));
        // The spinners pass indexes 0 to 3, while restoreSelections reads stored actions with
        // button numbers 1 to 4.
        button1Spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        button2Spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        button3Spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        button4Spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
        return view;
    }
    /**
     * Reads the stored action name for buttons 1 to 4 and selects that name's position in
     * deviceNames. It depends on deviceNames and the spinner adapters having been filled in
     * onCreateView.
     */
    public final void restoreSelections() {
        String action1 = prefs.getButtonAction(1);
        button1Spinner.setSelection(deviceNames.indexOf(action1));
        String action2 = prefs.getButtonAction(2);
        button2Spinner.setSelection(deviceNames.indexOf(action2));
        String action3 = prefs.getButtonAction(3);
        button3Spinner.setSelection(deviceNames.indexOf(action3));
        String action4 = prefs.getButtonAction(4);
        button4Spinner.setSelection(deviceNames.indexOf(action4));
    }
}
