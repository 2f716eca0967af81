/*
 * Handles the Assign button (mode 0) and the Remove button (any other mode) of the reprogramming
 * dialog by editing, in place, the assignment list the fragment built in onCreateView. After each
 * edit it rebuilds the assigned-buttons spinner and the count label. It then writes the whole list
 * as JSON under the "list" preference key with a synchronous commit, and finally asks the main
 * activity to rebind its buttons so the change takes effect.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class AssignButtonListener implements View.OnClickListener {

    public final int mode;
    public final ReprogramButtonsFragment fragment;
    /**
     * This is the same list object the fragment loaded from preferences, and both listeners mutate
     * it, so Assign and Remove each see the other's edits.
     */
    public final List assignments;

    public AssignButtonListener(ReprogramButtonsFragment f, ArrayList l, int m) {
        this.mode = m;
        fragment = f;
        this.assignments = l;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // Without the main activity no button names were loaded into the picker, so there
                // is nothing to assign.
                if (fragment.mainActivity == null) {
                    return;
                }
                // The command text holds the stepped counter value, which the stepping code keeps
                // between -128 and 127.
                int iVal = Integer.parseInt(fragment.commandText.getText().toString().trim());
                String selectedButton = fragment.buttonListSpinner.getSelectedItem().toString();

                // Drops every pair whose button field contains the selected name, so a button
                // keeps one assignment. The i-- re-checks the slot the next element shifted into.
                // Matching is by substring, so a selected name also matches longer names that
                // contain it.
                for (int i = 0; i < assignments.size(); i++) {
                    if (((StringPair) assignments.get(i)).second.contains(selectedButton)) {
                        assignments.remove(i--);
                    }
                }
                // The first field is stored as "code,0", so a counter of 40 gives "40,0"; the
                // second field is the button name.
                assignments.add(new StringPair(iVal + "," + 0, selectedButton));
                fragment.refreshSpinner(fragment.buttonSpinner, ReprogramButtonsFragment.formatAssignments(assignments));
                fragment.assignedText.setText(assignments.size() + " Assigned");

                String serializedList = new Gson().toJson(assignments);
                final var editor = fragment.prefs.editor;
                editor.putString("list", serializedList);
                editor.commit();

                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindButtons();
                }
            }
            default -> {
                if (fragment.mainActivity == null) {
                    return;
                }
                String selectedItem = null;
                if (fragment.buttonSpinner.getSelectedItem() != null) {
                    selectedItem = fragment.buttonSpinner.getSelectedItem().toString();
                }
                // Spinner entries look like "Name : 40,0", and an entry without a colon cannot be
                // split back into a button name.
                if (selectedItem == null || selectedItem.length() <= 0 || !selectedItem.contains(":")) {
                    return;
                }
                // For "Up : 40,0" this yields "Up", which is then matched against the stored
                // button names.
                String buttonName = selectedItem.split(":")[0].trim();
                for (int i = 0; i < assignments.size(); i++) {
                    if (((StringPair) assignments.get(i)).second.contains(buttonName)) {
                        assignments.remove(i--);
                    }
                }
                fragment.refreshSpinner(fragment.buttonSpinner, ReprogramButtonsFragment.formatAssignments(assignments));
                fragment.assignedText.setText(assignments.size() + " Assigned");

                String serializedList = new Gson().toJson(assignments);
                final var editor = fragment.prefs.editor;
                editor.putString("list", serializedList);
                editor.commit();

                if (fragment.mainActivity != null) {
                    fragment.mainActivity.bindButtons();
                }
            }
        }
    }
}
