// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package u4;

import kotlinx.coroutines.CoroutineScope;
import q0.l_2;

public class f_2 {
    public static void h(CoroutineScope scope, l_2 block) {
    }
}
