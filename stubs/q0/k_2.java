// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package q0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class k_2 {
    public k_2(Function1<Throwable, Unit> onComplete, Object owner, r_2 start, int kind) {
    }
}
