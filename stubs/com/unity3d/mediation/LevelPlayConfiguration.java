// Stand-in for the ad mediation SDK's configuration handed to a successful init: the request it answers.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    public final LevelPlayInitRequest request;

    public LevelPlayConfiguration(LevelPlayInitRequest request) {
        this.request = request;
    }
}
