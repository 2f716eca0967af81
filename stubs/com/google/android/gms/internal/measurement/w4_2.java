// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package com.google.android.gms.internal.measurement;

public class w4_2 {
    public w4_2(int size) {
    }

    public n_2 r(Object scope, n_2 value) {
        return null;
    }
}
