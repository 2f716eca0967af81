// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package handlers;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    public static Handler create(Looper looper) {
        return new Handler(looper);
    }
}
