/*
 * Checks the main screen's services around the remote itself: the intro pager, popup menu links,
 * consent, the back button, the keyboard watcher, banners, in-app update and remote error logging.
 * setUp builds a RemoteHost and preferences, and host.start() launches the activity. Static
 * switches on the banner, update, reporter and database classes steer each case. The @After step
 * resets them, since static state would otherwise carry into the next test.
 */
package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.AppPreferences;
import app.core.DatabaseErrorReporter;
import app.core.FixedDurationScroller;

import com.evnerel.developer.bluetoothremote.helper.AppIntro;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import appupdate.UpdateService;
import consentimpl.ConsentComponents;
import database.Database;
import notice.NoticeQueue;
import reporting.ErrorReporter;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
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

import tvstandin.ShadowBluetoothHidDevice;

/** Intro pager, main menu, back button, keyboard watcher, ads and consent, in-app update, error reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class MainScreenServicesTest {
    private RemoteHost host;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        host = new RemoteHost();
        prefs = new AppPreferences(host.app);
    }

    @After
    public void resetStandIns() {
        // These statics are shared by every test in the run, so each one set here must be returned
        // to its default.
        LevelPlayBannerAdView.fill = false;
        UpdateService.availability = 1;
        UpdateService.installStatus = 0;
        UpdateService.completedUpdates = 0;
        ErrorReporter.getInstance().reports.clear();
        Database.getInstance().getReference().setValue(null);
    }

    private static boolean menuAction(MainActivity activity, int id) {
        return activity.popupMenu.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void introPagerHasTabsAndTheFixedDurationScroller() {
        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertEquals(8, intro.tabLayout.getTabCount());
        // The pager's private mScroller is read by reflection; a 1000 ms scroll still reports 200
        // ms, so the scroller sets its own duration.
        Object scroller = ReflectionHelpers.getField(intro.viewPager, "mScroller");
        assertTrue(scroller instanceof FixedDurationScroller);
        ((FixedDurationScroller) scroller).startScroll(0, 0, 500, 0, 1000);
        assertEquals(200, ((FixedDurationScroller) scroller).getDuration());
        assertTrue(intro.viewPager instanceof ViewPager);
    }

    @Test
    public void mainMenuOpensSettingsAndTheStoreShareAndPolicyPages() {
        // The popup is showing 50 ms after the click.
        MainActivity activity = host.start();
        activity.popupMenuButton.performClick();
        host.wait(Duration.ofMillis(50));
        assertTrue(shadowOf(activity.popupMenu).isShowing());

        // performIdentifierAction returns true when the item was handled.
        assertTrue(menuAction(activity, R.id.menu_settings));
        host.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingFragment"));

        // getNextStartedActivity takes intents in order, so each check must follow its own menu
        // action.
        menuAction(activity, R.id.menu_more_apps);
        assertEquals("market://search?q=pub:evnerel", shadowOf(activity).getNextStartedActivity().getDataString());
        menuAction(activity, R.id.menu_rate_app);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        menuAction(activity, R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is wrapped inside the chooser intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        menuAction(activity, R.id.menu_privacy_policy);
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyOptionsShowOnlyWhenConsentRequiresThem() {
        // Without required consent the privacy item stays hidden.
        MainActivity plain = host.start();
        assertFalse(plain.popupMenu.getMenu().findItem(R.id.menu_privacy).isVisible());

        // Requiring consent before the next start makes that start show the consent alert;
        // accepting it makes the privacy item visible.
        ConsentComponents.from(host.app).infoProvider.get().consentRequired = true;
        MainActivity activity = host.start();
        AlertDialog consentForm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Consent", shadowOf(consentForm).getTitle().toString());
        consentForm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        assertTrue(activity.popupMenu.getMenu().findItem(R.id.menu_privacy).isVisible());
        menuAction(activity, R.id.menu_privacy);
        assertEquals("Privacy options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backClosesTheAppAndLeavesTheServiceRunning() {
        // Back finishes the activity and sets the static appClosing flag, but the connected
        // service keeps running.
        MainActivity activity = host.start();
        activity.connectSwitch.setChecked(true);
        host.settle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(MainActivity.appClosing);
        host.settle();
        assertNotNull(host.service);
    }

    @Test
    public void theKeyboardWatcherPausesAdsAndSwapsTheSwipePadWhileAFieldIsFocused() {
        // Full View with the swipe pad on gives the watcher both the ads and the swipe pad to
        // toggle.
        prefs.editor.putString("uiLayout", "Full View").putBoolean("useDPad", true).commit();
        MainActivity activity = host.start();
        assertEquals(View.VISIBLE, activity.swipePadLayout.getVisibility());
        activity.directKeyboardEdit.setEnabled(true);
        // The watcher runs on global layout, dispatched here by hand; with the field focused, ads
        // pause and hide and the D-pad takes the swipe pad's place.
        activity.directKeyboardEdit.requestFocus();
        activity.mainLayout.getViewTreeObserver().dispatchOnGlobalLayout();
        activity.mainLayout.getViewTreeObserver().dispatchOnGlobalLayout();

        assertTrue(activity.adsPaused);
        assertEquals(View.GONE, activity.adContainer1.getVisibility());
        assertTrue(IronSource.isPaused());
        assertEquals(View.GONE, activity.swipePadLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.dPadLayout.getVisibility());

        // One layout pass after focus is cleared undoes all of it.
        activity.directKeyboardEdit.clearFocus();
        activity.mainLayout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(activity.adsPaused);
        assertEquals(View.VISIBLE, activity.adContainer1.getVisibility());
        assertEquals(View.VISIBLE, activity.swipePadLayout.getVisibility());
        assertEquals(View.GONE, activity.dPadLayout.getVisibility());
    }

    @Test
    public void consentEndsInOneAdInitAndEachBannerLoadsIntoItsContainer() {
        prefs.editor.putString("uiLayout", "Full View").commit();
        // With fill set, banners receive an ad.
        LevelPlayBannerAdView.fill = true;
        MainActivity activity = host.start();
        // Each container holds one banner view and both are marked shown, which makes the divider
        // visible.
        assertEquals(1, activity.adContainer1.getChildCount());
        assertEquals(1, activity.adContainer2.getChildCount());
        assertTrue(activity.adContainer1Shown && activity.adContainer2Shown);
        assertEquals(View.VISIBLE, activity.adsDivider.getVisibility());

        // A second consent request still leaves one banner, so ads were not started again.
        activity.consentManager.requestConsent(false, new StatusListener(activity));
        host.settle();
        assertEquals(1, activity.adContainer1.getChildCount());

        // the stored consent lets the next start init ads at once, still only once
        MainActivity next = host.start();
        assertEquals(1, next.adContainer1.getChildCount());
    }

    @Test
    public void aBannerWithoutAnAdLeavesItsContainerUnmarkedAndNoDivider() {
        prefs.editor.putString("uiLayout", "Full View").commit();
        // Without fill, the banner view is still added, but neither container is marked and the
        // divider stays hidden.
        MainActivity activity = host.start();
        assertEquals(1, activity.adContainer1.getChildCount());
        assertFalse(activity.adContainer1Shown);
        assertFalse(activity.adContainer2Shown);
        assertEquals(View.GONE, activity.adsDivider.getVisibility());
    }

    @Test
    public void adsPauseWithTheActivityAndWhileTyping() {
        prefs.editor.putString("uiLayout", "Full View").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        // Ads pause and resume with the activity.
        controller.pause();
        assertTrue(IronSource.isPaused());
        controller.resume();
        assertFalse(IronSource.isPaused());

        MainActivity activity = controller.get();
        // Typing a character also pauses the ads and hides the second container.
        activity.showTypedCharacter('a');
        assertTrue(activity.adsPaused);
        assertTrue(IronSource.isPaused());
        assertEquals(View.GONE, activity.adContainer2.getVisibility());
    }

    @Test
    public void anAvailableUpdateStartsTheUpdateFlowOnce() {
        // availability 2 makes an update available when the activity starts.
        UpdateService.availability = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        MainActivity activity = controller.get();
        // The update flow starts through an intent sender with request code 1011.
        assertEquals(1011, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // Clearing the recorded request shows that a later resume does not start the flow again.
        ReflectionHelpers.setField(shadowOf(activity), "lastIntentSenderRequest", null);
        controller.pause().resume();
        host.settle();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        // A cancelled result for the same code shows a failure toast.
        activity.onActivityResult(1011, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to download Update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadedUpdateShowsTheInstallBarWhichCompletesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        // No notice at first; installStatus 11 on the next resume queues the install bar.
        assertNull(NoticeQueue.getInstance().current);
        UpdateService.installStatus = 11;
        controller.pause().resume();
        host.settle();

        // The bar's content layout is reached through the queue's current notice.
        SnackbarContentLayout bar = (SnackbarContentLayout) NoticeQueue.getInstance().current.callback.get().bar.layout.getChildAt(0);
        assertTrue(bar.isShown());
        assertEquals("App update has been downloaded", bar.getMessageView().getText().toString());
        Button install = bar.getActionView();
        assertEquals("Install", install.getText().toString());
        assertEquals(Color.parseColor("#FFFF00"), install.getCurrentTextColor());

        // Install completes the update once.
        install.performClick();
        host.settle();
        assertEquals(1, UpdateService.completedUpdates);
    }

    @Test
    public void remoteLogsGoUnderTheirMessageAndRepeatsUnderAPushedChild() {
        MainActivity activity = host.start();
        // With inBackground set, switching on does not start the service, and the message is
        // logged under a key of its own.
        MainActivity.inBackground = true;
        activity.connectSwitch.setChecked(true);
        host.settle();
        String message = "Tried to start service in condition isAppMinimized: true, isServiceRunning: false";
        Map<?, ?> report = (Map<?, ?>) Database.getInstance().getReference().child(message).getValue();
        assertEquals("Service Start", report.get("tag"));
        assertTrue(ErrorReporter.getInstance().reports.get(0).getMessage().startsWith("Tried to start service"));

        // Logging the same message again adds no root key, only a child under it whose key starts
        // with "-".
        new DatabaseErrorReporter(activity).logToRemote("Service Start", message);
        host.settle();
        Map<?, ?> root = (Map<?, ?>) Database.getInstance().getReference().getValue();
        assertEquals(1, root.size());
        Map<?, ?> node = (Map<?, ?>) root.get(message);
        assertTrue(node.entrySet().stream().anyMatch(e -> ((String) e.getKey()).startsWith("-")
                && "Service Start".equals(((Map<?, ?>) e.getValue()).get("tag"))));
    }

    @Test
    public void aKeyPressedWhileDisconnectedIsReported() {
        MainActivity activity = host.start();
        // A key sent while disconnected is reported and shown as a toast, and no report is sent.
        activity.sendConsumerReport("35,2");
        assertEquals("Switch Off but button clicked", ErrorReporter.getInstance().reports.get(0).getMessage());
        assertEquals("Please Connect Remote", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowBluetoothHidDevice.reports.isEmpty());
    }
}
