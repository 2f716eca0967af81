/*
 * Routes touch events from several MainActivity views by an action code fixed at construction.
 * Action 0 times a press through the view's tag and pauses ads on a short tap. Action 1 explains,
 * on press, why the device spinner has no entries. Any other code opens the number pad dialog when
 * the remote is ready. Every path returns false, so the event is never consumed here and the
 * view's own click and touch handling still runs.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.bluetooth.RemoteController;
import reporting.ErrorReporter;

public final class ButtonTouchListener  implements View.OnTouchListener {
    /**
     * Picks the branch in onTouch: 0 for tap timing, 1 for the device spinner, anything else for
     * the number pad.
     */
    public final int action;
    public final MainActivity activity;
    public ButtonTouchListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (action){
            case 0:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The tag holds the press time in milliseconds so the ACTION_UP branch can
                        // measure the hold; it replaces any earlier tag on this view.
                        v.setTag(System.currentTimeMillis());
                        return false;
                    case MotionEvent.ACTION_UP:
                        Object object = v.getTag();
                        // The instanceof check skips timing when the tag holds no press time.
                        // Example: down at 10000 ms and up at 10150 ms gives 150, under 200, so
                        // ads are paused; a 250 ms hold does nothing.
                        if (object instanceof Long) {
                            long startTime = (Long) v.getTag();
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration < 200) {
                                if (!activity.adsPaused) {
                                    activity.setAdsPaused(true);
                                }
                            }
                        }
                        return false;
                }
                return false;
            case 1:  // spinnerTouch
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Feedback is given only for an empty device list, and the checks run in
                        // order: no adapter, missing permission, adapter switched off, otherwise
                        // no paired devices.
                        if (activity.mDevices.size() == 0) {
                            if (activity.mBluetoothAdapter == null) {
                                ErrorReporter e = ErrorReporter.getInstance();
                                e.report(new Exception("Bluetooth Adapter is null in spinner"));
                                Toast.makeText(activity, "Error: No Bluetooth found in Device", Toast.LENGTH_LONG).show();
                            } else if (!activity.bluetoothHelper.hasBluetoothPermission()) {
                                activity.connectSwitch.setChecked(false);
                                Toast.makeText(activity, "No Nearby Permission Please Restart App", Toast.LENGTH_LONG).show();
                            } else if (!activity.mBluetoothAdapter.isEnabled()) {
                                // 5 is the request code handed to requestBluetoothEnable.
                                activity.bluetoothHelper.requestBluetoothEnable(5);
                            } else {
                                Toast.makeText(activity, "Please Pair Bluetooth device first from Settings", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        return false;
                }
                return false;
            default:
                // Called with 150 on every event that reaches this branch, before the event type
                // is checked.
                RemoteController.disableTemporarily(v, 150);
                // The dialog opens only on ACTION_DOWN and only when isRemoteReady(true, false)
                // returns true; it is shown through a new transaction tagged NumPadFragment.
                if (event.getAction() == MotionEvent.ACTION_DOWN && activity.isRemoteReady(true, false)) {
                    DialogFragment dialog = new NumPadFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    dialog.show(transaction, "NumPadFragment");
                    return false;
                }
                return false;
        }
    }
}
