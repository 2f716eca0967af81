/*
 * Dialog for mapping named remote buttons to a numeric key code. onCreateView seeds the counter
 * from the activity's last code, loads the JSON assignment list from preferences, and fills one
 * spinner with the activity's button names and another with the formatted assignments. It then
 * wires the counter, test, assign and remove controls to listener objects that reach back into
 * this fragment's public fields. The assignment list created there is shared by the assign and
 * remove listeners, which persist it after each change. When the view is destroyed the counter is
 * written back to the activity, so the next dialog starts from the same value.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import app.core.AppPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ReprogramButtonsFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Set in onCreateView from getActivity(); several listener paths return early when it is null.
     */
    public MainActivity mainActivity;
    public ImageView decreaseButton;
    public ImageView increaseButton;
    /**
     * The key code shown in commandText; the repeat stepping keeps it between minValue and
     * maxValue.
     */
    public int count;
    public TextView commandText;
    public Spinner buttonListSpinner;
    public Spinner buttonSpinner;
    public Button assignButton;
    public Button removeButton;
    public Button testButton;
    public TextView assignedText;
    public CardView dialogCard;
    public AppPreferences prefs;
    /**
     * Direction flags for the hold-to-repeat loop. A long press sets one and clears the other, and
     * the loop re-posts only while the active flag stays set.
     */
    public boolean increasing;
    public boolean decreasing;
    /**
     * These are the bounds of a signed byte, and the repeat stepping stops at them.
     */
    public final int minValue = -128;
    public final int maxValue = 127;

    public static void scheduleRepeat(ReprogramButtonsFragment fragment) {
        // The handler uses the calling thread's looper. The 10 ms delay allows at most about 100
        // steps per second while a button is held.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new DeferredAction(4, fragment), 10L);
    }

    /**
     * Builds the display strings "name : code,0", so the pair ("40,0", "Up") becomes "Up : 40,0".
     * Because each string starts with the button name, the sort orders entries by button name.
     */
    public static ArrayList formatAssignments(List assignments) {
        ArrayList result = new ArrayList<>();
        for (int i = 0; i < assignments.size(); i++) {
            StringPair pair = (StringPair) assignments.get(i);
            result.add(pair.second + " : " + pair.first);
        }
        Collections.sort(result);
        return result;
    }

    public final void refreshSpinner(Spinner spinner, ArrayList data) {
        // Remembers the selection before the adapter is dropped, so it can be restored on the new
        // data.
        int selectedIndex = spinner.getSelectedItemPosition();
        spinner.setAdapter(null);
        if (data.size() > 0) {
            ArrayAdapter adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_dialog_main_text, data);
            adapter.setDropDownViewResource(R.layout.spinner_dialog_dd);

            spinner.setAdapter(adapter);
            spinner.setEnabled(true);

            // An index still in range is kept. An index one past the new end, as after removing
            // the last entry, moves back by one; index 3 with a new size of 3 selects 2. Larger
            // overshoots and negative indexes leave the adapter's default selection.
            if (selectedIndex < 0 || selectedIndex > adapter.getCount() - 1) {
                if (selectedIndex >= 0 && selectedIndex > adapter.getCount() - 1) {
                    int newIndex = selectedIndex - 1;
                    if (newIndex <= adapter.getCount() - 1) {
                        spinner.setSelection(newIndex);
                    }
                }
            } else {
                spinner.setSelection(selectedIndex);
            }
        } else {
            // An empty list leaves the spinner with no adapter and disabled, so the remove
            // listener sees a null selection and returns.
            spinner.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reprogram_buttons, container, false);

        this.decreaseButton = view.findViewById(R.id.decreaseid);
        this.increaseButton = view.findViewById(R.id.increaseId);
        this.commandText = view.findViewById(R.id.commandTextid);
        this.buttonListSpinner = view.findViewById(R.id.spinnerBtnList);
        this.buttonSpinner = view.findViewById(R.id.spinnerReprogBtn);
        this.assignButton = view.findViewById(R.id.assignId);
        this.removeButton = view.findViewById(R.id.removeId);
        this.testButton = view.findViewById(R.id.testId);
        this.dialogCard = view.findViewById(R.id.dialogledCardViewId);
        this.assignedText = view.findViewById(R.id.assignedTextId);
        // This is null when the fragment is not attached, and the checks below then skip both
        // seeding the counter and filling the button-name list.
        this.mainActivity = (MainActivity) getActivity();

        Context context = requireContext();
        this.prefs = new AppPreferences(context);

        if (this.mainActivity != null) {
            this.count = this.mainActivity.lastKeyCode;
        }
        ArrayList assignments = new ArrayList();
        this.commandText.setText(String.valueOf(this.count));

        // The assign and remove listeners write their JSON under this same key.
        final var storedAssignments = this.prefs.prefs.getString("list", null);

        if (storedAssignments != null && !storedAssignments.isEmpty()) {
            // The type token gives Gson the element type to rebuild; the listeners later cast each
            // element to StringPair.
            Collection deserializedList = new Gson().fromJson(
                    storedAssignments,
                    new ButtonMappingTypeToken().getType());
            assignments.addAll(deserializedList);
        }

        this.assignedText.setText(assignments.size() + " Assigned");

        if (this.mainActivity != null) {
            Context spinnerContext = requireContext();
            ArrayList buttonNames = new ArrayList();
            if (this.mainActivity != null) {
                // Button names are the keys of the activity's button map, sorted so the picker is
                // alphabetical.
                buttonNames.addAll(this.mainActivity.getButtonMap().keySet());
                Collections.sort(buttonNames);
            }

            ArrayAdapter spinnerAdapter = new ArrayAdapter<>(spinnerContext, R.layout.spinner_dialog_main_text, buttonNames);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dialog_dd);
            this.buttonListSpinner.setAdapter(spinnerAdapter);
        }

        refreshSpinner(this.buttonSpinner, formatAssignments(assignments));

        // Short taps go to CounterClickListener and long presses to RepeatLongClickListener; the
        // test button uses CounterClickListener mode 2.
        this.increaseButton.setOnClickListener(new CounterClickListener(this, 0));
        this.decreaseButton.setOnClickListener(new CounterClickListener(this, 1));
        this.increaseButton.setOnLongClickListener(new RepeatLongClickListener(this, 0));
        this.decreaseButton.setOnLongClickListener(new RepeatLongClickListener(this, 1));
        this.testButton.setOnClickListener(new CounterClickListener(this, 2));
        // Both listeners receive the same list instance, so an edit from either one is visible to
        // the other.
        this.assignButton.setOnClickListener(new AssignButtonListener(this, assignments, 0));
        this.removeButton.setOnClickListener(new AssignButtonListener(this, assignments, 1));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.mainActivity != null) {
            // Saves the counter so the next dialog starts where this one left off.
            this.mainActivity.lastKeyCode = this.count;
        }
    }
}
