// Stand-in for the in-app update library's service call: type 1 completes the update, type 2 runs a posted task.
package appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ServiceTask implements Runnable {
    public final Object owner;
    public final TaskCompletionSource<Void> result;
    public final TaskCompletionSource<Void> failure;
    public final Object payload;
    public final int type;

    /**
     * type 1: payload is the package name; completes the downloaded update (result on success,
     * failure otherwise). type 2: payload is a Runnable, run as is.
     */
    public ServiceTask(Object owner, TaskCompletionSource<Void> result, TaskCompletionSource<Void> failure,
                       Object payload, int type) {
        this.owner = owner;
        this.result = result;
        this.failure = failure;
        this.payload = payload;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 1 -> UpdateService.completeUpdate((String) payload, result, failure);
            case 2 -> ((Runnable) payload).run();
            default -> throw new IllegalArgumentException("unknown service task type " + type);
        }
    }
}
