/*
 * All state is static, so every shadow instance shares one registration. registerApp keeps the
 * callback and executor, connect and disconnect edit the states map and queue callbacks through
 * answer, and sendReport records only devices in that map. Tests call reset between cases and can
 * wait until pending reaches zero.
 */
package tvstandin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's Bluetooth HID stack and the paired TV (a device): a Robolectric shadow
 * of BluetoothHidDevice, enabled with @Config(shadows = ShadowBluetoothHidDevice.class). It answers
 * registerApp through the app's callback on the app's executor, answers connect with connecting
 * then connected, and records every report the app sends as "id BYTES" (e.g. "2 E9 00").
 */
@Implements(BluetoothHidDevice.class)
public class ShadowBluetoothHidDevice {
    /** Every report sent to a connected device, in order. */
    public static final List<String> reports = java.util.Collections.synchronizedList(new ArrayList<>());
    /** registerApp is refused at once. */
    public static boolean refuseRegistration;
    /** registerApp is accepted but never answered. */
    public static boolean silent;
    /** Devices another session of the HID service already holds. */
    public static final List<BluetoothDevice> otherSessions = new ArrayList<>();

    /** Callbacks handed to the app's executor and not yet finished. */
    public static final AtomicInteger pending = new AtomicInteger();

    static BluetoothHidDevice.Callback callback;
    static Executor executor;
    static final Map<BluetoothDevice, Integer> states = new LinkedHashMap<>();

    public static synchronized void reset() {
        reports.clear();
        refuseRegistration = false;
        silent = false;
        otherSessions.clear();
        callback = null;
        executor = null;
        states.clear();
        pending.set(0);
    }

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
                                  BluetoothHidDeviceAppQosSettings outQos, Executor executor, BluetoothHidDevice.Callback callback) {
        if (refuseRegistration) return false;
        synchronized (ShadowBluetoothHidDevice.class) {
            ShadowBluetoothHidDevice.callback = callback;
            ShadowBluetoothHidDevice.executor = executor;
        }
        if (!silent) answer(() -> callback.onAppStatusChanged(null, true));
        return true;
    }

    /** Runs a callback on the app's executor, counted in pending until it ends. */
    static void answer(Runnable call) {
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                call.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    @Implementation
    protected boolean unregisterApp() {
        synchronized (ShadowBluetoothHidDevice.class) {
            callback = null;
        }
        return true;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        BluetoothHidDevice.Callback cb;
        synchronized (ShadowBluetoothHidDevice.class) {
            cb = callback;
            if (cb == null) return false;
            states.put(device, BluetoothProfile.STATE_CONNECTED);
        }
        answer(() -> {
            cb.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTING);
            cb.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTED);
        });
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        BluetoothHidDevice.Callback cb;
        synchronized (ShadowBluetoothHidDevice.class) {
            if (states.remove(device) == null) return false;
            cb = callback;
        }
        if (cb != null) answer(() -> cb.onConnectionStateChanged(device, BluetoothProfile.STATE_DISCONNECTED));
        return true;
    }

    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        synchronized (ShadowBluetoothHidDevice.class) {
            if (device == null || !states.containsKey(device)) return false;
            StringBuilder line = new StringBuilder().append(id);
            for (byte b : data) line.append(String.format(" %02X", b));
            reports.add(line.toString());
        }
        return true;
    }

    @Implementation
    protected List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] wanted) {
        // Devices in otherSessions are listed whatever states are asked for, unlike the platform
        // class, which returns only devices in a wanted state.
        List<BluetoothDevice> matching = new ArrayList<>(otherSessions);
        synchronized (ShadowBluetoothHidDevice.class) {
            for (Map.Entry<BluetoothDevice, Integer> e : states.entrySet()) {
                for (int state : wanted) if (e.getValue() == state) matching.add(e.getKey());
            }
        }
        return matching;
    }

    @Implementation
    protected List<BluetoothDevice> getConnectedDevices() {
        return getDevicesMatchingConnectionStates(new int[]{BluetoothProfile.STATE_CONNECTED});
    }
}
