/*
 * Reacts to two different switches, chosen by mode. Mode 0 treats the target as MainActivity and
 * drives the Bluetooth connection. Turning it on runs a chain of checks and, if all pass, saves
 * the chosen device and starts the remote service. Turning it off stops the service or marks the
 * status disconnected, then closes the number pad and mouse dialogs. Any other mode treats the
 * target as MouseFragment and registers or unregisters its gyroscope listener, storing the result
 * under "gyro". Failed steps flip the switch back, which re-enters this same method with the
 * opposite value.
 */
package com.evnerel.developer.bluetoothremote;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.AppPreferences;
import androidx.core.app.ActivityCompat;
import reporting.ErrorReporter;

public final class MainSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Typed as Object because its class depends on mode: MainActivity for mode 0, MouseFragment
     * otherwise. A mismatched pair fails with ClassCastException on the first callback.
     */
    public final Object target;

    public MainSwitchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                // skipSwitchChange is a one-shot flag. Code that flips the switch itself
                // sets it first, so the re-entrant call does no connect or disconnect work. It is
                // cleared below on every call.
                if (!mainActivity.skipSwitchChange) {
                    if (isChecked) {
                        // The checks run in a fixed order: adapter, permission, enabled, paired
                        // devices, service state. The first failure stops the chain. Each failure
                        // calls setChecked(false) without setting skipSwitchChange, so the nested
                        // call runs the off branch below: it stops a running service or sets
                        // "Disconnected", and stores connected as false.
                        if (mainActivity.mBluetoothAdapter == null) {
                            ErrorReporter.getInstance().report(new Exception("Bluetooth Adapter is null in switch"));
                            mainActivity.connectSwitch.setChecked(false);
                            Toast.makeText(mainActivity, "Error: No Bluetooth found in Device", Toast.LENGTH_LONG).show();
                        } else if (!mainActivity.bluetoothHelper.hasBluetoothPermission()) {
                            mainActivity.connectSwitch.setChecked(false);
                            Toast.makeText(mainActivity, "No Nearby Permission Please Restart App", Toast.LENGTH_LONG).show();
                        } else if (!mainActivity.mBluetoothAdapter.isEnabled()) {
                            mainActivity.connectSwitch.setChecked(false);
                            mainActivity.bluetoothHelper.requestBluetoothEnable(5);
                        } else if (mainActivity.mDevices.size() <= 0) {
                            mainActivity.connectSwitch.setChecked(false);
                            Toast.makeText(mainActivity, "Please Pair Bluetooth device from Settings and select it", Toast.LENGTH_LONG).show();
                        } else if (!mainActivity.bluetoothHelper.isServiceRunning()) {
                            if (!MainActivity.inBackground && !mainActivity.bluetoothHelper.isServiceRunning()) {
                                // The spinner position indexes mDevices directly, so the spinner's
                                // items must be in the same order as mDevices. Example: picking
                                // the second entry gives position 1 and mDevices.get(1).
                                BluetoothDevice bluetoothDevice = mainActivity.mDevices.get(mainActivity.devicesSpinner.getSelectedItemPosition());
                                AppPreferences appPreferences = mainActivity.preferences;
                                String name = bluetoothDevice.getName();
                                int selectedItemPosition = mainActivity.devicesSpinner.getSelectedItemPosition();
                                String address = bluetoothDevice.getAddress();
                                // Position, name and address are committed under "position",
                                // "name" and "adress", and connected is set to true, all before
                                // the service starts. The saved device therefore stays stored even
                                // if startService then throws.
                                SharedPreferences.Editor editor = appPreferences.editor;
                                editor.putInt("position", selectedItemPosition);
                                editor.putString("name", name);
                                editor.putString("adress", address);
                                editor.commit();
                                mainActivity.preferences.setConnected(true);
                                // The device is put on the shared serviceIntent as a Parcelable
                                // extra, with action "startService". The same intent object is
                                // later passed to stopService in the off branch.
                                Intent intent = mainActivity.serviceIntent;
                                intent.setAction("startService");
                                mainActivity.serviceIntent.putExtra("bluetoothDevice", bluetoothDevice);
                                boolean hasNotificationPermission;
                                // Before Android 13 there is no runtime notification permission,
                                // so the check is treated as granted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    hasNotificationPermission = mainActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                                } else {
                                    hasNotificationPermission = true;
                                }
                                if (hasNotificationPermission) {
                                    try {
                                        mainActivity.startService(mainActivity.serviceIntent);
                                    } catch (Exception e) {
                                        Log.e("TAG", "startBluetoothRemoteService: error caught " + e.getMessage());
                                        mainActivity.setControlsEnabled(false);
                                        if (mainActivity.connectSwitch.isChecked()) {
                                            mainActivity.connectSwitch.setChecked(false);
                                        }
                                        ErrorReporter.getInstance().report(new Exception("startServiceError: " + e.getMessage() + "\nCause: " + e.getCause()));
                                    }
                                } else {
                                    // Request code 1. The service is not started on this path, and
                                    // the switch is left checked.
                                    ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                                }
                            } else {
                                // Reached when the app is minimized or the service already runs.
                                // Syncs the switch to the real service state and sets skipSwitchChange
                                // first, so the re-entrant call skips its work.
                                if (mainActivity.bluetoothHelper.isServiceRunning()) {
                                    mainActivity.setControlsEnabled(true);
                                    if (!mainActivity.connectSwitch.isChecked()) {
                                        mainActivity.skipSwitchChange = true;
                                        mainActivity.connectSwitch.setChecked(true);
                                    }
                                } else if (MainActivity.inBackground) {
                                    mainActivity.setControlsEnabled(false);
                                    if (mainActivity.connectSwitch.isChecked()) {
                                        mainActivity.skipSwitchChange = true;
                                        mainActivity.connectSwitch.setChecked(false);
                                    }
                                }
                                mainActivity.reportLogger.logToRemote("Service Start", "Tried to start service in condition isAppMinimized: " + MainActivity.inBackground + ", isServiceRunning: " + mainActivity.bluetoothHelper.isServiceRunning());
                                ErrorReporter.getInstance().report(new Exception("Tried to start service in condition isAppMinimized: " + MainActivity.inBackground + ", isServiceRunning: " + mainActivity.bluetoothHelper.isServiceRunning()));
                            }
                        }
                    } else {
                        // Runs when the user turns the switch off, and for every failed check
                        // above that flips it back.
                        if (mainActivity.bluetoothHelper.isServiceRunning()) {
                            mainActivity.stopService(mainActivity.serviceIntent);
                        } else {
                            TextView textView = mainActivity.statusText;
                            textView.setText("Disconnected");
                        }
                        mainActivity.preferences.setConnected(false);
                    }
                }
                // Cleared after both the normal and the skipped path, so a flag set by one
                // programmatic flip affects exactly one callback.
                mainActivity.skipSwitchChange = false;
                // Whenever the switch ends up off, skipped calls included, the number pad and
                // mouse dialogs are dismissed if visible. Each lookup uses the tag the fragment
                // was shown with.
                if (!isChecked) {
                    FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        try {
                            DialogFragment numPadFragment = (DialogFragment) supportFragmentManager.findFragmentByTag("NumPadFragment");
                            if (numPadFragment != null && numPadFragment.isVisible()) {
                                // dismiss is wrapped on its own, so a failure on the number pad
                                // still lets the mouse dialog be closed.
                                try {
                                    numPadFragment.dismiss();
                                } catch (Exception e2) {
                                    Log.e("TAG", "error closing keypad: " + e2.getMessage());
                                }
                            }
                            DialogFragment mouseFragment = (DialogFragment) supportFragmentManager.findFragmentByTag("MouseFragment");
                            if (mouseFragment != null && mouseFragment.isVisible()) {
                                try {
                                    mouseFragment.dismiss();
                                    return;
                                } catch (Exception e3) {
                                    Log.e("TAG", "error closing keypad: " + e3.getMessage());
                                    return;
                                }
                            }
                            return;
                        } catch (Exception e4) {
                            Log.e("TAG", "Close Fragments Error: " + e4);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                // Reached for every mode other than 0, with the gyroscope switch of MouseFragment
                // as the source.
                if (isChecked) {
                    MouseFragment mouseFragment = (MouseFragment) target;
                    Sensor sensor = mouseFragment.gyroscopeSensor;
                    if (sensor != null) {
                        // The last argument is the sampling period in microseconds: 10000 means 10
                        // ms between events, about 100 per second.
                        mouseFragment.sensorManager.registerListener(mouseFragment.sensorEventListener, sensor, 10000);
                        AppPreferences appPreferences2 = mouseFragment.prefs;
                        SharedPreferences.Editor editor2 = appPreferences2.editor;
                        editor2.putBoolean("gyro", true);
                        editor2.commit();
                        return;
                    }
                    // With no gyroscope, the switch is turned back off, which re-enters this
                    // method with false, unregisters and stores false. The write below repeats
                    // that result.
                    Toast.makeText(mouseFragment.context, "No Gyroscope sensor in Mobile!", Toast.LENGTH_LONG).show();
                    mouseFragment.switchGyroscope.setChecked(false);
                    AppPreferences appPreferences3 = mouseFragment.prefs;
                    SharedPreferences.Editor editor3 = appPreferences3.editor;
                    editor3.putBoolean("gyro", false);
                    editor3.commit();
                    return;
                }
                MouseFragment mouseFragment2 = (MouseFragment) target;
                SensorManager sensorManager = mouseFragment2.sensorManager;
                // sensorManager may be null here, so it is checked before unregistering. The
                // preference is written as false either way.
                if (sensorManager != null) {
                    sensorManager.unregisterListener(mouseFragment2.sensorEventListener);
                }
                AppPreferences appPreferences4 = mouseFragment2.prefs;
                SharedPreferences.Editor editor4 = appPreferences4.editor;
                editor4.putBoolean("gyro", false);
                editor4.commit();
                return;
        }
    }
}
