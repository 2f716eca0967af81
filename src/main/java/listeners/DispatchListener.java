/*
 * Writes one debug log line when a banner loads and another, with the error's string form
 * appended, when it fails; neither callback changes any state.
 */
package listeners;

import android.util.Log;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import app.core.BannerAdController;

/** A banner's first listener (mode 21): logs the load result until the caller sets its own. */
public final class DispatchListener implements LevelPlayBannerAdViewListener {
    public final int mode;
    public final BannerAdController controller;

    public DispatchListener(int mode, BannerAdController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo info) {
        Log.d("TAG", "Banner loaded");
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        Log.d("TAG", "Banner failed: " + error);
    }
}
