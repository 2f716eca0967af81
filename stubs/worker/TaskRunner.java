// Stand-in for the consent SDK's worker: runs its tasks on the main looper, one after another.
package worker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Posts each task to the main looper, so execute() never runs the task inline. */
    public final Executor executor = handler::post;
}
