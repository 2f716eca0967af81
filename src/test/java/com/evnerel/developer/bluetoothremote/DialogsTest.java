/*
 * Drives MainActivity under Robolectric and checks how its settings dialog, and the auto-connect,
 * custom-button and reprogramming dialogs opened from it, write AppPreferences and reshape the
 * main screen. Each test gets a fresh RemoteHost and preferences in setUp. It then starts the
 * activity with start() or connect(), reaches dialogs through the popup menu with settings() and
 * open(), and finds them again by fragment tag. Almost every interaction is followed by
 * host.settle() or a timed idle before any assertion. After a theme, layout or PC-mode change the
 * activity is fetched again from controller.get(), because the old instance has been replaced.
 * Stored values are read straight from prefs.prefs, and sent keys from the static report list on
 * ShadowBluetoothHidDevice.
 */
package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bluetooth.RemoteController;
import app.core.AppPreferences;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tvstandin.ShadowBluetoothHidDevice;

/** The settings, auto-connect, custom-button and reprogramming dialogs as the main screen opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class DialogsTest {
    /**
     * Rebuilt for every test; its app is the context the preferences use, and its service field
     * shows whether the remote service is still running.
     */
    private RemoteHost host;
    private AppPreferences prefs;
    /**
     * Set by start(); tests compare controller.get() with an earlier instance to tell whether the
     * activity was recreated.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The host is built first because the preferences are created on its application context.
        host = new RemoteHost();
        prefs = new AppPreferences(host.app);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume; the settle that follows
        // lets work posted during start finish before any view is read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        return controller.get();
    }

    private MainActivity connect() {
        MainActivity activity = start();
        // Tests that need sent reports or enabled controls start here, since the switch is what
        // connects the remote.
        activity.connectSwitch.setChecked(true);
        host.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(MainActivity activity, String tag) {
        // Returns null when no fragment holds the tag, which tests use to prove a dialog closed.
        // The cast is unchecked, so a wrong T fails only where the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Main menu, then Settings. */
    private SettingsFragment settings(MainActivity activity) {
        // The popup is opened by a click and given 50 ms; the Settings item is then fired straight
        // on its Menu rather than by touching the popup.
        activity.popupMenuButton.performClick();
        host.wait(Duration.ofMillis(50));
        activity.popupMenu.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        host.settle();
        // The tag has no "s" and must match the one the activity uses exactly, or this returns
        // null.
        return dialog(activity, "SettingFragment");
    }

    /** A row of the settings dialog that opens another dialog. */
    private <T extends Fragment> T open(MainActivity activity, View row, String tag) {
        // The opened dialog can replace its parent: after the auto-connect row is clicked, the
        // settings dialog is gone.
        row.performClick();
        host.settle();
        return dialog(activity, tag);
    }

    private void pick(Spinner spinner, String item) {
        // Every item is compared and each match is selected, so with duplicate items the last one
        // wins; with no match the selection stays and nothing is stored.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        // Spinner selection listeners run from the message queue, so without the settle the
        // preferences would not yet show the pick.
        host.settle();
    }

    private void alertButton(int which) {
        // Always targets the newest alert, so the click must come before any other alert opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.settle();
    }

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static void lift(View view) {
        // Sent after performLongClick to end a held plus or minus repeat, as a finger lifting
        // would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward by exactly this much and runs what falls due, so
        // repeat steps and delays can be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String label(View card) {
        // Reads the text tagged customText inside a custom button card; the tests expect the first
        // letter of the chosen action, such as R for Red.
        return ((TextView) card.findViewWithTag("customText")).getText().toString();
    }

    private List<String> customActions() {
        // Slots are numbered 1 to 4, matching button1Spinner to button4Spinner.
        return List.of(prefs.getButtonAction(1), prefs.getButtonAction(2), prefs.getButtonAction(3), prefs.getButtonAction(4));
    }

    private static int background(MainActivity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, data holds the final color value, which tests compare with a
        // color resource to check which theme was applied.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    // Settings

    @Test
    public void settingsShowTheStoredValuesAndOpeningChangesNothing() {
        // Every setting gets a non-default value before start, so the dialog must read each one
        // rather than show defaults.
        prefs.editor.putString("theme_num", "Black").putString("uiLayout", "Full View").putString("autoConnect", "Off")
                .putBoolean("fastClicked", false).putBoolean("vibrationClic", false).putInt("vibrationDuration", 10)
                .putBoolean("useDPad", true).putBoolean("directKeyboard", false).putBoolean("pcMode", true).commit();
        MainActivity activity = start();
        // Snapshot taken before the dialog opens, to prove later that opening it wrote nothing.
        Map<String, ?> stored = prefs.prefs.getAll();

        SettingsFragment settings = settings(activity);

        assertEquals("Black", settings.themeSpinner.getSelectedItem());
        assertEquals("Full View", settings.designSpinner.getSelectedItem());
        assertEquals("Off", settings.autoConnectStatus.getText().toString());
        assertFalse(settings.fastClickSwitch.isChecked());
        assertFalse(settings.vibrateSwitch.isChecked());
        assertTrue(settings.swipePadSwitch.isChecked());
        assertFalse(settings.directKeyboardSwitch.isChecked());
        assertTrue(settings.pcModeSwitch.isChecked());
        // A stored duration of 10 selects vibHigh, and with vibration off the strength buttons are
        // disabled.
        assertEquals(R.id.vibHigh, settings.vibrationGroup.getCheckedRadioButtonId());
        assertFalse(settings.vibrationGroup.getChildAt(0).isEnabled());
        assertEquals(View.GONE, settings.customButtonLayout.getVisibility());
        // Half a second later nothing has been rewritten, the activity is the same and no warning
        // alert is open, so the spinners' initial selections store nothing.
        host.wait(Duration.ofMillis(500));
        assertEquals(stored, prefs.prefs.getAll());
        assertSame(activity, controller.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        settings.doneButton.performClick();
        host.settle();
        // Done removes the fragment, so the lookup by tag gives null.
        assertNull(dialog(activity, "SettingFragment"));
    }

    @Test
    public void themeAndLayoutAreStoredAndRecreateTheActivityIntoThem() {
        MainActivity activity = start();
        // Choosing a theme stores it and recreates the activity, so the old instance no longer
        // reflects the screen.
        pick(settings(activity).themeSpinner, "Gray Black");
        assertEquals("Gray Black", prefs.getThemeName());
        MainActivity grayBlack = controller.get();
        assertNotSame(activity, grayBlack);
        // Gray Black sets dark_gray as colorBackground.
        assertEquals(grayBlack.getColor(R.color.dark_gray), background(grayBlack));

        // the settings dialog comes back with the activity
        SettingsFragment settings = dialog(grayBlack, "SettingFragment");
        // A layout pick in the restored dialog stores the layout and recreates the activity a
        // second time.
        pick(settings.designSpinner, "Old View");
        assertEquals("Old View", prefs.getUiLayout());
        MainActivity old = controller.get();
        assertNotSame(grayBlack, old);
        // Old View inflates neither the swipe pad nor the direct keyboard, so those fields stay
        // null, while the theme chosen earlier still applies.
        assertNull(old.swipePadLayout);
        assertNull(old.directKeyboardEdit);
        assertEquals(old.getColor(R.color.dark_gray), background(old));
    }

    @Test
    public void aRemoteVersionChangeWaitsForTheWarningThenIsStoredAndRebinds() {
        // the list offers "V1 Default" alone, so a version stored outside it is the one change
        prefs.editor.putString("remoteVer", "V2 KEY").commit();
        MainActivity activity = start();
        // The label shows V2 for a stored "V2 KEY".
        assertEquals("V2", activity.versionText.getText().toString());

        // The spinner cannot show "V2 KEY" and falls back to "V1 Default", which counts as a
        // change and raises the warning; Negative leaves the stored version as it was.
        settings(activity);
        assertEquals("Change Remote !", alertTitle());
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("V2 KEY", prefs.getRemoteVersion());

        settings(activity);
        // Positive stores the fallback and rebinds, so the label becomes V1, and the warning stays
        // on for later changes.
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("V1 Default", prefs.getRemoteVersion());
        assertEquals("V1", activity.versionText.getText().toString());
        assertTrue(MainActivity.showRemoteChangeWarning);

        prefs.editor.putString("remoteVer", "V2 KEY").commit();
        settings(activity);
        // Neutral also applies the change, and it switches the static showRemoteChangeWarning off;
        // being static, the flag outlives this activity.
        alertButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("V1 Default", prefs.getRemoteVersion());
        assertFalse(MainActivity.showRemoteChangeWarning);

        // without the warning the change is stored at once
        prefs.editor.putString("remoteVer", "V2 KEY").commit();
        // reset clears the newest-alert record, so a null afterwards means no alert opened on this
        // opening.
        activity.bindButtons();
        ShadowAlertDialog.reset();
        settings(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("V1 Default", prefs.getRemoteVersion());
        assertEquals("V1", activity.versionText.getText().toString());
    }

    @Test
    public void fastClickOffStoresAndRebindsTheKeysToClicks() {
        MainActivity activity = connect();
        // With fast click on, a plain click sends no report.
        activity.muteButton.performClick();
        assertTrue(ShadowBluetoothHidDevice.reports.isEmpty());

        settings(activity).fastClickSwitch.setChecked(false);

        assertFalse(prefs.isFastClicked());
        // After the switch, one click sends the two reports shown.
        activity.muteButton.performClick();
        assertEquals(List.of("2 E2 00", "2 00 00"), ShadowBluetoothHidDevice.reports);
    }

    @Test
    public void vibrationSwitchEnablesTheStrengthsWhichStoreTheirDurations() {
        MainActivity activity = connect();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        SettingsFragment settings = settings(activity);
        // The three strength buttons store -6, 0 and 10, in that order.
        settings.vibrationGroup.getChildAt(0).performClick();
        assertEquals(-6, prefs.prefs.getInt("vibrationDuration", 1));
        settings.vibrationGroup.getChildAt(1).performClick();
        assertEquals(0, prefs.prefs.getInt("vibrationDuration", 1));
        settings.vibrationGroup.getChildAt(2).performClick();
        assertEquals(10, prefs.prefs.getInt("vibrationDuration", 1));
        // With 10 stored, a simulated click vibrates for 50 ms.
        RemoteController.simulateClick(activity.muteButton);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        settings.vibrateSwitch.setChecked(false);
        assertFalse(prefs.prefs.getBoolean("vibrationClic", true));
        assertFalse(settings.vibrationGroup.getChildAt(2).isEnabled());
        // Cancel and a 200 ms wait clear the earlier vibration, so isVibrating shows only what the
        // click made with vibration off.
        vibrator.cancel();
        host.wait(Duration.ofMillis(200));
        RemoteController.simulateClick(activity.muteButton);
        assertFalse(shadowOf(vibrator).isVibrating());
        settings.vibrateSwitch.setChecked(true);
        assertTrue(prefs.prefs.getBoolean("vibrationClic", false));
        assertTrue(settings.vibrationGroup.getChildAt(2).isEnabled());
    }

    @Test
    public void swipePadAndDirectKeyboardSwitchesSwapTheMainScreensViews() {
        MainActivity activity = start();
        SettingsFragment settings = settings(activity);
        settings.swipePadSwitch.setChecked(true);
        settings.directKeyboardSwitch.setChecked(false);

        assertTrue(prefs.prefs.getBoolean("useDPad", false));
        assertFalse(prefs.prefs.getBoolean("directKeyboard", true));
        // The swipe pad takes the D-pad's place, and with direct keyboard off the ordinary
        // keyboard layout shows.
        assertEquals(View.VISIBLE, activity.swipePadLayout.getVisibility());
        assertEquals(View.GONE, activity.dPadLayout.getVisibility());
        assertEquals(View.GONE, activity.directKeyboardLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.keyboardLayout.getVisibility());
    }

    @Test
    public void pcModeIsStoredAndRecreatesTheActivity230msLater() {
        MainActivity activity = start();
        SettingsFragment settings = settings(activity);
        // without the switch's thumb animation no frames move the clock on
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        // Time is measured just before the switch, so the delays below are counted from the
        // change.
        long switched = SystemClock.uptimeMillis();
        settings.pcModeSwitch.setChecked(true);
        assertTrue(prefs.prefs.getBoolean("pcMode", false));
        // Idling up to 229 ms after the switch leaves the same activity; 1 ms more reaches 230 and
        // the recreate runs.
        idle(switched + 229 - SystemClock.uptimeMillis());
        assertSame(activity, controller.get());
        idle(1);
        assertNotSame(activity, controller.get());
    }

    @Test
    public void resetAllSettingsAsksThenClearsStopsTheServiceAndCloses() {
        MainActivity activity = connect();
        // A non-default theme gives the reset something to clear.
        prefs.editor.putString("theme_num", "Black").commit();
        SettingsFragment settings = settings(activity);
        settings.resetButton.performClick();
        assertEquals("Reset All Settings!", alertTitle());
        // Negative keeps the theme and the activity open.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Black", prefs.getThemeName());
        assertFalse(activity.isFinishing());

        settings.resetButton.performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // the switch going off as the service stops stores connected=false again
        assertEquals(Map.of("connected", false), prefs.prefs.getAll());
        // A confirmed reset stops the service and finishes the activity.
        assertNull(host.service);
        assertTrue(activity.isFinishing());
    }

    // Auto-connect

    @Test
    public void autoConnectRadiosStayExclusiveStoreTheChoiceAndReopenOnIt() {
        // The Black theme is stored so the text colors can be checked under it.
        prefs.editor.putString("theme_num", "Black").commit();
        MainActivity activity = start();
        SettingsFragment settings = settings(activity);
        AutoConnectFragment auto = open(activity, settings.autoConnectLayout, "AutoConnectFragment");
        // Opening auto-connect closes the settings dialog.
        assertNull(dialog(activity, "SettingFragment"));
        // With nothing stored, On Start is selected, the same choice reset returns to below.
        assertTrue(auto.onStartRadio.isChecked());
        assertEquals(activity.getColor(R.color.white), auto.offText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray), auto.onResumeDescText.getCurrentTextColor());

        // Clicking a whole row selects its radio, stores the choice and unchecks the others.
        auto.offLayout.performClick();
        assertEquals("Off", prefs.getAutoConnect());
        assertTrue(auto.offRadio.isChecked());
        assertFalse(auto.onStartRadio.isChecked());
        auto.onResumeRadio.performClick();
        assertEquals("On Resume", prefs.getAutoConnect());

        auto.doneButton.performClick();
        host.settle();
        assertNull(dialog(activity, "AutoConnectFragment"));
        prefs.editor.putString("theme_num", "Gray Black").commit();
        settings = settings(activity);
        // The settings row and the reopened dialog both read the stored On Resume.
        assertEquals("On Resume", settings.autoConnectStatus.getText().toString());
        auto = open(activity, settings.autoConnectLayout, "AutoConnectFragment");
        assertTrue(auto.onResumeRadio.isChecked());
        assertFalse(auto.offRadio.isChecked());
        assertEquals(activity.getColor(R.color.black), auto.onResumeDescText.getCurrentTextColor());

        // Reset stores On Start again and moves the checked radio to it.
        auto.resetButton.performClick();
        assertEquals("On Start", prefs.getAutoConnect());
        assertTrue(auto.onStartRadio.isChecked());
        assertFalse(auto.onResumeRadio.isChecked());
    }

    // Custom buttons

    @Test
    public void customButtonChoicesAreStoredRebindTheMainScreenAndReset() {
        MainActivity activity = connect();
        // Slot 1 starts as None and its card is invisible, while slot 3 starts as Recent.
        assertEquals(View.INVISIBLE, activity.customButton1.getVisibility());
        SettingsFragment settings = settings(activity);
        // The custom button row is shown in this layout, unlike in Full View.
        assertEquals(View.VISIBLE, settings.customButtonLayout.getVisibility());
        CustomButtonFragment custom = open(activity, settings.customButtonLayout, "CustomButtonsFragment");
        // Each spinner lists None followed by every entry of getOrderedButtonMap.
        assertEquals(1 + activity.getOrderedButtonMap().size(), custom.button1Spinner.getCount());
        assertEquals("None", custom.button1Spinner.getItemAtPosition(0));
        assertEquals("None", custom.button1Spinner.getSelectedItem());
        assertEquals("Recent", custom.button3Spinner.getSelectedItem());

        pick(custom.button1Spinner, "Red");
        pick(custom.button2Spinner, "Tv");
        pick(custom.button3Spinner, "Caption");
        pick(custom.button4Spinner, "Input");
        // Each pick is stored in its own slot, and the cards are relabeled at once.
        assertEquals(List.of("Red", "Tv", "Caption", "Input"), customActions());
        assertEquals("R", label(activity.customButton1));
        assertEquals("C", label(activity.customButton3));
        // A click on card 1 sends the reports bound to Red.
        RemoteController.simulateClick(activity.customButton1);
        host.settle();
        assertEquals(List.of("2 69 00", "2 00 00"), ShadowBluetoothHidDevice.reports);

        // Reset asks first; Positive restores None, None, Recent, None, updates the spinners and
        // hides card 1 again.
        custom.resetButton.performClick();
        assertEquals("Reset Custom Buttons !", alertTitle());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("None", "None", "Recent", "None"), customActions());
        assertEquals("None", custom.button1Spinner.getSelectedItem());
        assertEquals(View.INVISIBLE, activity.customButton1.getVisibility());
    }

    // Reprogramming

    private ReprogramButtonsFragment reprogram(MainActivity activity) {
        return open(activity, settings(activity).reprogLayout, "ReprogramButtonsFragment");
    }

    private static String command(ReprogramButtonsFragment reprogram) {
        return reprogram.commandText.getText().toString();
    }

    @Test
    public void plusAndMinusStopAtTheEndsAndAHeldButtonRepeatsUntilLifted() {
        MainActivity activity = start();
        ReprogramButtonsFragment reprogram = reprogram(activity);
        // The value starts at -128; minus at the bottom stays there and shows a toast, while plus
        // steps by 1.
        assertEquals("-128", command(reprogram));
        reprogram.decreaseButton.performClick();
        assertEquals("-128", command(reprogram));
        assertEquals("Min Reached", ShadowToast.getTextOfLatestToast());
        reprogram.increaseButton.performClick();
        assertEquals("-127", command(reprogram));

        // a step every 10 ms while held
        reprogram.increaseButton.performLongClick();
        // 100 ms held is 10 steps, taking -127 to -117.
        idle(100);
        assertEquals("-117", command(reprogram));
        // After the lift, a further 100 ms adds nothing.
        lift(reprogram.increaseButton);
        idle(100);
        assertEquals("-117", command(reprogram));

        // 3000 ms would be 300 steps, but the value stops at 127, and a further plus click only
        // shows a toast.
        reprogram.increaseButton.performLongClick();
        idle(3000);
        assertEquals("127", command(reprogram));
        lift(reprogram.increaseButton);
        reprogram.increaseButton.performClick();
        assertEquals("127", command(reprogram));
        assertEquals("Max Reached", ShadowToast.getTextOfLatestToast());

        // 50 ms of held minus is 5 steps, 127 to 122.
        reprogram.decreaseButton.performLongClick();
        idle(50);
        lift(reprogram.decreaseButton);
        assertEquals("122", command(reprogram));
        // a hold whose gesture is cancelled stops as a lift does
        idle(100);
        // Another 5 steps reach 117; the cancel then ends the repeat, so the extra 100 ms adds
        // nothing.
        reprogram.decreaseButton.performLongClick();
        idle(50);
        reprogram.decreaseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        idle(100);
        assertEquals("117", command(reprogram));

        // Without a connection, Test shows a toast instead of sending.
        reprogram.testButton.performClick();
        assertEquals("Please Connect Remote", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testSendsTheValueAsAConsumerReportAndFlashesTheLed() {
        MainActivity activity = connect();
        ReprogramButtonsFragment reprogram = reprogram(activity);
        // 20 steps from -128 reach -108.
        for (int i = 0; i < 20; i++) reprogram.increaseButton.performClick();
        assertEquals("-108", command(reprogram));

        reprogram.testButton.performClick();
        // Test sends -108 as the two reports shown.
        assertEquals(List.of("2 94 00", "2 00 00"), ShadowBluetoothHidDevice.reports);
        // The dialog card is fully opaque right after the send and back to 0 after 90 ms.
        assertEquals(1f, reprogram.dialogCard.getAlpha(), 0f);
        idle(90);
        assertEquals(0f, reprogram.dialogCard.getAlpha(), 0f);
    }

    @Test
    public void assignStoresOneValuePerButtonListsThemAndRebindsRemoveDeletes() {
        // Fast click is off so that performClick on Mute sends reports.
        prefs.editor.putBoolean("fastClicked", false).commit();
        MainActivity activity = connect();
        ReprogramButtonsFragment reprogram = reprogram(activity);
        assertEquals("0 Assigned", reprogram.assignedText.getText().toString());

        // Mute is assigned -128, then -127 replaces it, so each button keeps one value; Back then
        // gets -127 too.
        pick(reprogram.buttonListSpinner, "Mute");
        reprogram.assignButton.performClick();
        reprogram.increaseButton.performClick();
        reprogram.assignButton.performClick();
        pick(reprogram.buttonListSpinner, "Back");
        reprogram.assignButton.performClick();
        host.settle();

        // Back, assigned last, is listed first; each entry shows the name, the value and a
        // trailing 0.
        assertEquals("2 Assigned", reprogram.assignedText.getText().toString());
        assertEquals("Back : -127,0", reprogram.buttonSpinner.getItemAtPosition(0));
        assertEquals("Mute : -127,0", reprogram.buttonSpinner.getItemAtPosition(1));
        // The reprogrammed Mute sends its stored value and shows its reprogCard.
        activity.muteButton.performClick();
        assertEquals(List.of("2 81 00", "2 00 00"), ShadowBluetoothHidDevice.reports);
        assertEquals(1f, activity.muteButton.findViewWithTag("reprogCard").getAlpha(), 0f);

        // Removing Mute leaves Back selected, and Mute sends its usual reports with the card
        // hidden again.
        pick(reprogram.buttonSpinner, "Mute : -127,0");
        reprogram.removeButton.performClick();
        host.settle();
        assertEquals("1 Assigned", reprogram.assignedText.getText().toString());
        assertEquals("Back : -127,0", reprogram.buttonSpinner.getSelectedItem());
        ShadowBluetoothHidDevice.reports.clear();
        activity.muteButton.performClick();
        assertEquals(List.of("2 E2 00", "2 00 00"), ShadowBluetoothHidDevice.reports);
        assertEquals(0f, activity.muteButton.findViewWithTag("reprogCard").getAlpha(), 0f);
    }

    @Test
    public void theLastValueShownAndTheAssignmentsComeBackWhenTheDialogReopens() {
        MainActivity activity = start();
        ReprogramButtonsFragment reprogram = reprogram(activity);
        // -127 is assigned to the first listed button, then one more step leaves -126 showing when
        // the dialog is dismissed.
        reprogram.increaseButton.performClick();
        reprogram.assignButton.performClick();
        reprogram.increaseButton.performClick();
        reprogram.dismiss();
        host.settle();

        reprogram = reprogram(activity);
        // Both the last value shown and the assignments come back on reopening.
        assertEquals("-126", command(reprogram));
        assertEquals("1 Assigned", reprogram.assignedText.getText().toString());
        assertEquals("Back : -127,0", reprogram.buttonSpinner.getSelectedItem());
    }
}
