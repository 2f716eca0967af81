// Stand-in for the ad mediation SDK's banner view: loads no ad unless a test sets a fill.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    /**
     * Test hook: when true, loadAd answers onAdLoaded; when false (the plain answer) onAdLoadFailed
     * with "no fill". Static, so a test that sets it must reset it.
     */
    public static volatile boolean fill = false;

    /** Error code of the "no fill" answer. */
    public static final int NO_FILL = 1;

    public final String adUnitId;
    private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
    private LevelPlayBannerAdViewListener listener;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main looper; a destroyed view answers nothing. */
    public void loadAd() {
        // Requests nothing: the static fill flag alone picks the answer, where the SDK fetches an
        // ad from its networks.
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayBannerAdViewListener l = listener;
            if (destroyed || l == null) return;
            if (fill) {
                l.onAdLoaded(new LevelPlayAdInfo(adUnitId, adSize));
            } else {
                l.onAdLoadFailed(new LevelPlayAdError(adUnitId, NO_FILL, "no fill"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
