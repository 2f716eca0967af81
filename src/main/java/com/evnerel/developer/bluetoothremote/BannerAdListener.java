/*
 * Reacts to load results for one of two banner ad views: mode 0 is the first container and any
 * other mode is the second. A successful load sets that container's shown flag on the hosting
 * MainActivity before the ads divider is recomputed. A failed load only triggers the recompute and
 * leaves the flag as it was.
 */
package com.evnerel.developer.bluetoothremote;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import ads.BannerAdHolder;

public final class BannerAdListener implements LevelPlayBannerAdViewListener {

    public final int mode;
    public final BannerAdHolder holder;

    public BannerAdListener(BannerAdHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        switch (mode) {
            case 0 -> {
                // The holder's host is cast to MainActivity, so this listener must only be
                // attached to holders whose host is that activity.
                final MainActivity activity = ((MainActivity) holder.host);
                activity.adContainer1Shown = true;
                activity.updateAdsDivider();
                return;
            }
            default -> {
                final MainActivity activity = ((MainActivity) holder.host);
                activity.adContainer2Shown = true;
                activity.updateAdsDivider();
                return;
            }
        }
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        switch (mode) {
            case 0 -> {
                final MainActivity activity = ((MainActivity) holder.host);
                activity.updateAdsDivider();
                return;
            }
            default -> {
                final MainActivity activity = ((MainActivity) holder.host);
                activity.updateAdsDivider();
                return;
            }
        }
    }
}
