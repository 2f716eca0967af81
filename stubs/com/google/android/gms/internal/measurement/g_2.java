// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package com.google.android.gms.internal.measurement;

public class g_2 implements n_2 {
    public g_2(double value) {
    }
}
