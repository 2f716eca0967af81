// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package com.google.android.gms.internal.measurement;

import java.util.Iterator;

public interface e_2 {
    Iterator<Integer> G();

    n_2 z(int index);
}
