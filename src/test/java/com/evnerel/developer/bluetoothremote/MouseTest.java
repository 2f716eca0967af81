package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import tvstandin.ShadowBluetoothHidDevice;

/** The mouse dialog: pad, scroll strip, buttons, speed, gyroscope and cards, read from the TV's reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class MouseTest {
    private final List<String> tv = ShadowBluetoothHidDevice.reports;
    private RemoteHost host;
    private MainActivity activity;

    /**
     * Builds a fresh host first, which resets the app's static state, then lets the activity's
     * startup work finish before returning.
     */
    private MainActivity start() {
        host = new RemoteHost();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle();
        return activity;
    }

    /**
     * Clicks the mouse button and returns the dialog's fragment, or null when the remote was not
     * ready and nothing was added. Clearing the reports after settling drops what connecting sent,
     * so each test starts from an empty list.
     */
    private MouseFragment open() {
        activity.startMouseButton.performClick();
        host.settle();
        tv.clear();
        return (MouseFragment) activity.getSupportFragmentManager().findFragmentByTag("MouseFragment");
    }

    private MouseFragment connectAndOpen() {
        // Starts only when no activity exists yet, so a test that set up a sensor and started the
        // activity itself keeps that activity.
        if (activity == null) start();
        activity.connectSwitch.setChecked(true);
        host.settle();
        return open();
    }

    /** One finger; the listener times taps by the wall clock, so the events' own times don't matter. */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void twoFingers(View view, int action, float y) {
        PointerProperties[] props = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
        // Pointer ids 0 and 1 sit 40 px apart, at x 20 and 60, on the same y, so only the shared y
        // can drive the scroll.
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].x = 20 + 40 * i;
            coords[i].y = y;
        }
        // The arguments after the coordinates are zero meta and button state, precision 1 and zero
        // device, edge flags, source and flags; only the pointer count, ids and coordinates matter
        // here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View pad) {
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_UP, 10, 10);
    }

    /** Down, then moves by (4,0) and (4,2) and (-4,-4): the first sets the point, the second ends the tap wait. */
    private static void drag(View pad) {
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 14, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 18, 12);
        touch(pad, MotionEvent.ACTION_MOVE, 14, 8);
        touch(pad, MotionEvent.ACTION_UP, 14, 8);
    }

    @Test
    public void theDialogOpensOnlyWhenTheRemoteIsReady() {
        start();
        // With the switch off, open() yields null and the toast is the only visible result.
        assertNull(open());
        assertEquals("Please Connect Remote", ShadowToast.getTextOfLatestToast());
        activity.connectSwitch.setChecked(true);
        host.settle();
        // The second mouse card opens the same dialog once the remote is connected.
        activity.startMouseCard2.performClick();
        host.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MouseFragment").isVisible());
    }

    @Test
    public void padDragsMoveThePointerBySpeed() {
        View pad = connectAndOpen().mouseLayout;
        drag(pad);
        // (8,2) and (-4,-4) at the default speed 1.5; no click at the end
        assertEquals(List.of("3 00 0C 03 00", "3 00 FA FA 00"), tv);

        // a fast swipe of (100,-100) is 150 at this speed: capped at the report's 127, not wrapped
        tv.clear();
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 14, 10);
        // As in drag(), the move to (14,10) sends nothing and its 4 px are folded into the next
        // report, so the swipe counts from (10,10).
        touch(pad, MotionEvent.ACTION_MOVE, 110, -90);
        touch(pad, MotionEvent.ACTION_UP, 110, -90);
        // 7F is +127 and 81 is −127: an x of +150 and a y of −150 are clamped to the signed byte's
        // symmetric range.
        assertEquals(List.of("3 00 7F 81 00"), tv);
    }

    @Test
    public void aShortTapClicks() {
        tap(connectAndOpen().mouseLayout);
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00"), tv);
    }

    @Test
    public void aTapThenATouchWithin200msDragsWithTheLeftButtonHeld() {
        View pad = connectAndOpen().mouseLayout;
        // The tap's lift opens the 200 ms window in which the drag's down counts as a held left
        // button. Every movement report then carries 01, and the lift sends the release.
        tap(pad);
        drag(pad);
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00", "3 01 0C 03 00", "3 01 FA FA 00", "3 00 00 00 00"), tv);

        // a drag the system cancels lets the held button go too
        tv.clear();
        tap(pad);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 14, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 18, 12);
        touch(pad, MotionEvent.ACTION_CANCEL, 18, 12);
        // Nothing is reported for the cancel's position; the release follows straight after the
        // one movement report.
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00", "3 01 0C 03 00", "3 00 00 00 00"), tv);
    }

    @Test
    public void twoFingersSendOneWheelStepPerZoneChange() {
        View pad = connectAndOpen().mouseLayout;
        assertEquals(240, pad.getHeight());   // zones of 12 px
        touch(pad, MotionEvent.ACTION_DOWN, 20, 200);
        // The first finger goes down alone at y 200, and the pointer-down carries index 1 in the
        // action's pointer-index bits.
        twoFingers(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // A y of 196 stays in zone 16 and 185 stays in zone 15, so those moves send nothing.
        for (float y : new float[]{200, 196, 190, 185, 160, 200}) twoFingers(pad, MotionEvent.ACTION_MOVE, y);
        touch(pad, MotionEvent.ACTION_UP, 20, 200);
        // up from zone 16 to 15, on to 13 (one step), back down to 16
        assertEquals(List.of("3 00 00 00 01", "3 00 00 00 01", "3 00 00 00 FF"), tv);
    }

    @Test
    public void theScrollStripSendsOneWheelStepPerZoneChange() {
        View strip = connectAndOpen().scrollay;
        assertEquals(144, strip.getHeight());   // zones of 7.2 px
        touch(strip, MotionEvent.ACTION_DOWN, 10, 10);
        // A y of 10 and a y of 12 both fall in zone 1. A y of 30 is zone 4 and 100 is zone 13, and
        // each of these sends one FF step however many zones it jumps. A y of 5 is zone 0, which
        // sends one 01 step back.
        for (float y : new float[]{12, 30, 100, 5}) touch(strip, MotionEvent.ACTION_MOVE, 10, y);
        touch(strip, MotionEvent.ACTION_UP, 10, 5);
        assertEquals(List.of("3 00 00 00 FF", "3 00 00 00 FF", "3 00 00 00 01"), tv);
    }

    @Test
    public void clickAreasAndWheelButtons() {
        MouseFragment mouse = connectAndOpen();
        // Left, right and centre send the masks 01, 02 and 04, each followed by a release. The up
        // and down areas send one wheel step each, +1 and −1, with no release.
        for (View v : new View[]{mouse.leftClick, mouse.rightClick, mouse.centerClick, mouse.upClick, mouse.downClick}) v.performClick();
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00", "3 02 00 00 00", "3 00 00 00 00",
                "3 04 00 00 00", "3 00 00 00 00", "3 00 00 00 01", "3 00 00 00 FF"), tv);
    }

    @Test
    public void theSpeedIsStoredAndRestored() {
        MouseFragment mouse = connectAndOpen();
        // Progress 4 is speed 2.5, which is written under mouseSpeed2 as soon as it changes,
        // before the dialog closes.
        mouse.seekBar.setProgress(4);
        assertEquals(2.5f, new AppPreferences(host.app).prefs.getFloat("mouseSpeed2", 0), 0);
        mouse.dismiss();
        host.settle();
        // Reopening must restore both the bar and the label from the stored float.
        mouse = open();
        assertEquals(4, mouse.seekBar.getProgress());
        assertEquals("2.5", mouse.speedText.getText().toString());
        drag(mouse.mouseLayout);
        // At speed 2.5 the (8,2) becomes (20,5), which is 14 05 in hex, and (-4,-4) becomes
        // (-10,-10), which is F6 F6.
        assertEquals(List.of("3 00 14 05 00", "3 00 F6 F6 00"), tv);
    }

    @Test
    public void theGyroscopeMovesThePointerFromTheSensorRates() {
        SensorManager sensors = (SensorManager) start().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is added to the shadow sensor manager before the dialog opens, which is
        // why this test calls start() itself.
        shadow.addSensor(gyroscope);
        MouseFragment mouse = connectAndOpen();
        mouse.seekBar.setProgress(3);   // speed 2.0
        mouse.switchGyroscope.setChecked(true);
        assertTrue(new AppPreferences(host.app).prefs.getBoolean("gyro", false));
        // The rates (0.5, 0, −0.26) at speed 2.0 are scaled by 20. x is 0.26×20 = 5.2, sent as 05,
        // and y is −0.5×20 = −10, sent as F6.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[]{0.5f, 0f, -0.26f}).setTimestamp(1).build());
        // x from -z, y from -x, times speed × 10
        assertEquals(List.of("3 00 05 F6 00"), tv);
        // Unchecking the switch must unregister the listener and store false.
        mouse.switchGyroscope.setChecked(false);
        assertFalse(shadow.hasListener(mouse.sensorEventListener));
        assertFalse(new AppPreferences(host.app).prefs.getBoolean("gyro", true));
    }

    @Test
    public void withoutAGyroscopeTheSwitchSaysSoAndTurnsBackOff() {
        MouseFragment mouse = connectAndOpen();
        // No gyroscope was added here, so the check is refused: the toast appears and the switch
        // turns unchecked again.
        mouse.switchGyroscope.setChecked(true);
        assertEquals("No Gyroscope sensor in Mobile!", ShadowToast.getTextOfLatestToast());
        assertFalse(mouse.switchGyroscope.isChecked());
    }

    @Test
    public void backHomeAndOkCardsSendTheirKeys() {
        MouseFragment mouse = connectAndOpen();
        for (View card : new View[]{mouse.backKeyCard, mouse.homeCard, mouse.okCard}) {
            // Cards need a simulated down/up pair, and the 150 ms wait puts each press past the
            // key guard.
            RemoteController.simulateClick(card);
            host.wait(Duration.ofMillis(150));
        }
        assertEquals(List.of("2 24 02", "2 00 00", "2 23 02", "2 00 00", "2 41 00", "2 00 00"), tv);
    }

    // --- the rules the jobs rest on ---

    @Test
    public void scrollZoneSplitsTheHeightIntoTwentyClampedBands() {
        // With a 1000 px height each band is 50 px, so 275 falls in band 5. Values below 0 clamp
        // to 0, and the bottom edge or beyond clamps to 19. For these inputs a null first argument
        // is accepted.
        assertEquals(5, MouseFragment.scrollZone(null, 1000, 275));
        assertEquals(0, MouseFragment.scrollZone(null, 1000, -30));
        assertEquals(19, MouseFragment.scrollZone(null, 1000, 1000));
        assertEquals(19, MouseFragment.scrollZone(null, 1000, 4000));
    }

    @Test
    public void movesOf3pxOrLessWithin200msStillTap() {
        View pad = connectAndOpen().mouseLayout;
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(pad, MotionEvent.ACTION_MOVE, 10, 10);
        // (13,7) is 3 px off in each axis and (12,12) is 2 px off, so neither move ends the tap,
        // and the lift clicks.
        touch(pad, MotionEvent.ACTION_MOVE, 13, 7);
        touch(pad, MotionEvent.ACTION_MOVE, 12, 12);
        touch(pad, MotionEvent.ACTION_UP, 12, 12);
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00"), tv);
    }

    @Test
    public void aTouchOf200msOrMoreNeitherClicksNorStartsADrag() throws InterruptedException {
        View pad = connectAndOpen().mouseLayout;
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        // This is a real 210 ms sleep, because taps are timed by the wall clock and not by the
        // looper.
        Thread.sleep(210);
        touch(pad, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(tv.isEmpty());
        tap(pad);
        // After sleeping past the window that follows a tap, the next drag moves without the
        // button held.
        Thread.sleep(210);
        drag(pad);
        assertEquals(List.of("3 01 00 00 00", "3 00 00 00 00", "3 00 0C 03 00", "3 00 FA FA 00"), tv);
    }
}
