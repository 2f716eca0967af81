// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package handlers;

import android.content.Context;

public class ContextRunnable implements Runnable {
    public ContextRunnable(Context context, int action) {
    }

    @Override
    public void run() {
    }
}
