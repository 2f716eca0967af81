// Stand-in for an obfuscated library type used only by the library code merged into RemoteController.
package d2;

import android.content.Context;

public class f_2 {
    public f_2(Context context, i2.a_2 taskExecutor) {
    }
}
