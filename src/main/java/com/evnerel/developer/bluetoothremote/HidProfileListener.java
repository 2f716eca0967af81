/*
 * Receives the HID device profile proxy and starts app registration with it. On connect it stores
 * the proxy in the shared static, arms a 1250 ms mode 1 RegistrationTimeoutTask and calls
 * registerApp with a HidDeviceCallback. If registerApp fails at once, it swaps that timeout for a
 * 1000 ms mode 0 check. Losing the proxy marks the session disconnected and stops the service.
 */
package com.evnerel.developer.bluetoothremote;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import java.util.concurrent.Executors;

public final class HidProfileListener implements BluetoothProfile.ServiceListener {

    public final BluetoothRemoteService remoteService;

    public HidProfileListener(BluetoothRemoteService remoteService) {
        this.remoteService = remoteService;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HID_DEVICE) {
            BluetoothRemoteService.hidDevice = (BluetoothHidDevice) proxy;
            this.remoteService.lastDetail = "OnServConnected = " + this.remoteService.describeState();
            // new Handler() binds to the calling thread's looper, so both delayed tasks run on the
            // thread that delivered onServiceConnected.
            this.remoteService.registerHandler = new Handler();
            this.remoteService.registerTimeout = new RegistrationTimeoutTask(this.remoteService, 1);
            this.remoteService.registerHandler.postDelayed(this.remoteService.registerTimeout, 1250);
            // The timeout is posted before registerApp, so a registration that never reports back
            // still ends in "Service Not Responding"; HidDeviceCallback's status callback cancels
            // it on any report.
            boolean result = BluetoothRemoteService.hidDevice.registerApp(this.remoteService.sdpSettings, null, null, Executors.newCachedThreadPool(), new HidDeviceCallback(this.remoteService));
            if (!result) {
                this.remoteService.cancelRegisterTimeout();
                if (BluetoothRemoteService.serviceListener != null) {
                    BluetoothRemoteService.serviceListener.sendText("Please Wait...");
                }
                this.remoteService.delayHandler = new Handler();
                this.remoteService.delayedTask = new RegistrationTimeoutTask(this.remoteService, 0);
                this.remoteService.delayHandler.postDelayed(this.remoteService.delayedTask, 1000);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HID_DEVICE) {
            BluetoothRemoteService.connectionStatus = "Disconnected";
            if (BluetoothRemoteService.serviceListener != null) {
                BluetoothRemoteService.serviceListener.sendText(BluetoothRemoteService.connectionStatus);
            }
            this.remoteService.settingsStore.setConnected(false);
            this.remoteService.stopSelf();
        }
    }
}
