// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class b0_2 {
    public final HashMap<String, Callable<?>> a = new HashMap<>();
}
