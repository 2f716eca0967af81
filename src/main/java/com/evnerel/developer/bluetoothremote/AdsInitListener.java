package com.evnerel.developer.bluetoothremote;

import android.util.Log;

import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

import ads.BannerAdHolder;
import app.core.BannerAdController;

/**
 * The ad SDK's init listener: once it is ready, a banner is loaded into each ad container the
 * layout has, and BannerAdListener marks the container when its banner loads.
 */
public final class AdsInitListener implements LevelPlayInitListener {
    public final BannerAdController controller;
    public final BannerAdHolder holder;

    public AdsInitListener(BannerAdController controller, BannerAdHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        MainActivity activity = (MainActivity) holder.host;
        if (activity.adContainer1 != null) {
            activity.banner1 = controller.loadBanner("YOUR_BANNER_AD_UNIT_ID_1", activity.adContainer1);
            activity.banner1.setBannerListener(new BannerAdListener(holder, 0));
        }
        if (activity.adContainer2 != null) {
            activity.banner2 = controller.loadBanner("YOUR_BANNER_AD_UNIT_ID_2", activity.adContainer2);
            activity.banner2.setBannerListener(new BannerAdListener(holder, 1));
        }
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        Log.e("TAG", "Ads init failed: " + error);
    }
}
