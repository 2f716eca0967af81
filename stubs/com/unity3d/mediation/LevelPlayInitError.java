// Stand-in for the ad mediation SDK's init error: a code and a message.
package com.unity3d.mediation;

public final class LevelPlayInitError {
    public final int code;
    public final String message;

    public LevelPlayInitError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
