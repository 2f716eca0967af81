package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import reporting.ErrorReporter;
import tvstandin.ShadowBluetoothHidDevice;

/** The remote's keys, swipe pad, num pad, popup menus and custom buttons, read off the reports the TV got. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class RemoteKeysTest {
    /**
     * Report id 2 with both bytes zero, which follows every report-2 press as its release.
     */
    private static final String RELEASE = "2 00 00";
    private RemoteHost host;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        host = new RemoteHost();
        prefs = new AppPreferences(host.app);
        // Error reports are collected by a shared singleton, so they are cleared before each test.
        ErrorReporter.getInstance().reports.clear();
    }

    private MainActivity connect() {
        // The connect handshake's reports are dropped so that sent() starts empty.
        MainActivity activity = host.connect();
        ShadowBluetoothHidDevice.reports.clear();
        return activity;
    }

    /** The reports the TV got since the last call. */
    private static List<String> sent() {
        List<String> reports = new ArrayList<>(ShadowBluetoothHidDevice.reports);
        ShadowBluetoothHidDevice.reports.clear();
        return reports;
    }

    /** A down/up pair, then time past the 120 ms guard. */
    private void tap(View view) {
        RemoteController.simulateClick(view);
        host.wait(Duration.ofMillis(150));
    }

    private static void touch(View view, int action, float x, float y) {
        // Event times come from the looper-driven uptime clock, so holds measured with host.wait
        // line up with these touches.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void touch(View view, int action) {
        touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static float mark(View button) {
        // Reads the remap mark's alpha; the tests expect 1 where a saved remap applies and 0
        // elsewhere.
        return button.findViewWithTag("reprogCard").getAlpha();
    }

    private static String remaps(StringPair... pairs) {
        // The pairs are stored as JSON under the list key, each holding the report bytes as text
        // and the button's name.
        return new Gson().toJson(List.of(pairs));
    }

    @Test
    public void theDefaultRemoteSendsConsumerAndKeyboardReportsEachReleased() {
        MainActivity activity = connect();
        // With no saved version the label shows V1.
        assertEquals("V1", activity.versionText.getText().toString());
        for (View button : new View[]{activity.volumeUpButton, activity.homeButton, activity.muteButton, activity.powerButton,
                activity.searchButton, activity.optionsButton, activity.playStoreCard, activity.screenshotCard}) {
            tap(button);
        }
        // Report-2 buttons send a code byte and 00, released by the all-zero report. Report-1
        // buttons send 00 and then a code, released by 1 00 00.
        assertEquals(List.of("2 E9 00", RELEASE, "2 23 02", RELEASE, "2 E2 00", RELEASE, "2 30 00", RELEASE,
                "1 00 E7", "1 00 00", "1 00 65", "1 00 00", "1 00 42", "1 00 00", "1 00 46", "1 00 00"), sent());
    }

    @Test
    public void theKeyRemoteSendsKeyboardCodesAndAnUnknownVersionBindsNothing() {
        prefs.editor.putString("remoteVer", "V2 KEY").commit();
        MainActivity activity = connect();
        // Only the part before the space is shown as the version.
        assertEquals("V2", activity.versionText.getText().toString());
        tap(activity.upButton);
        tap(activity.muteButton);
        assertEquals(List.of("1 00 52", "1 00 00", "1 00 7F", "1 00 00"), sent());

        prefs.editor.putString("remoteVer", "V3").commit();
        // After rebinding, the unknown version V3 leaves the buttons unbound, so taps send
        // nothing.
        activity.bindButtons();
        assertEquals("V3", activity.versionText.getText().toString());
        tap(activity.upButton);
        tap(activity.muteButton);
        assertEquals(List.of(), sent());
    }

    @Test
    public void fastClickSendsOnTouchDownHoldsARepeatingKeyAndIgnoresASecondPressWithin120ms() {
        MainActivity activity = connect();
        // Fast click is on by default, so the touch-down alone sends the press and its release at
        // once.
        touch(activity.upButton, MotionEvent.ACTION_DOWN);
        assertEquals(List.of("2 42 00", RELEASE), sent());
        // Holding for 450 ms produces exactly one repeated press, which stays held until the lift.
        host.wait(Duration.ofMillis(450));
        assertEquals(List.of("2 42 00"), sent());
        touch(activity.upButton, MotionEvent.ACTION_UP);
        assertEquals(List.of(RELEASE), sent());

        host.wait(Duration.ofMillis(150));
        RemoteController.simulateClick(activity.okButton);
        // The second click lands at the same instant and is dropped by the 120 ms guard.
        RemoteController.simulateClick(activity.okButton);
        host.wait(Duration.ofMillis(100));
        // At 100 ms the third click is dropped as well.
        RemoteController.simulateClick(activity.okButton);
        assertEquals(List.of("2 41 00", RELEASE), sent());
        host.wait(Duration.ofMillis(20));
        // Now 120 ms after the accepted click and 20 ms after the dropped one, this click goes
        // through, so the guard counts from the accepted press.
        RemoteController.simulateClick(activity.okButton);
        assertEquals(List.of("2 41 00", RELEASE), sent());
    }

    @Test
    public void withFastClickOffKeysSendOnClickAndALongPressHoldsTheKeyUntilTheLift() {
        // Setting fastClicked to false moves sending from the touch-down to the click.
        prefs.editor.putBoolean("fastClicked", false).commit();
        MainActivity activity = connect();
        touch(activity.volumeUpButton, MotionEvent.ACTION_DOWN);
        assertEquals(List.of(), sent());
        touch(activity.volumeUpButton, MotionEvent.ACTION_UP);
        host.settle();
        assertEquals(List.of("2 E9 00", RELEASE), sent());

        // held until the lift, or until the gesture is cancelled (a scrolling parent took it)
        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            host.wait(Duration.ofMillis(150));
            touch(activity.volumeUpButton, MotionEvent.ACTION_DOWN);
            // Waiting past the system long-press timeout sends the press without a release.
            host.wait(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
            assertEquals(List.of("2 E9 00"), sent());
            touch(activity.volumeUpButton, end);
            host.settle();
            assertEquals(List.of(RELEASE), sent());
        }
    }

    @Test
    public void savedRemapsOverrideTheDefaultsShowTheMarkAndDriveTheSwipePad() {
        // A saved pair gives a button its own bytes: Ok sends 05, and Mute's −23 goes out as the
        // signed byte E9.
        prefs.editor.putString("list", remaps(new StringPair("5,0", "Ok"), new StringPair("-23,0", "Mute")))
                .putBoolean("useDPad", true).commit();
        MainActivity activity = connect();
        tap(activity.okButton);
        tap(activity.muteButton);
        tap(activity.powerButton);
        // useDPad shows the swipe pad, whose tap takes Ok's remapped code.
        tap(activity.swipeDPad);
        assertEquals(List.of("2 05 00", RELEASE, "2 E9 00", RELEASE, "2 30 00", RELEASE, "2 05 00", RELEASE), sent());
        assertEquals(1f, mark(activity.muteButton), 0);
        // Power has no saved remap, so its mark stays at 0.
        assertEquals(0f, mark(activity.powerButton), 0);
        assertEquals(1f, activity.findViewById(R.id.reprogCardSwipePadOk).getAlpha(), 0);
    }

    @Test
    public void whileNotConnectedControlsAreDisabledAndAConsumerKeyAsksToConnect() {
        prefs.editor.putBoolean("useDPad", true).commit();
        // host.start() leaves the connect switch off.
        MainActivity activity = host.start();
        assertFalse(activity.volumeUpButton.isEnabled());
        // A disabled button swallows the tap silently, while the swipe pad still reacts by asking
        // to connect.
        tap(activity.volumeUpButton);
        assertNull(ShadowToast.getLatestToast());

        tap(activity.swipeDPad);
        assertEquals("Please Connect Remote", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), sent());
    }

    @Test
    public void theSwipePadSendsArrowsForSwipesOkForATapAndHoldsAnArrowUntilTheLift() {
        prefs.editor.putBoolean("useDPad", true).commit();
        MainActivity activity = connect();
        View pad = activity.swipeDPad;
        assertEquals(View.VISIBLE, activity.swipePadLayout.getVisibility());
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        // A 40 px move up sends 42, the same report as upButton.
        touch(pad, MotionEvent.ACTION_MOVE, 100, 60);
        touch(pad, MotionEvent.ACTION_UP, 100, 60);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        // A 40 px move left sends 44.
        touch(pad, MotionEvent.ACTION_MOVE, 60, 100);
        touch(pad, MotionEvent.ACTION_UP, 60, 100);
        // A tap without movement sends Ok's 41.
        tap(pad);
        assertEquals(List.of("2 42 00", RELEASE, "2 44 00", RELEASE, "2 41 00", RELEASE), sent());

        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 140);
        // A 40 px move down sends a press and a release at once; kept down for 900 ms, it then
        // sends the press again and holds it.
        host.wait(Duration.ofMillis(900));
        assertEquals(List.of("2 43 00", RELEASE, "2 43 00"), sent());
        touch(pad, MotionEvent.ACTION_UP, 100, 140);
        assertEquals(List.of(RELEASE), sent());
    }

    @Test
    public void theToolsAndAppsMenusTapTheirButtons() {
        MainActivity activity = connect();
        activity.toolsPopButton.performClick();
        // Each menu item presses the button it names, and the 150 ms wait keeps the second tools
        // item clear of the press guard.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.tools_menu_setting, 0);
        host.wait(Duration.ofMillis(150));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.tools_menu_search, 0);
        activity.appsPopButton.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.apps_menu_youtube, 0);
        host.settle();
        // The search item sends the same report pair as searchButton does in the default test.
        assertEquals(List.of("2 55 00", RELEASE, "1 00 E7", "1 00 00", "2 57 00", RELEASE), sent());
    }

    @Test
    public void theNumPadSendsDigitsDashDotDeleteAndOkAndBackClosesIt() {
        MainActivity activity = connect();
        RemoteController.simulateClick(activity.numPadButton);
        host.settle();
        NumPadFragment pad = (NumPadFragment) activity.getSupportFragmentManager().findFragmentByTag("NumPadFragment");
        // The keys 1 and 0 send the keyboard codes 1E and 27, dash sends 2D and dot sends 37,
        // while Ok sends the report-2 code 41.
        for (View key : new View[]{pad.key1Card, pad.key0Card, pad.keyDashCard, pad.keyDotCard, pad.keyOkCard}) {
            tap(key);
        }
        assertEquals(List.of("1 00 1E", "1 00 00", "1 00 27", "1 00 00", "1 00 2D", "1 00 00", "1 00 37", "1 00 00",
                "2 41 00", RELEASE), sent());
        touch(pad.keyDelCard, MotionEvent.ACTION_DOWN);
        // Delete repeats while held: one pair on the touch-down and one more after 450 ms.
        host.wait(Duration.ofMillis(450));
        touch(pad.keyDelCard, MotionEvent.ACTION_UP);
        assertEquals(List.of("1 00 2A", "1 00 00", "1 00 2A", "1 00 00"), sent());

        // Back dismisses the pad, so its tag no longer resolves.
        pad.keyBackCard.performClick();
        host.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NumPadFragment"));
    }

    @Test
    public void aCustomSlotSendsItsOwnCodeOrHides() {
        // Slot 1 gets an action with its own code and a short label, and slot 2 gets the None
        // action.
        prefs.setButtonAction(1, "Bright+");
        prefs.setButtonAction(2, "None");
        MainActivity activity = connect();
        tap(activity.customButton1);
        assertEquals(List.of("2 6F 00", RELEASE), sent());
        assertEquals("B+", ((TextView) activity.customButton1.findViewWithTag("customText")).getText().toString());
        // None leaves the slot invisible but still taking its space in the layout.
        assertEquals(View.INVISIBLE, activity.customButton2.getVisibility());
    }

    @Test
    public void aCustomSlotForwardsToItsMappedButtonAndCopiesItsRemapMark() {
        prefs.editor.putString("list", remaps(new StringPair("7,0", "Recent"))).commit();
        prefs.setButtonAction(4, "Play S");
        MainActivity activity = connect();
        // Slot 3 forwards to Recent, so it sends Recent's remapped 07 and copies its mark; slot 4
        // forwards to the Play Store card, which has no remap.
        tap(activity.customButton3); // Recent by default
        tap(activity.customButton4);
        assertEquals(List.of("2 07 00", RELEASE, "1 00 42", "1 00 00"), sent());
        assertEquals(1f, mark(activity.customButton3), 0);
        assertEquals(0f, mark(activity.customButton4), 0);

        prefs.editor.putBoolean("fastClicked", false).commit();
        // Forwarding still works after rebinding with fast click off, where sending happens on the
        // click.
        activity.bindButtons();
        tap(activity.customButton3);
        assertEquals(List.of("2 07 00", RELEASE), sent());
    }

    @Test
    public void aPressFlashesTheLedAndVibratesAsTheSettingsSay() {
        // With vibration off no buzz is recorded, and the LED card stays lit only until the 150 ms
        // wait ends.
        prefs.editor.putBoolean("vibrationClic", false).commit();
        MainActivity activity = connect();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        RemoteController.simulateClick(activity.muteButton);
        assertEquals(1f, activity.ledCard.getAlpha(), 0);
        assertEquals(0, vibrator.getMilliseconds());
        host.wait(Duration.ofMillis(150));
        assertEquals(0f, activity.ledCard.getAlpha(), 0);

        // A stored duration of −6 gives a 34 ms buzz.
        prefs.editor.putBoolean("vibrationClic", true).putInt("vibrationDuration", -6).commit();
        tap(activity.muteButton);
        assertEquals(34, vibrator.getMilliseconds());

        // a held key: the stronger buzz, and the LED stays lit until the lift
        prefs.editor.putInt("vibrationDuration", 10).commit();
        touch(activity.upButton, MotionEvent.ACTION_DOWN);
        // With 10 stored, the touch-down buzzes for 50 ms.
        assertEquals(50, vibrator.getMilliseconds());
        host.wait(Duration.ofMillis(450));
        // The hold's repeat after 450 ms buzzes for 60 ms, and the LED stays lit.
        assertEquals(60, vibrator.getMilliseconds());
        assertEquals(1f, activity.ledCard.getAlpha(), 0);
        touch(activity.upButton, MotionEvent.ACTION_UP);
        host.settle();
        assertEquals(0f, activity.ledCard.getAlpha(), 0);
    }

    @Test
    public void sendKeyboardReportParsesSignedBytesAndSendsWhatParsedBeforeAMalformedPart() {
        MainActivity activity = connect();
        // Signed parts go out as bytes: −30 becomes E2 and −25 becomes E7.
        assertTrue(activity.sendKeyboardReport("-30,-25"));
        // A single part shows the split error yet still sends 05 with a zero second byte.
        assertTrue(activity.sendKeyboardReport("5"));
        host.settle();
        assertEquals("Command Split Error", ShadowToast.getTextOfLatestToast());
        // 128 does not fit in a byte, so the report keeps 01 and leaves 00 after it.
        assertTrue(activity.sendKeyboardReport("1,128"));
        // A malformed first part leaves both bytes zero; every call here still returns true.
        assertTrue(activity.sendKeyboardReport("x,4"));
        assertEquals(List.of("1 E2 E7", "1 05 00", "1 01 00", "1 00 00"), sent());
    }

    @Test
    public void isRemoteReadyChecksSwitchServiceDeviceProxyAndStatusInThatOrder() {
        MainActivity activity = connect();
        // With (true, true) a failed check both shows a toast and files one error report, as
        // assertNotReady expects.
        assertTrue(activity.isRemoteReady(true, true));

        // Conditions are broken from the last check back to the first, so each new message proves
        // that the newly broken check runs before the ones already broken.
        BluetoothRemoteService.connectionStatus = "Connecting...";
        assertNotReady(activity, "Error: Service not Connected, Please Reconnect Remote",
                "Connection Status in Service is not connected it is Connecting... but button clicked");
        BluetoothRemoteService.hidDevice = null;
        assertNotReady(activity, "Error: Bluetooth Hid Device not Found, Please Reconnect Remote",
                "Bluetooth Hid Device in Service is null but button clicked");
        BluetoothRemoteService.connectedDevice = null;
        assertNotReady(activity, "Error: Bluetooth Device not Found, Please Reconnect Remote",
                "Bluetooth Device in Service is null but button clicked");
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of());
        assertNotReady(activity, "Error: Service not Running, Please Reconnect Remote", "Service not Running but button clicked");
        // The listener is removed first so that unchecking the switch does not run it and change
        // the state under test.
        activity.connectSwitch.setOnCheckedChangeListener(null);
        activity.connectSwitch.setChecked(false);
        assertNotReady(activity, "Please Connect Remote", "Switch Off but button clicked");

        int toasts = ShadowToast.shownToastCount();
        // With (false, false) the same failure is silent: no new toast and no error report.
        assertFalse(activity.isRemoteReady(false, false));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(ErrorReporter.getInstance().reports.isEmpty());
    }

    private static void assertNotReady(MainActivity activity, String toast, String report) {
        // Each failing check must file exactly one report whose message names it, and the list
        // must be empty once that report is removed.
        List<Throwable> reports = ErrorReporter.getInstance().reports;
        assertFalse(activity.isRemoteReady(true, true));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(report, reports.remove(reports.size() - 1).getMessage());
        assertTrue(reports.isEmpty());
    }
}
