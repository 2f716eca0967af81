// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package com.google.android.gms.internal.measurement;

import androidx.lifecycle.b0_2;

public class ja implements n_2 {
    public ja(b0_2 registry) {
    }
}
