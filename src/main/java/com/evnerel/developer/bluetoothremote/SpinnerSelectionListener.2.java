package com.evnerel.developer.bluetoothremote;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for one of the four custom-button spinners. Index 0, 1 and 2 map to button slots 1, 2
 * and 3, and any other index goes to slot 4.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int index;
    public final CustomButtonFragment fragment;
    public SpinnerSelectionListener(CustomButtonFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner also reports its first selection once it is laid out, so this runs for each
        // spinner when the dialog opens and writes back the restored value.
        String selected;
        switch(index){
            case 0:
                // The chosen label is saved before the button is rebound, so the saved choice
                // changes even when no MainActivity is attached.
                selected = (String) parent.getItemAtPosition(position);
                fragment.prefs.setButtonAction(1, selected);
                // mainActivity is null when the fragment's host is not a MainActivity. In that
                // case only the stored action changes.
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
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
