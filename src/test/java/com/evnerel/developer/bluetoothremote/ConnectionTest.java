/*
 * Drives MainActivity, BluetoothRemoteService and the status path end to end under Robolectric. A
 * shadow HID device stands in for the system service, and its static refuseRegistration, silent
 * and otherSessions settings choose how registration answers. Each test builds its scene through
 * RemoteHost, which supplies the application, the adapter, the paired TV and the running service,
 * and it lets queued work run with settle or moves the clock with wait. Assertions read the views,
 * the stored preferences, the service's statics and the most recent foreground notification and
 * dialog.
 */
package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import tvstandin.ShadowBluetoothHidDevice;

/** Connecting to the paired TV through the switch, the HID service and its status, and the error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class ConnectionTest {
    private RemoteHost host;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        host = new RemoteHost();
        // prefs wraps the same application as the activity, so it reads what the activity writes.
        prefs = new AppPreferences(host.app);
    }

    private static String status(MainActivity activity) {
        return activity.statusText.getText().toString();
    }

    /**
     * Only the most recent dialog is read, so when two dialogs have opened the check sees the
     * second.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void switchOnConnectsToTheSelectedDevice() {
        MainActivity activity = host.start();
        // setChecked runs the switch listener at once, so the service start and the saved
        // selection can be checked before anything settles.
        activity.connectSwitch.setChecked(true);

        Intent started = shadowOf(host.app).peekNextStartedService();
        assertEquals("startService", started.getAction());
        assertEquals(host.tv, started.getParcelableExtra("bluetoothDevice"));
        // Position 0 is the first spinner entry, the only paired device here, and the name,
        // address and connected flag are all stored at switch-on.
        assertEquals(0, prefs.prefs.getInt("position", -1));
        assertEquals("Living Room TV", prefs.prefs.getString("name", null));
        assertEquals(host.tv.getAddress(), prefs.getAddress());
        assertTrue(prefs.prefs.getBoolean("connected", false));

        host.settle();
        assertEquals("Connected", status(activity));
        assertTrue(activity.controlsEnabled);
        assertTrue(activity.muteButton.isEnabled());
        // A null foreground means no overlay covers the remote while it is connected.
        assertNull(activity.innerMainLayout.getForeground());
        assertEquals("Connected", BluetoothRemoteService.connectionStatus);
        Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
        assertEquals("Connected to Living Room TV", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aDeviceConnectingWhileNoTargetIsStoredIsNamedInTheNotification() {
        host.connect();
        BluetoothDevice pc = host.adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(pc).setName("Desk PC");
        // With connectedDevice cleared, the notification takes its name from the device the HID
        // callback reports.
        BluetoothRemoteService.connectedDevice = null;
        BluetoothRemoteService.hidDevice.connect(pc);
        host.settle();
        Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
        assertEquals("Connected to Desk PC", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void statusGoesThroughConnectingToConnected() {
        MainActivity activity = host.start();
        // StatusListener is used directly here, without the service, to feed the texts in order.
        new StatusListener(activity).sendText("Connecting...");
        host.settle();
        assertEquals("Connecting...", status(activity));
        // A "Connecting..." status keeps the controls disabled until "Connected" arrives.
        assertFalse(activity.controlsEnabled);
        new StatusListener(activity).sendText("Connected");
        host.settle();
        assertTrue(activity.controlsEnabled);
    }

    @Test
    public void switchOffDisconnectsAndClosesTheDialogs() {
        MainActivity activity = host.connect();
        // Both dialogs are opened and checked visible first, so their absence afterwards shows
        // that switching off closed them.
        RemoteController.simulateClick(activity.numPadButton);
        activity.startMouseButton.performClick();
        host.settle();
        Fragment numPad = activity.getSupportFragmentManager().findFragmentByTag("NumPadFragment");
        Fragment mouse = activity.getSupportFragmentManager().findFragmentByTag("MouseFragment");
        assertTrue(numPad.isVisible());
        assertTrue(mouse.isVisible());

        activity.connectSwitch.setChecked(false);
        host.settle();

        // Switching off clears the service reference, the static HID proxy and the stored
        // connected flag.
        assertNull(host.service);
        assertFalse(activity.bluetoothHelper.isServiceRunning());
        assertEquals("Disconnected", status(activity));
        assertFalse(activity.controlsEnabled);
        assertFalse(prefs.prefs.getBoolean("connected", true));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NumPadFragment"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MouseFragment"));
        assertNull(BluetoothRemoteService.hidDevice);
    }

    @Test
    public void theTvDisconnectingEndsTheSession() {
        MainActivity activity = host.connect();
        // Here the TV side ends the link, and the switch turns off on its own without a user
        // toggle.
        BluetoothRemoteService.hidDevice.disconnect(host.tv);
        host.settle();
        assertEquals("Disconnected", status(activity));
        assertFalse(activity.connectSwitch.isChecked());
        assertNull(host.service);
    }

    @Test
    public void aRefusedRegistrationWaitsThenAsksToTryAgain() {
        ShadowBluetoothHidDevice.refuseRegistration = true;
        MainActivity activity = host.start();
        activity.connectSwitch.setChecked(true);
        host.settle();
        // Before the refusal is reported the status reads "Please Wait...", and the error replaces
        // it only after the 1000 ms wait.
        assertEquals("Please Wait...", status(activity));

        host.wait(Duration.ofMillis(1000));

        assertEquals("Unable to Register, Try again in few seconds", status(activity));
        assertEquals("Unable to Register, Try again in few seconds", dialogMessage());
        assertFalse(activity.connectSwitch.isChecked());
        assertNull(host.service);
        assertFalse(prefs.prefs.getBoolean("connected", true));
        // With no other session present, the adapter is left on.
        assertTrue(host.adapter.isEnabled());
    }

    @Test
    public void aRefusedRegistrationWithAnotherSessionSaysInUse() {
        ShadowBluetoothHidDevice.refuseRegistration = true;
        // The only change from the previous test is one more session, which switches the message
        // to "Service already in use".
        ShadowBluetoothHidDevice.otherSessions.add(host.adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"));
        MainActivity activity = host.start();
        activity.connectSwitch.setChecked(true);
        host.wait(Duration.ofMillis(1000));

        assertEquals("Unable to Register, Service already in use", status(activity));
        assertFalse(activity.connectSwitch.isChecked());
        assertNull(host.service);
        // the adapter is turned off to free the HID service
        assertFalse(host.adapter.isEnabled());
    }

    @Test
    public void noAnswerWithinTheTimeoutIsNotResponding() {
        ShadowBluetoothHidDevice.silent = true;
        MainActivity activity = host.start();
        activity.connectSwitch.setChecked(true);
        // This is the timeout boundary: after 1249 ms the switch is still on, and one more
        // millisecond, 1250 in all, gives the error.
        host.wait(Duration.ofMillis(1249));
        assertTrue(activity.connectSwitch.isChecked());

        host.wait(Duration.ofMillis(1));

        assertEquals("Service Not Responding", status(activity));
        assertEquals("Service Not Responding", dialogMessage());
        assertFalse(activity.connectSwitch.isChecked());
        assertNull(host.service);
        // Because isServiceError holds for this text, a later plain "Disconnected" leaves it on
        // screen.
        assertTrue(RemoteController.isServiceError(activity.statusText));
    }

    @Test
    public void aTargetThatIsItselfAHidDeviceIsNotSupported() {
        // The TV lists the UUID given here among its services, so the connect is refused with a
        // status that names the TV.
        shadowOf(host.tv).setUuids(new ParcelUuid[]{ParcelUuid.fromString("00001124-0000-1000-8000-00805f9b34fb")});
        MainActivity activity = host.connect();
        assertEquals("Living Room TV is not Supported", status(activity));
        assertFalse(activity.connectSwitch.isChecked());
        assertNull(host.service);
        assertFalse(activity.controlsEnabled);
    }

    @Test
    public void tryAgainInTheErrorDialogConnects() {
        ShadowBluetoothHidDevice.silent = true;
        MainActivity activity = host.start();
        activity.connectSwitch.setChecked(true);
        // A wait of 1250 ms reaches the timeout exactly, and the shadow is made to answer again
        // before Try Again, the positive button, is pressed.
        host.wait(Duration.ofMillis(1250));
        ShadowBluetoothHidDevice.silent = false;

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        assertEquals("Connected", status(activity));
    }

    @Test
    public void withoutThePermissionTheRationaleOrSettingsDialogShows() {
        shadowOf(host.app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity activity = host.start();
        // Request code 2 asks for BLUETOOTH_CONNECT, and no devices are listed until it is
        // granted.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, activity.devicesSpinner.getCount());

        // Without a rationale allowed, a denial points the user to the settings; with one, the
        // shorter ask-again message shows. Both answers come back through request code 2.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow Bluetooth Nearby Devices Permissions from settings as it is required by app to work properly", dialogMessage());

        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT, true);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow Bluetooth Nearby Devices Permission as it is required by app to work properly", dialogMessage());

        // granted after all: setup goes on and lists the TV
        shadowOf(host.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, activity.devicesSpinner.getCount());
    }

    @Test
    public void withBluetoothOffTheEnableRequestAndThenBluetoothRequired() {
        shadowOf(host.adapter).setEnabled(false);
        MainActivity activity = host.start();
        // peek leaves the request queued, so getNextStartedActivityForResult still returns it with
        // request code 4.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bluetooth Required !", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be cancelled, so back or a tap outside it does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());

        // accepted: setup goes on
        shadowOf(host.adapter).setEnabled(true);
        // The adapter is turned on before RESULT_OK is delivered, so setup finds it enabled and
        // lists the TV.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, activity.devicesSpinner.getCount());
    }

    @Test
    public void bluetoothTurnedOffWhileConnectedEndsTheConnection() {
        MainActivity activity = host.connect();
        // The adapter is disabled before the broadcast so that its state agrees with the STATE_OFF
        // extra the receiver reads.
        shadowOf(host.adapter).setEnabled(false);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        host.settle();

        assertFalse(activity.connectSwitch.isChecked());
        assertFalse(activity.controlsEnabled);
        assertNull(host.service);
        assertEquals("Disconnected", status(activity));
        assertFalse(prefs.prefs.getBoolean("connected", true));
    }

    @Test
    public void aBondChangeRefreshesTheListKeepingTheSavedDevice() {
        prefs.editor.putString("adress", host.tv.getAddress()).commit();
        BluetoothDevice first = host.adapter.getRemoteDevice("00:00:00:00:00:01");
        shadowOf(first).setName("Bedroom TV");
        MainActivity activity = host.start();

        // Set.of has no fixed order, so the TV may land at either position; asserting the selected
        // name checks that the saved address picks it.
        shadowOf(host.adapter).setBondedDevices(Set.of(first, host.tv));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        host.settle();

        assertEquals(2, activity.devicesSpinner.getCount());
        assertEquals("Living Room TV", activity.devicesSpinner.getSelectedItem());
    }

    @Test
    public void autoConnectOnStartConnectsOnceAfterTheFirstResume() {
        prefs.editor.putString("adress", host.tv.getAddress()).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // After setup and a settle the switch is still off, because the connect is delayed, and it
        // has happened by 500 ms.
        host.settle();
        assertFalse(activity.connectSwitch.isChecked());
        host.wait(Duration.ofMillis(500));
        assertEquals("Connected", status(activity));

        activity.connectSwitch.setChecked(false);
        host.settle();
        controller.pause().resume();
        // With "On Start", a pause and resume does not connect again, even after 1000 ms.
        host.wait(Duration.ofMillis(1000));
        assertFalse(activity.connectSwitch.isChecked());
    }

    @Test
    public void autoConnectOnResumeConnectsOnEveryResume() {
        prefs.editor.putString("adress", host.tv.getAddress()).putString("autoConnect", "On Resume").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        host.wait(Duration.ofMillis(500));
        assertEquals("Connected", status(activity));

        activity.connectSwitch.setChecked(false);
        host.settle();
        controller.pause().resume();
        host.settle();
        // With "On Resume", the resume does not connect at once either, but within 750 ms it is
        // connected again.
        assertFalse(activity.connectSwitch.isChecked());
        host.wait(Duration.ofMillis(750));
        assertEquals("Connected", status(activity));
    }

    @Test
    public void autoConnectOffAndARestoreDoNotConnect() {
        prefs.editor.putString("adress", host.tv.getAddress()).putString("autoConnect", "Off").commit();
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.wait(Duration.ofMillis(1000));
        assertFalse(off.connectSwitch.isChecked());

        prefs.editor.putString("autoConnect", "On Start").commit();
        // setup with a saved Bundle acts as a restore, and no connect follows even with "On Start"
        // stored.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        host.wait(Duration.ofMillis(1000));
        assertFalse(restored.connectSwitch.isChecked());
        assertNotNull(restored.statusText);
    }
}
