/*
 * Runs after HID app registration has failed or stalled, reports the error to the service and the
 * UI listener, and stops the service. Mode 0 runs 1000 ms after registerApp returned false and
 * uses the HID profile's attached devices to pick the message. Any other mode runs 1250 ms after
 * registerApp was called unless HidDeviceCallback's status callback cancels it first.
 */
package com.evnerel.developer.bluetoothremote;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

/** Reports a failed or stalled HID app registration and stops the service. */
public final class RegistrationTimeoutTask implements Runnable {

    public final int mode;   // 0 = check after registerApp() failed,
    // other = registration did not finish in time ("Service Not Responding")
    public final BluetoothRemoteService service;

    public RegistrationTimeoutTask(BluetoothRemoteService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void run() {
        final BluetoothRemoteService s = this.service;

        switch (this.mode) {

            case 0: {                       // check after a failed registration
                // Acts only if no successful registration was reported in the meantime. appRegistered is
                // set by HidDeviceCallback.onAppStatusChanged.
                if (!s.appRegistered) {
                    // A non-null, non-empty String from getHidAttachedDevices is taken to mean the
                    // HID profile is already in use.
                    BluetoothRemoteService.attachedDeviceNames =
                            s.getHidAttachedDevices();
                    if (BluetoothRemoteService.attachedDeviceNames != null
                            && BluetoothRemoteService.attachedDeviceNames.length() > 0) {
                        BluetoothRemoteService.lastError =
                                "Unable to Register, Service already in use";
                        s.reportError("Unable to Register, Service already in use");
                        // Every device the proxy reports as connecting or connected is
                        // disconnected, and each disconnect result is logged.
                        final BluetoothHidDevice hid = BluetoothRemoteService.hidDevice;
                        if (hid != null) {
                            final List<BluetoothDevice> activeDevices =
                                    hid.getDevicesMatchingConnectionStates(new int[]{
                                            BluetoothProfile.STATE_CONNECTING,
                                            BluetoothProfile.STATE_CONNECTED});

                            if (activeDevices != null) {
                                for (BluetoothDevice dev : activeDevices) {
                                    Log.e("Bluetooth", "onDestroy: disconnecting: " + dev.getName() + ", Status: " + hid.disconnect(dev));

                                }
                            }
                        }

                        if (BluetoothRemoteService.serviceListener != null) {
                            BluetoothRemoteService.serviceListener
                                    .sendTextWithEnter(BluetoothRemoteService.lastError);
                        }
                        // The connected flag is cleared and the service stopped before the adapter
                        // is touched.
                        s.settingsStore.setConnected(false);
                        s.stopSelf();
                        // Before Android S no runtime BLUETOOTH_CONNECT check applies; from S on,
                        // the adapter is turned off only when that permission is granted,
                        // otherwise it is left on.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || s.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            // disable() is called only on an enabled adapter, and it turns
                            // Bluetooth off for the whole device.
                            if (s.bluetoothAdapter != null && s.bluetoothAdapter.isEnabled()) {
                                s.bluetoothAdapter.disable();
                            }
                        }
                    } else {
                        // With a null or empty attached-device string, no device is disconnected
                        // and the adapter stays on; the user is asked to retry.
                        BluetoothRemoteService.lastError =
                                "Unable to Register, Try again in few seconds";
                        s.reportError("Unable to Register, Try again in few seconds");
                        if (BluetoothRemoteService.serviceListener != null) {
                            BluetoothRemoteService.serviceListener
                                    .sendTextWithEnter(BluetoothRemoteService.lastError);
                        }
                        s.settingsStore.setConnected(false);
                        s.stopSelf();
                    }
                    // Dropped only on this path. If appRegistered was already true, both fields still
                    // hold this task.
                    s.delayHandler = null;
                    s.delayedTask = null;
                }
                break;
            }

            default: {                      // registration timeout, "Service Not Responding"
                // Unlike mode 0, this branch leaves the stored connected flag unchanged.
                BluetoothRemoteService.lastError = "Service Not Responding";
                s.reportError("Service Not Responding");
                if (BluetoothRemoteService.serviceListener != null) {
                    BluetoothRemoteService.serviceListener
                            .sendTextWithEnter(BluetoothRemoteService.lastError);
                }
                s.stopSelf();
                // Only the register timeout fields are cleared here; delayHandler and delayedTask
                // are left as they are.
                s.registerHandler = null;
                s.registerTimeout = null;
                break;
            }
        }
    }
}
