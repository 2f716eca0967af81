/*
 * Routes clicks from dialog buttons to the fragment it was built with. Mode 1 opens a confirmation
 * dialog whose buttons are handled by DialogChoiceListener, mode 0 closes the custom-button
 * dialog, and other modes close the number pad's dialog.
 */
package com.evnerel.developer.bluetoothremote;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * The mode decides the fragment's expected type. 0 and 1 expect CustomButtonFragment, anything else
 * NumPadFragment. A mismatch throws ClassCastException.
 */
public final class DialogActionClickListener implements
        android.view.View.OnClickListener {

    public final int mode;
    public final DialogFragment fragment;

    public DialogActionClickListener(DialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {

            case 1: {
                AlertDialog.Builder reset = new AlertDialog.Builder(((CustomButtonFragment) this.fragment).requireContext());
                // Not cancelable, so a back press or outside touch cannot close it and only Yes or
                // Cancel ends it.
                reset.setCancelable(false);
                reset.setTitle("Reset Custom Buttons !");
                reset.setMessage("Are you sure you want to reset the custom button settings?");
                // This listener is passed as the argument so DialogChoiceListener mode 0 can read
                // fragment back from it; Cancel's mode 1 only dismisses.
                reset.setPositiveButton("Yes", new DialogChoiceListener(0, this));
                reset.setNegativeButton("Cancel", new DialogChoiceListener(1, this));
                reset.create().show();
                break;
            }

            case 0: {
                ((CustomButtonFragment) this.fragment).dismiss();
                break;
            }

            default: {
                NumPadFragment df = (NumPadFragment) this.fragment;
                // getDialog() is null when the fragment is not currently backed by a dialog, hence
                // the check.
                if (df.getDialog() != null) {
                    df.getDialog().dismiss();
                }
                break;
            }
        }
    }
}
