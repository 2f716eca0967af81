// Stand-in for the ad mediation SDK's loaded-ad info: which ad unit loaded, at what size.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    public final String adUnitId;
    public final LevelPlayAdSize adSize;

    public LevelPlayAdInfo(String adUnitId, LevelPlayAdSize adSize) {
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }
}
