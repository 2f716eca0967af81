// Stand-in for the in-app update library's connection to the store service: work is posted to the main looper.
package playservice;

import android.os.Handler;
import android.os.Looper;

public final class BoundService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler handler() {
        return handler;
    }
}
