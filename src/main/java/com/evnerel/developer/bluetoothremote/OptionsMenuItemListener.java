/*
 * Routes clicks from popup menus to app actions. The menu kind, fixed when the listener is built,
 * picks one of three handlers, and each handler matches the clicked item's id against known
 * resource ids. The tools and apps handlers pass a matching button or card of the activity to
 * simulateClick on the activity's bluetoothHelper. The main handler calls helper methods directly,
 * shows a settings dialog or opens a consent form. Each handler returns true when the id matched
 * and false otherwise, so unknown items are left to PopupMenu. Activity fields are read at click
 * time, not when the listener is built.
 */
package com.evnerel.developer.bluetoothremote;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.bluetooth.RemoteController;

public final class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;
    /**
     * Selects the handler: 0 for the tools menu, 1 for the apps menu, and any other value for the
     * main menu.
     */
    public final int menuType;

    public OptionsMenuItemListener(MainActivity mainActivity, int type) {
        menuType = type;
        activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (menuType) {
            case 0:
                return clickToolsMenuItems(item);
            case 1:
                return clickAppsMenuItems(item);
            default:
                // Any value other than 0 or 1, such as 2 or -1, lands here.
                return clickMainMenuItems(item);
        }
    }

    private boolean clickToolsMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.tools_menu_setting) {
            // Each branch hands the matching activity view to simulateClick. For example,
            // tools_menu_info passes infoButton.
            activity.bluetoothHelper.simulateClick(activity.settingsButton);
        } else if (itemId == R.id.tools_menu_recent) {
            activity.bluetoothHelper.simulateClick(activity.recentButton);
        } else if (itemId == R.id.tools_menu_Input) {
            activity.bluetoothHelper.simulateClick(activity.inputButton);
        } else if (itemId == R.id.tools_menu_tv) {
            activity.bluetoothHelper.simulateClick(activity.tvButton);
        } else if (itemId == R.id.tools_menu_dashboard) {
            activity.bluetoothHelper.simulateClick(activity.dashboardButton);
        } else if (itemId == R.id.tools_menu_caption) {
            activity.bluetoothHelper.simulateClick(activity.captionButton);
        } else if (itemId == R.id.tools_menu_info) {
            activity.bluetoothHelper.simulateClick(activity.infoButton);
        } else if (itemId == R.id.tools_menu_search) {
            activity.bluetoothHelper.simulateClick(activity.searchButton);
        } else if (itemId == R.id.tools_menu_screenshot) {
            activity.bluetoothHelper.simulateClick(activity.screenshotCard);
        } else if (itemId == R.id.tools_menu_Options) {
            activity.bluetoothHelper.simulateClick(activity.optionsButton);
        } else {
            // Returning false means the item was not consumed, so PopupMenu can handle it
            // elsewhere.
            return false;
        }
        return true;
    }

    private boolean clickAppsMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.apps_menu_media) {
            activity.bluetoothHelper.simulateClick(activity.mediaButton);
        } else if (itemId == R.id.apps_menu_play_store) {
            activity.bluetoothHelper.simulateClick(activity.playStoreCard);
        } else if (itemId == R.id.apps_menu_youtube) {
            activity.bluetoothHelper.simulateClick(activity.youtubeCard);
        } else if (itemId == R.id.apps_menu_netflix) {
            activity.bluetoothHelper.simulateClick(activity.netflixCard);
        } else if (itemId == R.id.apps_menu_prime) {
            activity.bluetoothHelper.simulateClick(activity.primeCard);
        } else if (itemId == R.id.apps_menu_zee) {
            activity.bluetoothHelper.simulateClick(activity.zeeCard);
        } else if (itemId == R.id.apps_menu_tcl) {
            activity.bluetoothHelper.simulateClick(activity.tclCard);
        } else if (itemId == R.id.apps_menu_safety) {
            activity.bluetoothHelper.simulateClick(activity.safetyCard);
        } else if (itemId == R.id.apps_menu_browser) {
            activity.bluetoothHelper.simulateClick(activity.browserCard);
        } else {
            return false;
        }
        return true;
    }

    private boolean clickMainMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        // The helper is read once into a local, so every branch below uses the same instance.
        RemoteController bluetoothHelper = activity.bluetoothHelper;
        if (itemId == R.id.menu_more_apps) {
            bluetoothHelper.openMoreApp();
        } else if (itemId == R.id.menu_rate_app) {
            bluetoothHelper.openPlayStore();
        } else if (itemId == R.id.menu_share) {
            bluetoothHelper.shareAppLink();
        } else if (itemId == R.id.menu_settings) {
            SettingsFragment settingsFragment = new SettingsFragment();
            // show with a transaction adds the dialog under the tag "SettingFragment" and commits
            // that transaction.
            settingsFragment.show(activity.getSupportFragmentManager().beginTransaction(), "SettingFragment");
        } else if (itemId == R.id.menu_privacy) {
            // consentManager may be null. In that case this entry does nothing but still returns
            // true, so the click counts as handled.
            if (activity.consentManager != null) {
                activity.consentManager.openPrivacyOptionsForm();
            }
        } else if (itemId == R.id.menu_privacy_policy) {
            // Each helper call falls through to the shared return true below.
            bluetoothHelper.openPrivacyPolicyPage();
        } else {
            return false;
        }
        return true;
    }

}
