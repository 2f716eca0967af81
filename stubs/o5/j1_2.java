// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package o5;

import com.google.android.gms.internal.measurement.i4;
import com.google.android.gms.internal.measurement.n_2;

public class j1_2 {
    public static void C(Object scope) {
    }

    public static n_2 r(i4 statement) {
        return null;
    }
}
