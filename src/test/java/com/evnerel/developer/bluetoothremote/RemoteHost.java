package com.evnerel.developer.bluetoothremote;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tvstandin.ShadowBluetoothHidDevice;

/**
 * The host's part for the tests and the start run: Bluetooth on with one paired TV and the HID
 * proxy, the app's permissions granted, and what Android does with the services the app starts
 * and stops (run them, list them as running). Static state of the app and the stand-ins is reset.
 */
public final class RemoteHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public final BluetoothDevice tv = adapter.getRemoteDevice("00:11:22:33:44:55");
    /**
     * The HID profile proxy is built through reflection around the shadow adapter; runServices
     * hands this same object to each new service.
     */
    public final BluetoothHidDevice proxy = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
            ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
    /**
     * Null while no service runs; runServices and destroyService keep it in step with the running
     * list.
     */
    public ServiceController<BluetoothRemoteService> service;

    public RemoteHost() {
        // These statics are cleared here so that nothing left by an earlier host is seen by the
        // new activity.
        ShadowBluetoothHidDevice.reset();
        BluetoothRemoteService.hidDevice = null;
        BluetoothRemoteService.connectedDevice = null;
        BluetoothRemoteService.connectionStatus = "Disconnected";
        BluetoothRemoteService.lastError = null;
        MainActivity.inBackground = false;
        MainActivity.showRemoteChangeWarning = true;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(adapter).setEnabled(true);
        shadowOf(tv).setName("Living Room TV");
        shadowOf(adapter).setBondedDevices(Set.of(tv));
    }

    /** Starts the remote screen the way the launcher's intent does. */
    public MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the remote screen and turns the connect switch on. */
    public MainActivity connect() {
        MainActivity activity = start();
        activity.connectSwitch.setChecked(true);
        settle();
        return activity;
    }

    /**
     * Lets started services run, the stack's callbacks (on the app's executor threads) arrive and
     * the main looper drain, until all is quiet (at most 5 s).
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives callbacks on other threads time to post to the main looper
                // before busyness is judged.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean busy = ShadowBluetoothHidDevice.pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()
                    || shadowOf(app).peekNextStartedService() != null;
            quiet = busy ? 0 : quiet + 1;
        }
        // One last pass runs anything that arrived after the final quiet check or was cut off by
        // the deadline.
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles, advances the main looper's clock, then settles again. */
    public void wait(Duration duration) {
        // Settling first runs what is due now, so advancing the clock fires only delayed work;
        // settling afterwards catches what that work started.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /**
     * Drains the start requests and then the stop requests the app made through the shadow
     * application, then honours a stopSelf.
     */
    public void runServices() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                // the stack hands each new service the HID proxy (a service closes it when it stops)
                shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, proxy);
                service = Robolectric.buildService(BluetoothRemoteService.class, started).create();
                // The service is listed as running so that the app's running-service check passes.
                listRunning(true);
            }
            // Every intent is delivered with flags 0 and start id 1.
            service.withIntent(started).startCommand(0, 1);
        }
        // Any stop request ends the single service; once it is null, destroyService ignores
        // further requests.
        while (shadowOf(app).getNextStoppedService() != null) {
            destroyService();
        }
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            destroyService();
        }
    }

    private void destroyService() {
        if (service == null) return;
        // The running list is emptied before onDestroy runs, so code in onDestroy already sees the
        // service as not running.
        listRunning(false);
        service.destroy();
        service = null;
    }

    private void listRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, BluetoothRemoteService.class);
            list.add(info);
        }
        // Replaces the whole list, so at most this one service is ever reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }
}
