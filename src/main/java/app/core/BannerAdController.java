package app.core;

import android.app.Activity;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import listeners.DispatchListener;

/** Manages banner ads: creation, loading and placement into a container. */
public final class BannerAdController {
	public final Activity activity;

	public BannerAdController(Activity activity) {
		this.activity = activity;
	}

	/** Creates and loads a new banner ad into the specified anchor. */
	public LevelPlayBannerAdView loadBanner(String adUnitId, FrameLayout anchor) {
		LevelPlayBannerAdView currentAdView = new LevelPlayBannerAdView(activity, adUnitId);
		currentAdView.setAdSize(LevelPlayAdSize.BANNER);

		// Every call adds another view to anchor. The view is attached before the listener is set
		// and loading starts.
		anchor.addView(currentAdView);

		currentAdView.setBannerListener(new DispatchListener(21, this));

		// Start loading ad from the network
		currentAdView.loadAd();

		return currentAdView;
	}
}
