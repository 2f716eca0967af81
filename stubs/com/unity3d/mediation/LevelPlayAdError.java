// Stand-in for the ad mediation SDK's ad load error: ad unit, code and message.
package com.unity3d.mediation;

public final class LevelPlayAdError {
    public final String adUnitId;
    public final int code;
    public final String message;

    public LevelPlayAdError(String adUnitId, int code, String message) {
        this.adUnitId = adUnitId;
        this.code = code;
        this.message = message;
    }
}
