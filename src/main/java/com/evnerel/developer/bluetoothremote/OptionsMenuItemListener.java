package com.evnerel.developer.bluetoothremote;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.bluetooth.RemoteController;

/**
 * One listener serves three popup menus: menuType 0 is the tools menu, 1 the apps menu, and any
 * other value the main menu.
 */
public final class OptionsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;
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
                return clickMainMenuItems(item);
        }
    }

    /**
     * Returns true when the id matched a button and the tap was handed to bluetoothHelper. Unknown
     * ids return false, so the click is reported as not consumed.
     */
    private boolean clickToolsMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.tools_menu_setting) {
            activity.bluetoothHelper.simulateTap(activity.settingsButton);
        } else if (itemId == R.id.tools_menu_recent) {
            activity.bluetoothHelper.simulateTap(activity.recentButton);
        } else if (itemId == R.id.tools_menu_Input) {
            activity.bluetoothHelper.simulateTap(activity.inputButton);
        } else if (itemId == R.id.tools_menu_tv) {
            activity.bluetoothHelper.simulateTap(activity.tvButton);
        } else if (itemId == R.id.tools_menu_dashboard) {
            activity.bluetoothHelper.simulateTap(activity.dashboardButton);
        } else if (itemId == R.id.tools_menu_caption) {
            activity.bluetoothHelper.simulateTap(activity.captionButton);
        } else if (itemId == R.id.tools_menu_info) {
            activity.bluetoothHelper.simulateTap(activity.infoButton);
        } else if (itemId == R.id.tools_menu_search) {
            activity.bluetoothHelper.simulateTap(activity.searchButton);
        } else if (itemId == R.id.tools_menu_screenshot) {
            activity.bluetoothHelper.simulateTap(activity.screenshotButton);
        } else if (itemId == R.id.tools_menu_Options) {
            activity.bluetoothHelper.simulateTap(activity.optionsButton);
        } else {
            return false;
        }
        return true;
    }

    private boolean clickAppsMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.apps_menu_media) {
            activity.bluetoothHelper.simulateTap(activity.mediaButton);
        } else if (itemId == R.id.apps_menu_play_store) {
            activity.bluetoothHelper.simulateTap(activity.playStoreButton);
        } else if (itemId == R.id.apps_menu_youtube) {
            activity.bluetoothHelper.simulateTap(activity.youtubeButton);
        } else if (itemId == R.id.apps_menu_netflix) {
            activity.bluetoothHelper.simulateTap(activity.netflixButton);
        } else if (itemId == R.id.apps_menu_prime) {
            activity.bluetoothHelper.simulateTap(activity.primeButton);
        } else if (itemId == R.id.apps_menu_zee) {
            activity.bluetoothHelper.simulateTap(activity.zeeButton);
        } else if (itemId == R.id.apps_menu_tcl) {
            activity.bluetoothHelper.simulateTap(activity.tclButton);
        } else if (itemId == R.id.apps_menu_safety) {
            activity.bluetoothHelper.simulateTap(activity.safetyButton);
        } else if (itemId == R.id.apps_menu_browser) {
            activity.bluetoothHelper.simulateTap(activity.browserButton);
        } else {
            return false;
        }
        return true;
    }

    private boolean clickMainMenuItems(MenuItem item) {
        int itemId = item.getItemId();
        // Only a shorter local name for activity.bluetoothHelper.
        RemoteController mra = activity.bluetoothHelper;
        if (itemId == R.id.menu_more_apps) {
            mra.openMoreApp();
        } else if (itemId == R.id.menu_rate_app) {
            mra.openPlayStore();
        } else if (itemId == R.id.menu_share) {
            mra.shareAppLink();
        } else if (itemId == R.id.menu_settings) {
            // A new dialog is created on every click. show() with a transaction commits it under
            // the tag "SettingFragment".
            SettingsFragment setF = new SettingsFragment();
            setF.show(activity.getSupportFragmentManager().beginTransaction(), "SettingFragment");
        } else if (itemId == R.id.menu_privacy) {
            // configManager may be null. In that case this entry does nothing but still returns
            // true, so the click counts as handled.
            if (activity.configManager != null) {
                activity.configManager.openPrivacyOptionsForm();
            }
        } else if (itemId == R.id.menu_privacy_policy) {
            mra.openPrivacyPolicyPage();
        } else {
            return false;
        }
        return true;
    }

}
