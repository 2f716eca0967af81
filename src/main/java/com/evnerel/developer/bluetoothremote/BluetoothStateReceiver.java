/*
 * Keeps MainActivity in step with the Bluetooth adapter and with pairing changes. It reads the
 * broadcast's action and, for an adapter change, the new state, then calls back into the activity
 * it was built with. Only the fully on and fully off states and bond changes lead to any work.
 * Going off also unchecks the switch and disables the controls before the device list is rebuilt.
 */
package com.evnerel.developer.bluetoothremote;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Bluetooth state and bond receiver of MainActivity.startBluetoothSetup. */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public BluetoothStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A broadcast without the state extra reads as ERROR, which matches neither branch,
            // and so do the turning-on and turning-off states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                // Turning the switch off runs its disconnect path: the service stops and the
                // connected flag is cleared.
                if (activity.connectSwitch.isChecked()) {
                    activity.connectSwitch.setChecked(false);
                }
                activity.setControlsEnabled(false);
                activity.refreshDeviceList();
            } else if (state == BluetoothAdapter.STATE_ON) {
                activity.refreshDeviceList();
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // The list is rebuilt; refreshDeviceList reselects the saved device.
            activity.refreshDeviceList();
        }
    }
}
