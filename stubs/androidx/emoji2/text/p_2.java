// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package androidx.emoji2.text;

import v0.c_2;

public class p_2 {
    public p_2(Object repo, int index) {
    }

    public int b() {
        return 0;
    }

    public c_2 c() {
        return null;
    }
}
