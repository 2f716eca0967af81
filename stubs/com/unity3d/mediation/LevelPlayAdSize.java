// Stand-in for the ad mediation SDK's ad size: width and height in dp.
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);

    public final int width;
    public final int height;

    public LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
