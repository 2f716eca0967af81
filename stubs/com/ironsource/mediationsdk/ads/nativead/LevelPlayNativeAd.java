// Stand-in for a library type used only by the library code merged into androidx.activity.PostedAction and s_2.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayNativeAd {
    public static void b(LevelPlayNativeAd ad, IronSourceError error) {
    }

    public static void d(LevelPlayNativeAd ad) {
    }
}
