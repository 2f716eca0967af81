// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package com.google.android.gms.internal.measurement;

public class r9 {
    public static void a() {
    }
}
