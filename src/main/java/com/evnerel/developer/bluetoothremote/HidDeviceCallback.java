/*
 * Receives the Bluetooth HID device profile callbacks for the remote service and turns them into
 * service state, UI text and the stored connection flag. When the app's registration is reported,
 * it checks the chosen target and either connects to it or stops the service. After that, each
 * connection-state change updates the static connectionStatus, the UI listener, the foreground
 * notification and the settings store. State is shared through static fields of
 * BluetoothRemoteService (connectedDevice, hidDevice, serviceListener, lastError,
 * connectionStatus) that HidProfileListener and RegistrationTimeoutTask also use.
 */
package com.evnerel.developer.bluetoothremote;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;
import android.util.Log;

public final class HidDeviceCallback extends BluetoothHidDevice.Callback {
    public final BluetoothRemoteService service;

    public HidDeviceCallback(BluetoothRemoteService service) {

        this.service = service;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onAppStatusChanged(BluetoothDevice device, boolean registered) {
        super.onAppStatusChanged(device, registered);
        // RegistrationTimeoutTask mode 0 does nothing once appRegistered is true. The register
        // timeout is cancelled on every status report, whether registered or not.
        this.service.appRegistered = registered;
        this.service.cancelRegisterTimeout();

        // Connecting needs a registered app, a chosen target and the profile proxy; if
        // registration was dropped or either static is null, nothing more happens.
        if (registered && BluetoothRemoteService.connectedDevice != null && BluetoothRemoteService.hidDevice != null) {
            this.service.cancelDelayedTask();
            MainActivity.hidRegistered = true;

            // A target that advertises HID or HOGP itself is treated as unsupported
            boolean advertisesHid = false;
            BluetoothDevice targetDevice = BluetoothRemoteService.connectedDevice;
            if (targetDevice != null) {
                ParcelUuid hidUuid = ParcelUuid.fromString("00001124-0000-1000-8000-00805f9b34fb");
                ParcelUuid hidServiceUuid = ParcelUuid.fromString("00001812-0000-1000-8000-00805f9b34fb");
                // getUuids returns null on error; then no UUID is checked and the target counts as
                // not advertising HID.
                ParcelUuid[] uuids = targetDevice.getUuids();
                if (uuids != null) {
                    int length = uuids.length;
                    int i = 0;
                    // Stops at the first match.
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        ParcelUuid uuid = uuids[i];
                        if (!hidUuid.equals(uuid) && !hidServiceUuid.equals(uuid)) {
                            i++;
                        } else {
                            advertisesHid = true;
                            break;
                        }
                    }
                }
            }
            // A rejected target ends the session without calling connect: the message reaches the
            // listener with Enter, the connected flag is cleared and the service stops.
            if (advertisesHid) {
                BluetoothRemoteService.lastError = BluetoothRemoteService.connectedDevice.getName() + " is not Supported";
                if (BluetoothRemoteService.serviceListener != null) {
                    BluetoothRemoteService.serviceListener.sendTextWithEnter(BluetoothRemoteService.lastError);
                }
                this.service.settingsStore.setConnected(false);
                this.service.stopSelf();
            } else if (BluetoothRemoteService.hidDevice.connect(BluetoothRemoteService.connectedDevice)) {
                Log.e("Bluetooth", "App connected with Bluetooth device " + BluetoothRemoteService.connectedDevice.getName());

            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int connectionState) {
        super.onConnectionStateChanged(bluetoothDevice, connectionState);
        // Each state pushes text to the UI listener and stores the connected flag. Connecting
        // already counts as connected. The notification names the device the stack reports.
        if (connectionState == BluetoothProfile.STATE_CONNECTING) {
            BluetoothRemoteService.connectionStatus = "Connecting...";
            if (BluetoothRemoteService.serviceListener != null) {
                BluetoothRemoteService.serviceListener.sendText(BluetoothRemoteService.connectionStatus);
            }
            this.service.showForegroundNotification("Connecting to " + bluetoothDevice.getName());
            this.service.settingsStore.setConnected(true);
        } else if (connectionState == BluetoothProfile.STATE_CONNECTED) {
            BluetoothRemoteService.connectionStatus = "Connected";
            if (BluetoothRemoteService.serviceListener != null) {
                BluetoothRemoteService.serviceListener.sendText(BluetoothRemoteService.connectionStatus);
            }
            this.service.showForegroundNotification("Connected to " + bluetoothDevice.getName());
            // Both Connecting and Connected replace the foreground notification text with the
            // device name the stack passed in.
            this.service.settingsStore.setConnected(true);
        } else if (connectionState == BluetoothProfile.STATE_DISCONNECTING) {
            BluetoothRemoteService.connectionStatus = "Disconnecting...";
            if (BluetoothRemoteService.serviceListener != null) {
                BluetoothRemoteService.serviceListener.sendText(BluetoothRemoteService.connectionStatus);
            }
            this.service.showForegroundNotification("Disconnecting to " + bluetoothDevice.getName());
            this.service.settingsStore.setConnected(false);
        } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            BluetoothRemoteService.connectionStatus = "Disconnected";
            if (BluetoothRemoteService.serviceListener != null) {
                BluetoothRemoteService.serviceListener.sendText(BluetoothRemoteService.connectionStatus);
            }
            // Disconnected leaves the notification as it was; it clears the flag and stops the
            // service, ending the session as a rejected target does.
            this.service.settingsStore.setConnected(false);
            this.service.stopSelf();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onVirtualCableUnplug(BluetoothDevice device) {
        super.onVirtualCableUnplug(device);
        // Only logs; connection state is left to onConnectionStateChanged.
        Log.e("Bluetooth", "onVirtualCableUnplug: ");
    }
}
