// Stand-in for the consent SDK's form/request error: a code (a) and a message (b).
package com.google.android.gms.internal.ads;

public final class c00 {
    public final int a;
    public final String b;

    public c00(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
